/*
 * Graphics-layer block that applies one Animatable's current value either as a uniform scale or as
 * a vertical shift, chosen by mode each time the layer runs.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

private class ScaleOrOffsetLayer(
    private val animation: Animatable<Float, AnimationVector1D>,
    private val mode: Int
) : (GraphicsLayerScope) -> Unit {
    override operator fun invoke(scope: GraphicsLayerScope) {
        // Mode 0 scales both axes by the value. Any other mode, for example 1, moves the layer
        // along Y by the value in pixels.
        when (mode) {
            0 -> {
                scope.scaleX = animation.value
                scope.scaleY = animation.value
            }
            else -> {
                scope.translationY = animation.value
            }
        }
    }
}
