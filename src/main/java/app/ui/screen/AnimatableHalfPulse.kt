/*
 * Extension that suspends the caller until this float Animatable finishes its tween, so later
 * animation steps run only after it completes.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/** Animates this value to 0.5 over 800 ms. */
internal suspend fun Animatable<Float, AnimationVector1D>.AnimatableHalfPulse() {
    animateTo(0.5f, animationSpec = tween(800))
}
