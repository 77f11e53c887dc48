/*
 * Passes a tag item, its label, its selected flag and its three callbacks unchanged to
 * DetailScreen.
 */
package app.ui.screen

import androidx.compose.runtime.Composable
import com.lorvito.app.data.model.TagItem

@Composable
fun TagItemComposable(
    tagItem: TagItem,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onSelect: () -> Unit
) {
    DetailScreen(tagItem, label, selected, onClick, onLongClick, onSelect)
}
