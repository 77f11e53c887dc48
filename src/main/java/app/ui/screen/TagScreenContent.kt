package app.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lorvito.app.data.model.TagItem

// Re-invokes HomeScreen with the same arguments when its scope recomposes.
private class TagScreenContent(
    private val items: List<TagItem>,
    private val onAdd: () -> Unit,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val onTagSelected: (TagItem) -> Unit,
    private val onTagLongPress: (TagItem) -> Unit,
    private val titleStyle: b3.v0_2,
    private val subtitleStyle: b3.v0_2,
    private val shape: b3.f0_2,
    private val onNameChange: (String) -> Unit,
    private val onDescriptionChange: (String) -> Unit,
    private val title: String,
    private val subtitle: String,
    private val maxLines: Int,
    private val placeholder: String,
    private val modifier: z0.r_2,
    private val minLines: Int,
    private val maxItems: Int,
    private val viewModel: androidx.lifecycle.p_2,
    private val onRetry: () -> Unit,
    private val selectedIds: Set<String>,
    private val changedFlags: Int,
    private val changedFlags2: Int,
    private val changedFlags3: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * The incoming changed value is unused, and the captured flags are replayed instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is set on the first flag word to force HomeScreen to recompose. The other flag
        // words and defaultFlags pass through unchanged, so defaulted parameters stay defaulted.
        HomeScreen(items, onAdd, onEdit, onDelete, onTagSelected, onTagLongPress, titleStyle, subtitleStyle, shape, onNameChange, onDescriptionChange, title, subtitle, maxLines, placeholder, modifier, minLines, maxItems, viewModel, onRetry, selectedIds, composer, updateChangedFlags(changedFlags or 1), updateChangedFlags(changedFlags2), updateChangedFlags(changedFlags3), defaultFlags)
    }
}
