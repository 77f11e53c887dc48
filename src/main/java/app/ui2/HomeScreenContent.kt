package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.ActionLambda
import com.lorvito.app.MainActivity
import com.lorvito.app.data.model.TagItem
import handlers.ConfirmButtonContent
import listeners.ActivityAction
import app.ui.screen.HomeScreen

/**
 * Route body for the home screen. Several actions share one class and differ only by their
 * trailing mode number.
 */
class HomeScreenContent(
    private val activity: MainActivity,
    private val allTagItems: List<TagItem>,
    private val navController: NavHostController,
    private val sdPinState: MutableState<String?>,
    private val smPinState: MutableState<String?>,
    private val ccItemsState: MutableState<Set<String>>,
    private val loadBgArgbState: State<Int>,
    private val pendingReminderTagState: MutableState<Int>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // These states are remembered, so they survive recomposition but start again from their
        // defaults when the route re-enters composition.
        val waitDialogUid = remember { mutableStateOf<String?>(null) }
        val refreshInterval = remember { mutableStateOf(0) }
        val overdueCount = remember { mutableStateOf(0) }
        val showReloadDialog = remember { mutableStateOf(false) }
        val timerEventId = remember { mutableStateOf(0) }

        // Keyed on Unit, so the reminder check starts once when the route enters composition and
        // is not restarted by recomposition.
        LaunchedEffect(Unit) { BackupReminderCheck(activity, timerEventId, showReloadDialog, null).invokeSuspend(Unit) }
        val uiState = activity.inputFlow.collectAsState()
        // Keyed on the current input value, so each new value cancels the running lookup and
        // starts a new one with the same states.
        LaunchedEffect(uiState.value, TagLookupEffect(activity, uiState, waitDialogUid, sdPinState, refreshInterval))
        HomeScreen(
            allTagItems,
            HomeNavAction(activity, navController, sdPinState, smPinState, overdueCount, 0),
            HomeNavAction(activity, navController, sdPinState, smPinState, overdueCount, 1),
            OpenShopAction(activity, sdPinState, smPinState, overdueCount),
            HomeRouteAction(activity, navController, sdPinState, smPinState, overdueCount, 0),
            ActionLambda(activity, sdPinState, smPinState, overdueCount, pendingReminderTagState, 2)::invoke,
            activity.textFlow,
            activity.inputFlow,
            activity.extraFlow,
            HomeRouteAction(activity, navController, sdPinState, smPinState, overdueCount, 1),
            ActivityAction(activity, 3),
            waitDialogUid.value, sdPinState.value, refreshInterval.value, smPinState.value, navController,
            overdueCount.value, loadBgArgbState.value, activity.f, {}, ccItemsState.value,
        )
        // The dialog is composed only while the flag is true. Its dismiss and confirm actions
        // receive the same state, so they can close it.
        if (showReloadDialog.value) {
            AlertDialog(
                onDismissRequest = BackupActionHandler(activity, showReloadDialog, 2),
                confirmButton = { ConfirmButtonContent(2, navController, showReloadDialog)() },
                dismissButton = { BackupReminderContent(0, activity, showReloadDialog)() },
                title = { OnCreateContent(activity, 0)() },
                text = { BackupReminderContent(1, activity, timerEventId)() },
            )
        }
    }
}
