/*
 * While animating, waits 800 ms, then switches to SHOWING with a 30-second count and clears
 * animating, so a repeat run does nothing.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ShowCountdownEffect(
    animating: MutableState<Boolean>,
    transitionState: MutableState<LoadState>,
    remainingSeconds: MutableState<Int>,
) {
    if (!animating.value) return
    delay(800L)
    transitionState.value = LoadState.SHOWING
    remainingSeconds.value = 30
    animating.value = false
}
