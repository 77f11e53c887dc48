/*
 * Runs one fixed update as a no-argument callback, chosen once at construction by kind; each
 * branch writes the shared MutableState and, except the fallback, a preference on the activity.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import com.lorvito.app.MainActivity

class BackupActionHandler(
    private val activity: MainActivity,
    private val state: MutableState<Boolean>,
    // Selects which action this handler performs
    private val kind: Int
): () -> Unit {
    /**
     * Only kind 0 sets state to true. Any kind outside 0..3, such as 4, only hides the state and
     * sets verifyDismissed.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                activity.prefs.edit { this.putBoolean("privacy_agreed", true) }
                state.value = true
            }
            1 -> {
                activity.prefs.edit { this.putBoolean("splash_shown", true) }
                state.value = false
            }
            2 -> {
                state.value = false
                // Stores the dismissal time as epoch milliseconds; kind 3 runs the same two steps.
                activity.prefs.edit { this.putLong("backup_reminder_dismissed", System.currentTimeMillis()) }
            }
            3 -> {
                state.value = false
                activity.prefs.edit { this.putLong("backup_reminder_dismissed", System.currentTimeMillis()) }
            }
            else -> {
                state.value = false
                activity.verifyDismissed = true
            }
        }
    }
}
