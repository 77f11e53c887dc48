/*
 * Suspends until the given scale animates from its current value up to 2.5, using an 800
 * millisecond tween with default easing.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

@Suppress(
        "UNCHECKED_CAST",
        "USELESS_CAST",
        "unused",
        "UNUSED_PARAMETER",
        "VARIABLE_WITH_REDUNDANT_INITIALIZER",
        "CAST_NEVER_SUCCEEDS",
        "UNUSED_VALUE"
)
suspend fun pulseAnimationCoroutine(scale: Animatable<Float, AnimationVector1D>) {
        scale.animateTo(2.5f, animationSpec = tween(800))
}
