/*
 * Attaches double-tap detection to a pointer input scope, handing each double tap to a
 * ScaleLayerLambda built once from the shared scale and offset states with mode 1.
 */
package app.ui.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

class DoubleTapZoomHandler(val scale: MutableFloatState, val offsetX: MutableFloatState, val offsetY: MutableFloatState) {
    suspend fun invoke(pointerScope: PointerInputScope) {
        pointerScope.detectTapGestures(onDoubleTap = ScaleLayerLambda(scale, offsetX, offsetY, 1)::invoke)
    }
}
