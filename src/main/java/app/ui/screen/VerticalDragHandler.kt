package app.ui.screen

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import app.ui2.StateSetterAction
import app.ui2.StateUpdater

class VerticalDragHandler(val zoomState: MutableState<Boolean>, val sensitivity: Float, val offsetState: MutableFloatState, val density: Density) {
    suspend fun invoke(pointerScope: PointerInputScope) {
        // The arguments are positional: onDragStart, onDragEnd, onDragCancel, onVerticalDrag. So
        // ResetAnimationAction runs when a drag ends, and sensitivity becomes DragDeltaHandler's
        // maxOffset.
        pointerScope.detectVerticalDragGestures(StateUpdater(zoomState, 8)::invoke, ResetAnimationAction(sensitivity, offsetState, zoomState), StateSetterAction(zoomState, 12)::invoke, DragDeltaHandler(density, sensitivity, offsetState))
    }
}
