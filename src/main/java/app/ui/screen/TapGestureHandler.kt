package app.ui.screen

import app.ui.ActionLambda
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun TapGestureHandler(
    pointerScope: PointerInputScope,
    pressedState: MutableState<*>,
    tapState: MutableState<*>,
    pressState: MutableState<*>,
    releaseState: MutableState<*>,
    cancelState: MutableState<*>
) {
    // Only onTap is set. Double tap, long press and press keep the detectTapGestures defaults.
    pointerScope.detectTapGestures(
        onTap = ActionLambda(
            pressedState,
            tapState,
            pressState,
            releaseState,
            cancelState,
            4
        )::invoke
    )
}
