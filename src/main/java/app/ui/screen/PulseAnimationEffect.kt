/*
 * Plays a pulse on scale: it jumps to 0.95, then springs back to 1 with a damping ratio below 1,
 * so it overshoots.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

private suspend fun PulseAnimationEffect(scale: Animatable<Float, AnimationVector1D>) {
    scale.snapTo(0.95f)
    scale.animateTo(1f, spring(dampingRatio = 0.35f, stiffness = 200f))
}
