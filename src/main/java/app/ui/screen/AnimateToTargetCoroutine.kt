/*
 * Suspends while animating progress from its current value to 2.5 over an 800 millisecond tween,
 * returning when the animation finishes.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun AnimateToTargetCoroutine(
    progress: Animatable<Float, AnimationVector1D>,
) {
    progress.animateTo(
        targetValue = 2.5f,
        animationSpec = tween(800),
    )
}
