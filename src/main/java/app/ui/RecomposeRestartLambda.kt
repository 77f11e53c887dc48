package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import theme.AppTheme

/**
 * Restart lambda: kind 0 re-invokes BackHandler(flag, content), any other kind AppTheme(flag,
 * content), when its scope recomposes.
 */
@Suppress("UNCHECKED_CAST")
class RecomposeRestartLambda(val flag: Boolean, val content: Function<*>, val startIndex: Int, val endIndex: Int, val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (kind == 0) {
            BackHandler(flag, content as () -> Unit)
        } else {
            AppTheme(flag, content as @Composable () -> Unit)
        }
    }
}
