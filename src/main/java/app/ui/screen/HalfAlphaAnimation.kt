/*
 * Animates an alpha from its current value to 0.5 over 800 ms, suspending until it finishes or is
 * cancelled.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun HalfAlphaAnimation(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(0.5f, tween(durationMillis = 800))
}
