/*
 * Waits for tap gestures until the scope is cancelled. The StateUpdater is built once from visible
 * and 3, and that same instance is invoked on every tap.
 */
package app.ui.screen

import app.ui2.StateUpdater
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.TapDetectCoroutine(
    pressed: MutableState<Boolean>,
    tapped: MutableState<Boolean>,
    longPressed: MutableState<Boolean>,
    visible: MutableState<Boolean>
) {
    detectTapGestures(onTap = StateUpdater(visible, 3)::invoke)
}
