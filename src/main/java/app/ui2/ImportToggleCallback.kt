package app.ui2

import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import com.lorvito.app.MainActivity
import z0.e0_2
import z0.r_2

/**
 * Handles a yes/no result. The constructor used fixes which branch runs.
 */
internal class ImportToggleCallback : (Boolean) -> Unit {
    constructor(
        activity: MainActivity,
        navigator: e0_2,
        refreshState: MutableState<Any>,
        bigFontState: MutableState<Any>,
    ) {
        this.mode = 0
        this.activity = activity
        this.navigator = navigator
        this.refreshState = refreshState
        this.bigFontState = bigFontState
    }

    /**
     * Takes the same parameters with navigator first, and this order selects mode 1.
     */
    constructor(
        navigator: e0_2,
        activity: MainActivity,
        refreshState: MutableState<Any>,
        bigFontState: MutableState<Any>,
    ) {
        this.mode = 1
        this.activity = activity
        this.navigator = navigator
        this.refreshState = refreshState
        this.bigFontState = bigFontState
    }

    private val mode: Int
    private val activity: MainActivity
    private val navigator: e0_2
    private val refreshState: MutableState<Any>
    private val bigFontState: MutableState<Any>
    override fun invoke(result: Boolean) {
        when (mode) {
            0 -> if (result) {
                // In mode 0 a false result changes nothing. On true, the counter bump prompts a
                // refresh and big_font is read again from prefs.
                refreshState.value = readInt(refreshState) + 1
                bigFontState.value = activity.prefs.getBoolean("big_font", false)
                r_2.l(navigator)
            }

            1 -> if (result) {
                r_2.j(navigator, "pattern_setup", null, 6)
            } else {
                // On false, gesture_lock is switched off and gesture_pattern is removed from
                // prefs.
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
