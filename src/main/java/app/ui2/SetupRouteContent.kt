/*
 * Shows the pattern lock screen in setup mode as a navigation route body and wires up its two
 * outcomes. A finished pattern goes to ActionLambda together with the two gesture states, and
 * cancel goes to NavigateActionLambda.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.compose.NavigateActionLambda
import app.ui.ActionLambda
import com.lorvito.app.MainActivity
import app.ui.screen.PatternLockScreen
import app.ui.screen.PatternLockStep

/**
 * Route body for the pattern setup screen; setup completion goes to ActionLambda kind 3 and back
 * goes to NavigateActionLambda mode 1.
 */
class SetupRouteContent(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val gesturePattern: MutableState<String>,
    private val gestureLock: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This local shadows the activity property, and both are passed to ActionLambda. The cast
        // throws unless the composition's context is a MainActivity.
        val activity = LocalContext.current as MainActivity
        PatternLockScreen(
            mode = PatternLockStep.SETUP,
            storedHash = "",
            onSuccess = ActionLambda(this.activity, activity, navController, gesturePattern, gestureLock, 3)::invoke,
            onCancel = NavigateActionLambda(navController, 1),
        )
    }
}
