package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import callbacks.PinCallback
import com.lorvito.app.MainActivity
import app.ui2.NavigateAction
import app.ui.screen.PatternLockScreen
import screens.PatternLockStep

/**
 * Route body for the pattern setup screen; setup completion goes to PinCallback mode 3 and unlock
 * goes to NavigateAction mode 1.
 */
class SetupRouteContent(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val sdPinState: MutableState<String?>,
    private val smPinState: MutableState<String?>,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, i: Int) {
        // This shadows the constructor activity, and both are passed on. The cast throws if the
        // composition context is not a MainActivity.
        val activity = LocalContext.current as MainActivity
        PatternLockScreen(
            step = PatternLockStep.SETUP,
            onSetupComplete = PinCallback(this.activity, activity, navController, sdPinState, smPinState, 3),
            onUnlocked = NavigateAction(navController, 1),
        )
    }
}
