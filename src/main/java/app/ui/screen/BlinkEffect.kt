/*
 * Suspending blink sequence: clears skipped, stops when no selection is set, otherwise hides
 * currentTag, sets skipped after 500 ms and restores currentTag after another 500 ms.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun BlinkEffect(
    skipped: MutableState<Boolean>,
    selectedId: MutableState<Int?>,
    currentTag: MutableState<Boolean>,
) {
    skipped.value = false
    if (selectedId.getSelectedIndex() == null) return
    currentTag.value = false
    delay(500L)
    skipped.value = true
    delay(500L)
    currentTag.value = true
}
