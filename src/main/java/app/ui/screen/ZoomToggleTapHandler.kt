/*
 * Installs tap detection: double tap and single tap each go to a StateUpdater built on a different
 * state and number, and long press goes to HomeRoute.LongPressHandler.
 */
package app.ui.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.action.HomeRoute
import app.ui2.StateUpdater

/**
 * 双击与单击分别交给对应状态的更新器处理，长按交给固定的处理器。
 */
suspend fun PointerInputScope.ZoomToggleTapHandler(
    pressedState: MutableState<Float>,
    releasedState: MutableState<Boolean>
) {
    // The updaters are built once per call, and detectTapGestures keeps suspending until the
    // pointer scope is cancelled.
    detectTapGestures(
        onDoubleTap = StateUpdater(pressedState, 2)::invoke,
        onLongPress = HomeRoute.LongPressHandler,
        onTap = StateUpdater(releasedState, 3)::invoke
    )
}
