/*
 * Pulls the float state into 0..upperBound and then clears the flag; with upperBound 1, a value of
 * 1.4 becomes 1 and -0.2 becomes 0.
 */
package app.ui.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * 将数值限制在 [0, upperBound] 范围内，并清除标志。
 */
class ResetAnimationAction(
    private val upperBound: Float,
    private val valueState: MutableFloatState,
    private val flagState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
    // coerceIn throws if upperBound is below 0.
    val clamped: Float = valueState.floatValue.coerceIn(0f, upperBound)
    valueState.floatValue = clamped
    flagState.value = false
    }
}
