/*
 * Returns EnterTransition.None for any transition scope, so a destination using it appears without
 * animation.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

internal object NoPopEnterTransition : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(s: AnimatedContentTransitionScope<*>): EnterTransition = EnterTransition.None
}
