package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.action.HomeRoute
import app.ui.screen.PatternLockStep
import app.ui.screen.PatternLockScreen
import com.lorvito.app.MainActivity

class PasswordVerifyContent(
    private val gesturePattern: MutableState<String>,
    private val activity: MainActivity,
    private val lockActivity: MainActivity,
    private val showGestureLock: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Verify mode checks a draw against the stored pattern. The handler's kind 4 reaches its else branch,
        // which closes the dialog and sets verifyDismissed on lockActivity.
        PatternLockScreen(
            PatternLockStep.VERIFY,
            gesturePattern.value,
            HomeRoute.Default,
            ClickAction(activity, 2)::invoke,
            BackupActionHandler(lockActivity, showGestureLock, 4)
        )
    }
}
