package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.action.HomeRoute
import app.ui.screen.PatternLockStep
import app.ui.screen.PatternLockScreen
import com.lorvito.app.MainActivity

class PasswordVerifyContent(
    private val state: MutableState<String>,
    private val activity: MainActivity,
    private val otherActivity: MainActivity,
    private val dialogState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Verify mode shows the current state text. The handler's kind 4 reaches its else branch,
        // which closes the dialog and sets verifyDismissed on otherActivity.
        PatternLockScreen(
            PatternLockStep.VERIFY,
            state.value,
            HomeRoute.Default,
            ClickAction(activity, 2)::invoke,
            BackupActionHandler(otherActivity, dialogState, 4)
        )
    }
}
