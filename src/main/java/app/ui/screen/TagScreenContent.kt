/*
 * Bundles every value HomeScreen needs into one object that can be called later without arguments.
 * This covers the tag list, the action and change callbacks, the state flows, the display texts,
 * the line and item limits, the navigation controller, the lifecycle and the selected ids.
 */
package app.ui.screen

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.lorvito.app.data.model.TagItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Re-invokes HomeScreen with the same arguments when its scope recomposes.
private class TagScreenContent(
    private val items: List<TagItem>,
    private val onAdd: () -> Unit,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val onTagSelected: (TagItem) -> Unit,
    private val onTagLongPress: (TagItem) -> Unit,
    private val titleStyle: MutableStateFlow<String?>,
    private val subtitleStyle: MutableStateFlow<String>,
    private val shape: StateFlow<Boolean>,
    private val onNameChange: (TagItem) -> Unit,
    private val onDescriptionChange: (String) -> Unit,
    private val title: String?,
    private val subtitle: String?,
    private val maxLines: Int,
    private val placeholder: String?,
    private val modifier: NavHostController,
    private val minLines: Int,
    private val maxItems: Int,
    private val viewModel: Lifecycle,
    private val onRetry: () -> Unit,
    private val selectedIds: Set<String>,
    private val changedFlags: Int,
    private val changedFlags2: Int,
    private val changedFlags3: Int,
    private val defaultFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position in HomeScreen's declared order. onAdd, onEdit, onDelete
        // and onRetry share the type () -> Unit, and onTagSelected, onTagLongPress and
        // onNameChange share (TagItem) -> Unit, so reordering them would compile yet send events
        // to the wrong handler.
        HomeScreen(items, onAdd, onEdit, onDelete, onTagSelected, onTagLongPress, titleStyle, subtitleStyle, shape, onNameChange, onDescriptionChange, title, subtitle, maxLines, placeholder, modifier, minLines, maxItems, viewModel, onRetry, selectedIds)
    }
}
