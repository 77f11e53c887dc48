/*
 * The integer fixed at construction decides what a call does. With 0, the call copies the scale
 * and translation states onto a graphics layer. With any other value, it toggles zoom on the
 * states and ignores its argument.
 */
package app.ui.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * 模式 0 时把缩放和平移应用到图层；其他模式下在 3 倍缩放与复原之间切换。
 */
class ScaleLayerLambda(
    private val scaleState: MutableFloatState,
    private val translationXState: MutableFloatState,
    private val translationYState: MutableFloatState,
    private val pendingDragOffsetAccumulator: Int
) : ((Any) -> Unit) {
    override fun invoke(graphicsLayerScope: Any) {
        when (pendingDragOffsetAccumulator) {
            0 -> {
                // The cast throws ClassCastException unless the argument really is a
                // GraphicsLayerScope.
                val layerScope = graphicsLayerScope as GraphicsLayerScope
                layerScope.scaleX = scaleState.floatValue
                layerScope.scaleY = scaleState.floatValue
                layerScope.translationX = translationXState.floatValue
                layerScope.translationY = translationYState.floatValue
            }
            else -> {
                // Above 1, the scale snaps back to 1 and the pan is cleared. At 1 or below, for
                // example 0.8, it jumps to 3 and keeps the current translation.
                if (scaleState.floatValue > 1f) {
                    scaleState.floatValue = 1f
                    translationXState.floatValue = 0f
                    translationYState.floatValue = 0f
                } else {
                    scaleState.floatValue = 3f
                }
            }
        }
    }
}
