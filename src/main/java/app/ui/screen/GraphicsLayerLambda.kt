/*
 * On each layer update, copies the current animated scale onto both axes, which keeps the aspect
 * ratio, and copies the animated alpha.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerLambda(
        private val scaleState: Animatable<Float, *>,
        private val alphaState: Animatable<Float, *>,
        private val kind: Int
) : (GraphicsLayerScope) -> Unit {
        override fun invoke(scope: GraphicsLayerScope) {
                scope.scaleX = scaleState.value
                scope.scaleY = scaleState.value
                scope.alpha = alphaState.value
        }
}
