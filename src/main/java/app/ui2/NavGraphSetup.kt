/*
 * Registers six destinations on a NavGraphBuilder. Each destination builds a fresh content object
 * from the held state and calls it with that destination's AnimatedContentScope and
 * NavBackStackEntry. Several routes receive the same MutableState instances, so tagVersion written
 * on one screen is seen by home, detail and edit, and editedDemoUids and scrollToUid are shared by
 * home and edit. The picker launcher and the export and import dialog flags reach only settings.
 */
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
    private val focusUid: MutableState<String?>,
    private val scrollToUid: MutableState<String?>,
    private val editedDemoUids: MutableState<Set<String>>,
    private val homeData: State<Int>,
    private val tagVersion: MutableState<Int>,
    private val bigFont: MutableState<Boolean>,
    private val showExportDialog: MutableState<Boolean>,
    private val pickedUri: MutableState<Uri?>,
    private val showImportNameDialog: MutableState<Boolean>,
    private val pickerLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val gestureLock: MutableState<Boolean>,
    private val gesturePattern: MutableState<String>
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraph: NavGraphBuilder) {
        navGraph.composable("home") {
            HomeScreenContent(
                activity,
                items,
                navController,
                focusUid,
                scrollToUid,
                editedDemoUids,
                homeData,
                tagVersion
            )(this, it)
        }

        navGraph.composable("new") {
            // new and detail both use MultiModeContent through different constructors: new passes
            // the item list and 0, while detail passes tagVersion instead of items. Both pass null
            // for the last two call arguments.
            MultiModeContent(activity, items, navController, 0)(this, it, null, null)
        }

        navGraph.composable("detail/{uid}") {
            MultiModeContent(activity, navController, tagVersion)(this, it, null, null)
        }

        // edit/{uid} is the only route here that supplies its own enter, exit and pop transitions
        // rather than the NavHost defaults.
        navGraph.composable(
            route = "edit/{uid}",
            enterTransition = NoEnterTransition,
            exitTransition = NoExitTransition,
            popEnterTransition = NoPopEnterTransition,
            popExitTransition = NoPopExitTransition
        ) {
            // Content is a member of TagDetailRoute, so with() makes the newly built route object
            // the receiver for this call.
            with(TagDetailRoute(activity, navController, items, editedDemoUids, tagVersion, scrollToUid)) { Content(it) }
        }

        navGraph.composable("settings") {
            SettingsRouteContent(bigFont, activity, showExportDialog, pickedUri, showImportNameDialog, pickerLauncher, navController, gestureLock, gesturePattern)(this, it)
        }

        navGraph.composable("pattern_setup") {
            // gestureLock and gesturePattern are the same objects the settings route receives, so a
            // write on either screen shows on the other.
            SetupRouteContent(activity, navController, gesturePattern, gestureLock)(this, it)
        }
    }
}
