/*
 * Builds the app's root screen in stages: a privacy-consent gate, then a one-time splash, then a
 * NavHost that starts at "home" with a gesture-lock overlay and four dialogs drawn over it. The
 * caller owns every state passed to the constructor, so writing one of them from anywhere, such as
 * showTagDialog or showImportConfirmDialog, recomposes this screen and shows or hides the matching
 * part. inputText and pickedUri are shared by the tag dialog and both import dialogs. The
 * import-name dialog's confirm button also receives showImportConfirmDialog, which is how the flow
 * can move on to the confirm dialog.
 */
package app.ui2

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.lorvito.app.MainActivity
import app.ui.screen.PrivacyScreen
import app.ui.screen.SplashScreen
import com.lorvito.app.data.model.TagItem
import theme.AppTheme
import theme.DialogBackground

/** Main screen: privacy consent, splash, then the navigation host with its lock screen and dialogs. */
class MainScreenContent(
    private val activity: MainActivity,
    private val tags: List<TagItem>,
    private val focusUid: MutableState<String?>,
    private val scrollToUid: MutableState<String?>,
    private val editedDemoUids: MutableState<Set<String>>,
    private val homeData: State<Int>,
    private val tagVersion: MutableState<Int>,
    private val bigFont: MutableState<Boolean>,
    private val showTagDialog: MutableState<Boolean>,
    private val pickedUri: MutableState<Uri?>,
    private val showImportNameDialog: MutableState<Boolean>,
    private val pickerLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val gestureLock: MutableState<Boolean>,
    private val gesturePattern: MutableState<String>,
    private val showGestureLock: MutableState<Boolean>,
    private val inputText: MutableState<String>,
    private val showImportConfirmDialog: MutableState<Boolean>,
    private val showMessageDialog: MutableState<Boolean>,
    private val message: MutableState<String>
) {
    /**
     * Because this is an operator, callers run it with invoke() or by calling the instance
     * directly; the instance is built inside composition, so remembered state lives in the
     * composition and not in this object.
     */
    @Composable
    operator fun invoke() {
        // The saved flag is read only when this state is first remembered. After that, only a
        // change to privacyAgreed.value moves the screen past the privacy screen, so a later prefs write
        // alone does not.
        val privacyAgreed = remember { mutableStateOf(activity.prefs.getBoolean("privacy_agreed", false)) }

        if (!privacyAgreed.value) {
            // privacyAgreed is handed only to this handler, so the screen moves on only when the
            // handler changes that state.
            PrivacyScreen(BackupActionHandler(activity, privacyAgreed, 0), ClickAction(activity, 0)::invoke)
        } else {
            // This state is remembered inside the else branch, so "splash_shown" is first read
            // once consent is given; if privacyAgreed turned false again, the state would leave
            // composition and be read afresh later.
            val showSplash = remember { mutableStateOf(!activity.prefs.getBoolean("splash_shown", false)) }
            if (showSplash.value) {
                // As on the privacy screen, the handler gets the state that gates this branch, so
                // only it can end the splash.
                SplashScreen(BackupActionHandler(activity, showSplash, 1))
            } else {
                // The controller is created once the splash is over and is also passed to
                // NavGraphSetup and to the import confirm button.
                val navController = rememberNavController()
                NavHost(
                    navController,
                    "home",
                    builder = NavGraphSetup(
                        activity, tags, navController, focusUid, scrollToUid, editedDemoUids, homeData,
                        tagVersion, bigFont, showTagDialog, pickedUri, showImportNameDialog, pickerLauncher,
                        gestureLock, gesturePattern
                    )
                )

                // Gesture lock overlay, only when a pattern has been set
                if (showGestureLock.value && gesturePattern.value.isNotEmpty()) {
                    // Takes the composition's context as a MainActivity and passes it alongside
                    // the constructor's activity.
                    val lockActivity = LocalContext.current as MainActivity
                    AppTheme(bigFont.value) {
                        // The lock also receives showGestureLock, so the overlay can hide itself
                        // by clearing that flag.
                        PasswordVerifyContent(gesturePattern, activity, lockActivity, showGestureLock).invoke()
                    }
                }

                if (showTagDialog.value) {
                    // remember with no key builds the dismiss action once each time the dialog
                    // enters composition, so reopening the dialog makes a new one.
                    val onDismiss = remember { DialogResetAction(showTagDialog, inputText, 0) }
                    AlertDialog(
                        onDismissRequest = onDismiss,
                        confirmButton = { BackupButtonContent(activity, tags, inputText, showTagDialog).invoke() },
                        dismissButton = { ExportCancelButtonContent(showTagDialog, inputText).invoke() },
                        title = { BackupPasswordTitle() },
                        text = { BackupPasswordField(inputText).invoke() },
                        containerColor = DialogBackground,
                        titleContentColor = Color.White,
                        textContentColor = Color.White.copy(alpha = 0.8f)
                    )
                }

                if (showImportNameDialog.value) {
                    // The reset action for this dialog also gets pickedUri, so dismissing it
                    // affects the picked document as well as the typed text.
                    val onDismiss = remember { ImportDialogResetAction(showImportNameDialog, inputText, pickedUri, 0) }
                    AlertDialog(
                        onDismissRequest = onDismiss,
                        confirmButton = {
                            ImportNameConfirmButton(inputText, pickedUri, showImportNameDialog, showImportConfirmDialog)
                        },
                        dismissButton = {
                            ImportDialogButton(showImportNameDialog, inputText, pickedUri)
                        },
                        title = { EnterBackupPasswordTitle() },
                        text = { RestorePasswordFieldContent(inputText) },
                        containerColor = DialogBackground,
                        titleContentColor = Color.White,
                        textContentColor = Color.White.copy(alpha = 0.8f)
                    )
                }

                // This dialog appears only after the import-name step sets its flag. Its confirm
                // button receives navController, tagVersion and bigFont, so confirming an import
                // can navigate, reload tags and change the theme.
                if (showImportConfirmDialog.value) {
                    val onDismiss = remember { ImportDialogResetAction(showImportConfirmDialog, inputText, pickedUri, 2) }
                    AlertDialog(
                        onDismissRequest = onDismiss,
                        confirmButton = {
                            ActionButtonContent(
                                activity, pickedUri, inputText, showImportConfirmDialog, navController, tagVersion,
                                bigFont
                            ).Content()
                        },
                        dismissButton = {
                            SecondaryButtonContent(showImportConfirmDialog, inputText, pickedUri).Content()
                        },
                        title = { ConfirmImportTextContent() },
                        text = { OverwriteWarningTextContent() },
                        containerColor = DialogBackground,
                        titleContentColor = Color.White,
                        textContentColor = Color.White.copy(alpha = 0.8f)
                    )
                }

                if (showMessageDialog.value) {
                    // The action is wrapped in a lambda that returns Unit, so it fits
                    // onDismissRequest's () -> Unit type whatever the action returns.
                    val onDismiss = remember { StateSetterAction(showMessageDialog, 0) }.let { action -> { action(); Unit } }
                    // This dialog has only a confirm button, and both its title and text are built
                    // from the same message state.
                    AlertDialog(
                        onDismissRequest = onDismiss,
                        confirmButton = { DismissButtonContent(showMessageDialog).invoke() },
                        title = { BackupResultText(message).invoke() },
                        text = { BackupStatusContent(message).invoke() },
                        containerColor = DialogBackground,
                        titleContentColor = Color.White,
                        textContentColor = Color.White.copy(alpha = 0.8f)
                    )
                }
            }
        }
    }
}
