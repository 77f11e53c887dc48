/*
 * Returns ExitTransition.None for any scope, so outgoing content disappears without animation
 * wherever an exit-transition lambda is expected.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

internal object NoExitTransition : (AnimatedContentTransitionScope<*>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ExitTransition {
        return ExitTransition.None
    }
}
