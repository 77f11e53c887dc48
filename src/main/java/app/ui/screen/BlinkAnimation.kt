/*
 * Runs an endless two-layer blink: after a 400 ms wait both alphas snap to their start values,
 * then each round animates them in parallel child coroutines.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.BlinkAnimation(
    topAlpha: Animatable<Float, AnimationVector1D>,
    bottomAlpha: Animatable<Float, AnimationVector1D>
) {
    // 0.4 秒延迟再开始
    delay(400)
    topAlpha.snapTo(0.05f)
    bottomAlpha.snapTo(0f)
    while (true) {
        val jobs = arrayOf(
            launch { pulseAnimationCoroutine(topAlpha) },
            launch { HalfAlphaAnimation(bottomAlpha) }
        )

        // Waiting for both jobs makes each round last as long as the slower animation before the
        // reset.
        joinAll(*jobs)

        // 每轮结束后重置透明度
        topAlpha.snapTo(0.05f)
        bottomAlpha.snapTo(0f)
    }
}
