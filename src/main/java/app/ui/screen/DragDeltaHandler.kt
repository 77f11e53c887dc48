/*
 * Moves a shared offset opposite to each vertical drag delta, three times as far, within bounds
 * padded by 10 dp.
 */
package app.ui.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class DragDeltaHandler(val density: Density, val maxOffset: Float, val offsetState: MutableFloatState) : (PointerInputChange, Float) -> Unit {
    override fun invoke(p0: PointerInputChange, p1: Float) {
        val dragAmount = p1
        val limit = with(density) { 10.dp.toPx() }
        // Example: a 5 px downward drag subtracts 15; the result stays within [-limit, maxOffset +
        // limit].
        offsetState.floatValue = (offsetState.floatValue - (dragAmount * 3f)).coerceIn(-limit, maxOffset + limit)
    }
}
