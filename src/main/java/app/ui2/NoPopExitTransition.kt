/*
 * Returns ExitTransition.None for any transition scope, so a destination using it disappears
 * without animation.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

internal object NoPopExitTransition : (AnimatedContentTransitionScope<*>) -> ExitTransition {
    override fun invoke(s: AnimatedContentTransitionScope<*>): ExitTransition = ExitTransition.None
}
