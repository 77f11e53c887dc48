/*
 * Listens for taps and runs invoke of one ActionLambda for every tap. The ActionLambda is built
 * once from the five states and the constant 4.
 */
package app.ui.screen

import app.ui.ActionLambda
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun TapGestureHandler(
    pointerScope: PointerInputScope,
    selectedIndexState: MutableState<*>,
    gestureStartState: MutableState<*>,
    gestureDeltaState: MutableState<*>,
    unlockedState: MutableState<*>,
    unlockPendingState: MutableState<*>
) {
    // detectTapGestures keeps handling gestures in a loop, so this function suspends until its
    // pointer input coroutine is cancelled.
    pointerScope.detectTapGestures(
        onTap = ActionLambda(
            selectedIndexState,
            gestureStartState,
            gestureDeltaState,
            unlockedState,
            unlockPendingState,
            4
        )::invoke
    )
}
