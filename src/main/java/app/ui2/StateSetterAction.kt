/*
 * Serves as a zero-argument callback for click handlers. The Any? result lets kind 11 hand back a
 * value, so callers that need () -> Unit wrap the call and discard the result.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.ui.screen.LoadState
import app.ui.screen.getSelectedIndex
import app.ui.screen.phrases

/**
 * 按 kind 把 state 设为固定值；kind 为 11 时改为返回 getSelectedIndex 的结果。
 */
@Suppress("UNCHECKED_CAST")
class StateSetterAction(state: MutableState<*>, private val kind: Int) :
    () -> Any? {
    /**
     * The unchecked cast lets one class write a Boolean, a LoadState or null. The caller must pair
     * each kind with a state of matching type, for example kind 3 only with a state that holds a
     * LoadState.
     */
    private val state = state as MutableState<Any?>
    override fun invoke(): Any? {
        if (kind == 11) return state.getSelectedIndex()
        setState()
        return kotlin.Unit
    }

    private fun setState() {
        // Kinds not listed here, such as 16 or -1, fall to else and set null. Kind 11 never
        // reaches this method because invoke returns first.
        when (kind) {
            0 -> state.value = false
            1 -> state.value = false
            2 -> state.value = true
            3 -> state.value = LoadState.WAITING
            4 -> state.value = true
            5 -> state.value = LoadState.WAITING
            6 -> state.value = true
            7 -> state.value = false
            8 -> state.value = false
            9 -> state.value = null
            10 -> state.value = null
            12 -> state.value = false
            13 -> {
                phrases
                state.value = false
            }

            14 -> {
                phrases
                state.value = false
            }

            15 -> {
                phrases
                state.value = null
            }

            else -> {
                phrases
                state.value = null
            }
        }
    }

}
