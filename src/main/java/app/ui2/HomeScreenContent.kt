/*
 * Builds the home route. It keeps per-visit UI state, starts a one-time backup reminder check and
 * a lookup effect for scanned UIDs, and passes HomeScreen callbacks built from the shared
 * constructor states. The reminder check and the lookup effect are given the remembered states,
 * and any change to those states recomposes HomeScreen and the reminder dialog. The caller owns
 * the constructor states such as focusUid and scrollToUid, so they outlive this route. The
 * remembered states start fresh each time the route enters composition.
 */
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

class HomeScreenContent(
    private val activity: MainActivity,
    private val allTagItems: List<TagItem>,
    private val navController: NavHostController,
    private val focusUid: MutableState<String?>,
    private val scrollToUid: MutableState<String?>,
    private val editedDemoUids: MutableState<Set<String>>,
    private val homeData: State<Int>,
    private val tagVersion: MutableState<Int>,
) {

    /**
     * The signature matches a navigation-compose route body. It runs on every recomposition of the
     * route, so any value it must keep between calls is held with remember.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val searchText = remember { mutableStateOf<String?>(null) }
        val focusRequestId = remember { mutableStateOf(0) }
        val refreshTrigger = remember { mutableStateOf(0) }
        val showReminderDialog = remember { mutableStateOf(false) }
        val reminderDays = remember { mutableStateOf(0) }

        // Keyed on Unit, the check runs once each time the route enters composition and not again
        // on recomposition. It receives reminderDays and showReminderDialog, which drive the
        // dialog below.
        LaunchedEffect(Unit) { BackupReminderCheck(activity, reminderDays, showReminderDialog, null).invokeSuspend(Unit) }
        val scannedUid = activity.inputFlow.collectAsState()
        // Keyed on the scanned value, this effect is cancelled and restarted with TagLookupEffect
        // as its body whenever inputFlow emits a different value. An equal value does not restart
        // it.
        LaunchedEffect(scannedUid.value, TagLookupEffect(activity, scannedUid, searchText, focusUid, focusRequestId))
        HomeScreen(
            allTagItems,
            HomeNavAction(activity, navController, focusUid, scrollToUid, refreshTrigger, 0),
            HomeNavAction(activity, navController, focusUid, scrollToUid, refreshTrigger, 1),
            OpenShopAction(activity, focusUid, scrollToUid, refreshTrigger),
            HomeRouteAction(activity, navController, focusUid, scrollToUid, refreshTrigger, 0),
            ActionLambda(activity, focusUid, scrollToUid, refreshTrigger, tagVersion, 2)::invoke,
            activity.textFlow,
            activity.inputFlow,
            activity.extraFlow,
            HomeRouteAction(activity, navController, focusUid, scrollToUid, refreshTrigger, 1),
            ActivityAction(activity, 3),
            searchText.value, focusUid.value, focusRequestId.value, scrollToUid.value, navController,
            refreshTrigger.value, homeData.value, activity.lifecycle, {}, editedDemoUids.value,
        )
        // The dialog shows only while showReminderDialog is true. The dismiss handler and both
        // button bodies are handed that same state.
        if (showReminderDialog.value) {
            AlertDialog(
                onDismissRequest = BackupActionHandler(activity, showReminderDialog, 2),
                confirmButton = { ConfirmButtonContent(2, navController, showReminderDialog)() },
                dismissButton = { BackupReminderContent(0, activity, showReminderDialog)() },
                title = { OnCreateContent(activity, 0)() },
                text = { BackupReminderContent(1, activity, reminderDays)() },
            )
        }
    }
}
