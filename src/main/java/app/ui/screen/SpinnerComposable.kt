/*
 * Captures a spinner's modifier, color and stroke width so SavingSpinner can be drawn later from a
 * no-argument composable.
 */
package app.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// Re-invokes SavingSpinner with the same arguments when its scope recomposes.
private class SpinnerComposable(
    private val modifier: Modifier,
    private val color: Color,
    private val strokeWidth: Dp,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments go in SavingSpinner's positional order: modifier, color, then stroke width.
        SavingSpinner(modifier, color, strokeWidth)
    }
}
