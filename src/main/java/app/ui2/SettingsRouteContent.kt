/*
 * Adapts the settings destination to SettingsScreen. It passes the current font and lock flags
 * plus one callback object per action, each built from the activity, navController and state this
 * class was constructed with.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.navigation.NavController
import app.callbacks.SettingsCallback
import app.compose.NavigateActionLambda
import app.ui.screen.SettingsScreen
import com.lorvito.app.MainActivity

/**
 * NavGraphSetup passes in the same gestureLock and gesturePattern objects that the pattern_setup
 * route gets.
 */
class SettingsRouteContent(
    private val bigFont: MutableState<Boolean>,
    private val activity: MainActivity,
    private val showExportDialog: MutableState<Boolean>,
    private val pickedUri: MutableState<Uri?>,
    private val showImportNameDialog: MutableState<Boolean>,
    private val pickerLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val navController: NavController,
    private val gestureLock: MutableState<Boolean>,
    private val gesturePattern: MutableState<String>
) {
    /**
     * Only the export callback is remembered, so one StateSetterAction with kind 2 (which sets
     * showExportDialog to true) survives recomposition. Every other callback object is rebuilt on
     * each invocation.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Arguments are positional and must match the order of SettingsScreen's parameters.
        // bigFont.value and gestureLock.value are read here, so a change to either recomposes
        // this content.
        SettingsScreen(
            bigFont.value,
            SettingsCallback(5, activity, bigFont),
            remember { StateSetterAction(showExportDialog, 2) }.let { { it(); Unit } },
            RestoreBackupAction(activity, scope, pickedUri, showImportNameDialog, pickerLauncher),
            NavigateActionLambda(navController, 3),
            NavigateActionLambda(navController, 4),
            gestureLock.value,
            ImportToggleCallback(navController, activity, gestureLock, gesturePattern),
            NavigateActionLambda(navController, 5)
        )
    }
}
