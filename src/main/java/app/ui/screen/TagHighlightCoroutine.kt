/*
 * Preselects the tag whose uid equals initialTagId. It does this only when the user has not
 * interacted and no index is set yet. It then keeps the selection marked as animating for 600 ms
 * before marking it settled.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.lorvito.app.data.model.TagItem
import kotlinx.coroutines.delay

internal suspend fun TagHighlightCoroutine(initialTagId: String?, tags: List<TagItem>, userInteracted: MutableState<Boolean>, selectedIndex: MutableState<Int?>, selectedTagId: MutableState<String?>, selectionSettled: MutableState<Boolean>, editingTag: MutableState<Any?>, selectionAnimating: MutableState<Boolean>) {
    if (initialTagId != null && !userInteracted.value) {
        val targetIndex = selectedIndex.value
        if (targetIndex == null) {
            // When no uid matches, indexOfFirst gives -1 and no state is touched.
            val index = tags.indexOfFirst { it.uid == initialTagId }
            if (index >= 0) {
                selectedIndex.value = index
                selectedTagId.value = initialTagId
                selectionSettled.value = false
                editingTag.value = null
                selectionAnimating.value = true
                // During this suspension the selection reads as animating and unsettled.
                delay(600L)
                selectionSettled.value = true
                selectionAnimating.value = false
            }
        }
    }
}
