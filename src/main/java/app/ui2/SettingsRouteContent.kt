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

class SettingsRouteContent(
    private val showSheet: MutableState<Boolean>,
    private val activity: MainActivity,
    private val pendingState: MutableState<Boolean>,
    private val selectedState: MutableState<Uri?>,
    private val listState: MutableState<Boolean>,
    private val repository: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val navController: NavController,
    private val enabledState: MutableState<Boolean>,
    private val resultState: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Arguments are positional and must match the order of SettingsScreen's parameters.
        // showSheet.value and enabledState.value are read here, so a change to either recomposes
        // this content.
        SettingsScreen(
            showSheet.value,
            SettingsCallback(5, activity, showSheet),
            remember { StateSetterAction(pendingState, 2) }.let { { it(); Unit } },
            RestoreBackupAction(activity, scope, selectedState, listState, repository),
            NavigateActionLambda(navController, 3),
            NavigateActionLambda(navController, 4),
            enabledState.value,
            ImportToggleCallback(navController, activity, enabledState, resultState),
            NavigateActionLambda(navController, 5)
        )
    }
}
