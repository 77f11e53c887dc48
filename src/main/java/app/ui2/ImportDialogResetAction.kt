package app.ui2

import androidx.compose.runtime.MutableState
import app.ui.screen.readBooleanState

/**
 * Modes 0 to 3 reset the three states; any other mode sets [selectionState]
 * when the menu is closed and the picker check passes.
 */
@Suppress("UNCHECKED_CAST")
class ImportDialogResetAction(
    private val dialogState: MutableState<Boolean>,
    private val queryState: MutableState<String>,
    private val selectionState: MutableState<*>,
    private val mode: Int,
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            // Modes 0 to 3 close the dialog, empty the query and set the selection back to null.
            0, 1, 2, 3 -> {
                dialogState.value = false
                queryState.value = ""
                (selectionState as MutableState<Any?>).value = null
            }

            else -> {
                // This branch only ever sets true. When the check fails, the selection keeps its
                // current value.
                if (!dialogState.readBooleanState() && queryState.readBooleanState()) {
                    (selectionState as MutableState<Any?>).value = true
                }
            }
        }
    }
}
