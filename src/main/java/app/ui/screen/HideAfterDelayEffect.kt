/*
 * Hides a shown element after three seconds, and returns at once if it is already hidden.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun HideAfterDelayEffect(visibleState: MutableState<Boolean>) {
    if (visibleState.value) {
        // delay can be cancelled; if the coroutine is cancelled during the wait, the state stays
        // true.
        delay(3000L)
        visibleState.value = false
    }
}
