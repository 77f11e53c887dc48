/*
 * Shows a centred warning before a tag item is deleted, naming the item by its title or, when the
 * title is blank, by the label typeLabel gives for its item type.
 */
package app.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.lorvito.app.data.model.TagItem

/**
 * 删除确认提示文字
 */
@Composable
fun DeleteConfirmText(tagItem: TagItem) {
    // isBlank also treats a whitespace-only title as missing.
    val label = if (tagItem.title.isBlank()) typeLabel(tagItem.itemType) else tagItem.title
    Text(text = "\"$label\"\n重要资料，删除不可恢复！", modifier = androidx.compose.ui.Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
}
