package app.ui2

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import cloud.yaoshiji.lorvito.R
import com.lorvito.app.MainActivity

/**
 * Backup reminder content: case 0 shows the action button,
 * any other case shows the reminder message with the count.
 */
@Suppress("UNCHECKED_CAST")
class BackupReminderContent(
    private val caseIndex: Int,
    private val activity: MainActivity,
    private val countState: MutableState<*>
) {
    @Composable
    operator fun invoke() {
        // Only caseIndex 0 shows the button. Any other value, negatives included, shows the count
        // message.
        when (caseIndex) {
            0 -> {
                TextButton(onClick = BackupActionHandler(activity, countState as MutableState<Boolean>, 3)) {
                    BackupButtonLabel(activity)()
                }
            }

            else -> {
                // Reading countState.value here makes this text recompose whenever the count
                // changes.
                Text(text = activity.getString(R.string.backup_reminder_msg, countState.value))
            }
        }
    }
}
