package app.ui2

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ui.screen.newFieldMap
import com.lorvito.app.data.model.CardType

/** Mode 0: result of the document picker; other modes: choice of a preset by name. */
class PickerResultCallback(
    private val uriState: MutableState<*>,
    private val flag: MutableState<*>,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        when (mode) {
            0 -> {
                // A null result leaves both states untouched, so the naming dialog stays closed.
                val uri = any as Uri?
                if (uri != null) {
                    uriState.set(uri)
                    flag.set(true)
                }
            }
            else -> {
                // This throws ClassCastException when the value is not a String.
                val presetName = any as String
                uriState.set(presetName)
                flag.set(newFieldMap(CardType.PASSWORD))
            }
        }
    }

    /**
     * The cast skips type checks, so a wrong value type fails only where the state is read.
     */
    private companion object {
        // The states handed in differ in value type between modes
        @Suppress("UNCHECKED_CAST")
        fun MutableState<*>.set(newValue: Any?) {
            (this as MutableState<Any?>).value = newValue
        }
    }
}
