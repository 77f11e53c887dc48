/*
 * Runs pinch and pan detection. It passes each pan and zoom to a new MultiModeContent built from
 * the shared scale and offset states.
 */
package app.ui.screen

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui2.MultiModeContent

class TransformGestureHandler(val scale: MutableFloatState, val offsetX: MutableFloatState, val offsetY: MutableFloatState) {
    suspend fun invoke(pointerScope: PointerInputScope) {
        // Transform gestures are only handled while the photo is zoomed in.
        if (scale.floatValue > 1f) {
            // scale is read once when invoke starts. At 1 or below, invoke returns at once and no
            // detector runs.
            pointerScope.detectTransformGestures(
                onGesture = { _, pan, zoom, _ -> MultiModeContent(scale, offsetX, offsetY, 3).transform(pan, zoom) }
            )
        }
    }
}
