package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.navigation.NavHostController
import com.lorvito.app.data.model.TagItem
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorvito.app.MainActivity

/**
 * 根导航图配置：把各路由装配到对应的 Composable 内容。
 */
class NavGraphSetup(
    private val activity: MainActivity,
    private val items: List<TagItem>,
    private val navController: NavHostController,
    private val uidState: MutableState<String?>,
    private val nameState: MutableState<String?>,
    private val dateState: MutableState<Set<String>>,
    private val resultState: State<Int>,
    private val photoState: MutableState<Int>,
    private val titleState: MutableState<Boolean>,
    private val tagState: MutableState<Boolean>,
    private val colorState: MutableState<Uri?>,
    private val flagState: MutableState<Boolean>,
    private val repository: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val dialogState: MutableState<Boolean>,
    private val selectedState: MutableState<String>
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
            MultiModeContent(activity, items, navController, 0)(this, it, null, null)
        }

        // uid is a path argument, so navigation has to fill it in, for example "detail/42".
        navGraph.composable("detail/{uid}") {
            MultiModeContent(activity, navController, photoState)(this, it, null, null)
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
            with(TagDetailRoute(activity, navController, items, dateState, photoState, nameState)) { Content(it) }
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
            SetupRouteContent(activity, navController, selectedState, dialogState)(this, it)
        }
    }
}
