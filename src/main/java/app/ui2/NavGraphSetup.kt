package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.ui.LauncherCallback
import com.lorvito.app.MainActivity

/**
 * 根导航图配置：把各路由装配到对应的 Composable 内容。
 */
class NavGraphSetup(
    private val activity: MainActivity,
    private val items: List<Any?>,
    private val navController: NavController,
    private val uidState: MutableState<Any?>,
    private val nameState: MutableState<Any?>,
    private val dateState: MutableState<Any?>,
    private val resultState: State<Any?>,
    private val photoState: MutableState<Any?>,
    private val titleState: MutableState<Boolean>,
    private val tagState: MutableState<Any?>,
    private val colorState: MutableState<Any?>,
    private val flagState: MutableState<Any?>,
    private val repository: LauncherCallback,
    private val dialogState: MutableState<Boolean>,
    private val selectedState: MutableState<Any?>
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraph: NavGraphBuilder) {
        // Each route builds a new content object whenever its entry composes. Shared state lives
        // in the MutableState fields passed in.
        navGraph.composable("home") {
            HomeScreenContent(
                activity,
                items,
                navController,
                uidState,
                nameState,
                dateState,
                resultState,
                photoState
            )(this, it)
        }

        navGraph.composable("new") {
            TaskContent(activity, items, navController, 0)(this, it)
        }

        // uid is a path argument, so navigation has to fill it in, for example "detail/42".
        navGraph.composable("detail/{uid}") {
            TaskContent(activity, navController, photoState)(this, it)
        }

        // Only the edit route overrides all four transitions. The other routes keep the NavHost
        // defaults.
        navGraph.composable(
            route = "edit/{uid}",
            enterTransition = NoEnterTransition,
            exitTransition = NoExitTransition,
            popEnterTransition = NoEnterTransition2,
            popExitTransition = NoExitTransition2
        ) {
            EditScreenContent(activity, navController, items, dateState, photoState, nameState)(this, it)
        }

        navGraph.composable("settings") {
            // Arguments bind by position: titleState becomes showSheet, tagState becomes
            // pendingState, colorState becomes selectedState, flagState becomes listState,
            // dialogState becomes enabledState and selectedState becomes resultState.
            SettingsRouteContent(titleState, activity, tagState, colorState, flagState, repository, navController, dialogState, selectedState)(this, it)
        }

        navGraph.composable("pattern_setup") {
            // dialogState and selectedState are the same objects the settings route receives, so a
            // write on either screen shows on the other.
            PatternSetupContent(activity, navController, selectedState, dialogState)(this, it)
        }
    }
}
