package app.callbacks

import android.app.ProgressDialog
import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import com.lorvito.app.MainActivity

/**
 * mode 3 (handler, dialog holder): shows a restore progress value on the progress dialog, posted to
 * the main thread; mode 5 (activity, big-font state): stores the big-font switch and applies it.
 */
@Suppress("UNCHECKED_CAST")
class SettingsCallback(private val mode: Int, private val first: Any?, private val second: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (mode == 3) {
            val dialogRef = second as Array<ProgressDialog?>
            (first as Handler).post { dialogRef[0]?.progress = value as Int }
        } else {
            val on = value as Boolean
            (first as MainActivity).prefs.edit { putBoolean("big_font", on) }
            (second as MutableState<Boolean>).value = on
        }
    }
}
