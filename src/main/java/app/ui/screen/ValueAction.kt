/*
 * A zero-argument action that, depending on kind, either passes a stored Int to a callback or
 * writes it into an Int state.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState

class ValueAction private constructor(val kind: Int, val target: Any, val value: Int) : () -> Unit {
    constructor(value: Int, kind: Int, callback: (Int) -> Unit) : this(kind, callback, value)

    /**
     * Kind 2 selects the branch that writes the state.
     */
    constructor(state: MutableState<Int>, value: Int) : this(2, state, value)

    override fun invoke() {
        when(kind) {
            0 -> (target as ((Int) -> Unit)).invoke(value)
            1 -> (target as ((Int) -> Unit)).invoke(value)
            else -> (target as MutableState<Int>).value = value
        }
    }
}
