/*
 * When alpha is not already zero, waits 150 ms and then calls setProgress with zero.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetStateCoroutine(alphaState: MutableState<Float>) {
        if (alphaState.value != 0f) {
                delay(150L)
                alphaState.setProgress(0f)
        }
}
