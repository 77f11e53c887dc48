/*
 * Returns EnterTransition.None for any scope, so incoming content appears without animation
 * wherever an enter-transition lambda is expected.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

internal object NoEnterTransition : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition {
        return EnterTransition.None
    }
}
