/*
 * Renders one of two things, chosen by TYPE: a single title string for TYPE 0, or the whole root
 * UI for any other value. The root branch creates every piece of shared state, seeding some of it
 * from prefs. It turns the activity's flows into states and effects, registers the document
 * picker, and passes everything to MainScreenContent inside AppTheme. The tag list is read from
 * tagRepo again each time tagVersion changes.
 */
package app.ui2

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import cloud.yaoshiji.lorvito.R
import com.lorvito.app.MainActivity
import theme.AppTheme

/** TYPE 0: title of the backup reminder dialog; any other TYPE: the activity's root content. */
class OnCreateContent(
    private val activity: MainActivity,
    val TYPE: Int
) {
    @Composable
    operator fun invoke() {
        when (TYPE) {
            0 -> {
                Text(activity.getString(R.string.backup_reminder_title))
            }

            else -> {
                // Prefs are read only when each state is first remembered, so later prefs writes
                // are not seen unless the state itself is set.
                val bigFont = remember { mutableStateOf(activity.prefs.getBoolean("big_font", false)) }
                val tagVersion = remember { mutableStateOf(0) }
                val gestureLock = remember { mutableStateOf(activity.prefs.getBoolean("gesture_lock", false)) }
                val gesturePattern = remember {
                    // getString may return null, so the pattern falls back to "", and with an
                    // empty pattern MainScreenContent never shows the lock overlay.
                    mutableStateOf(activity.prefs.getString("gesture_pattern", "") ?: "")
                }
                val showGestureLock = remember { mutableStateOf(false) }
                val focusUid = remember { mutableStateOf<String?>(null) }
                val scrollToUid = remember { mutableStateOf<String?>(null) }
                val editedDemoUids = remember {
                    mutableStateOf(
                        activity.prefs.getStringSet("edited_demo_uids", emptySet<String>()) ?: emptySet<String>()
                    )
                }

                val lockRequested = activity.lockRequested.collectAsState()
                // Keyed on the collected value, so each new value cancels the running effect and
                // starts a new one.
                LaunchedEffect(lockRequested.value) {
                    ConsumeFlagEffect(activity, lockRequested, showGestureLock, null).invokeSuspend(Unit)
                }
                val homeData = activity.homeData.collectAsState()

                val showTagDialog = remember { mutableStateOf(false) }
                val showImportNameDialog = remember { mutableStateOf(false) }
                val showImportConfirmDialog = remember { mutableStateOf(false) }
                val inputText = remember { mutableStateOf("") }
                val pickedUri = remember { mutableStateOf<Uri?>(null) }

                // Picking a document stores its Uri and opens the naming dialog
                val onPicked = remember { PickerResultCallback(pickedUri, showImportNameDialog, 0) }
                // OpenDocument hands the callback a null Uri when the user cancels, and mode 0 of
                // PickerResultCallback ignores null, so cancelling opens no dialog.
                val pickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), onPicked)

                val showMessageDialog = remember { mutableStateOf(false) }
                val message = remember { mutableStateOf("") }

                val alertMessage = activity.alertMessage.collectAsState()
                LaunchedEffect(alertMessage.value) {
                    // Same pattern as the lock effect: a new alertMessage value restarts this
                    // effect, which receives message and showMessageDialog.
                    ConsumePathEffect(activity, alertMessage, message, showMessageDialog, null).invokeSuspend(Unit)
                }
                // Keyed on Unit, these two effects run once when this branch enters composition
                // and not again on recomposition.
                LaunchedEffect(Unit) { BgPathMigration(activity, null).invokeSuspend(Unit) }
                LaunchedEffect(Unit) { FirstLaunchSeeder(activity, tagVersion, null).invokeSuspend(Unit) }

                // Reload the tags whenever the version counter changes
                val version = tagVersion.value
                // getAll runs during composition on the first pass and again only when version
                // changes. For example, when a seeder or import moves tagVersion from 0 to 1, the
                // key changes and the list is read anew.
                val tags = remember(version) { activity.tagRepo.getAll() }

                AppTheme(bigFont.value) {
                    MainScreenContent(
                        activity, tags, focusUid, scrollToUid, editedDemoUids, homeData, tagVersion, bigFont,
                        showTagDialog, pickedUri, showImportNameDialog, pickerLauncher, gestureLock, gesturePattern,
                        showGestureLock, inputText, showImportConfirmDialog, showMessageDialog, message
                    ).invoke()
                }
            }
        }
    }
}
