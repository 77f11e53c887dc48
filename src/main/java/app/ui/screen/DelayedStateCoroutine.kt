package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Sets [delayedState] to true 500 ms after [sheetOpen] becomes true, and to false at once otherwise. */
fun DelayedStateCoroutine(
  sheetOpen: Boolean,
  delayedState: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
  if (sheetOpen) {
    // If the coroutine is cancelled during this delay, the state is never set true.
    delay(500L)
    delayedState.value = true
  } else {
    delayedState.value = false
  }
}
