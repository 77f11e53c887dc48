/*
 * Reports a restore's outcome, with behaviour fixed by which constructor built it. The two
 * constructors take the same arguments with the first two swapped, and that order alone selects
 * mode 0 or mode 1. Mode 0, used by ImportFileAction, does nothing on failure. On success it
 * refreshes the UI and leaves the screen. Mode 1 navigates to pattern_setup on success. On failure
 * it writes false and an empty string into the two states and clears the gesture_lock and
 * gesture_pattern preferences.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import com.lorvito.app.MainActivity
import androidx.navigation.NavController

@Suppress("UNCHECKED_CAST")
internal class ImportToggleCallback : RestoreCallback {
    constructor(
        activity: MainActivity,
        navigator: NavController,
        refreshState: MutableState<*>,
        bigFontState: MutableState<*>,
    ) {
        this.mode = 0
        this.activity = activity
        this.navigator = navigator
        // The unchecked casts let each mode store its own value types: mode 0 needs refreshState
        // to hold an Int, or the cast at the increment throws.
        this.refreshState = refreshState as MutableState<Any?>
        this.bigFontState = bigFontState as MutableState<Any?>
    }

    constructor(
        navigator: NavController,
        activity: MainActivity,
        refreshState: MutableState<*>,
        bigFontState: MutableState<*>,
    ) {
        this.mode = 1
        this.activity = activity
        this.navigator = navigator
        this.refreshState = refreshState as MutableState<Any?>
        this.bigFontState = bigFontState as MutableState<Any?>
    }

    private val mode: Int
    private val activity: MainActivity
    private val navigator: NavController
    private val refreshState: MutableState<Any?>
    private val bigFontState: MutableState<Any?>
    override fun invoke(result: Boolean) {
        when (mode) {
            0 -> if (result) {
                // Changing the value lets observers of refreshState react, for example 3 becomes
                // 4.
                refreshState.value = (refreshState.value as Int) + 1
                bigFontState.value = activity.prefs.getBoolean("big_font", false)
                navigator.popBackStack()
            }

            1 -> if (result) {
                navigator.navigate("pattern_setup")
            } else {
                refreshState.value = false
                activity.prefs.edit {
                    putBoolean("gesture_lock", false)
                }
                bigFontState.value = ""
                activity.prefs.edit {
                    remove("gesture_pattern")
                }
            }
        }
    }
}
