/*
 * Wraps one of two click handlers as a no-argument function, chosen by which constructor built it;
 * the untyped fields are cast back in invoke to the types that constructor stored.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState

internal class DispatchAction : () -> Unit {
    private val kind: Int
    private val state: MutableState<Any?>
    private val payload: Any
    private val callback: Any

    /**
     * Kind 0 clears started and sets status to WAITING before running action.
     */
    constructor(action: () -> Unit, started: MutableState<Boolean>, status: MutableState<LoadState>) {
        kind = 0
        payload = action
        state = started as MutableState<Any?>
        callback = status
    }

    /**
     * Kind 1 writes value into input before handing it to onValueChange.
     */
    constructor(value: String, onValueChange: (String) -> Unit, input: MutableState<String>) {
        kind = 1
        payload = value
        callback = onValueChange
        state = input as MutableState<Any?>
    }

    // kind 0 resets the state and runs the action; kind 1 stores the value and forwards it
    override fun invoke() {
        when (kind) {
            0 -> {
                state.value = false
                (callback as MutableState<Any?>).value = LoadState.WAITING
                (payload as () -> Unit).invoke()
            }
            else -> {
                val next = payload as String
                state.value = next
                (callback as (String) -> Unit)(next)
            }
        }
    }
}
