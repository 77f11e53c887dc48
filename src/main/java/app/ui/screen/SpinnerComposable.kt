package app.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// Re-invokes savingSpinner with the same arguments when its scope recomposes.
private class SpinnerComposable(
    private val modifier: Modifier,
    private val color: Color,
    private val strokeWidth: Dp,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 forces recomposition. The incoming changed argument is ignored, and defaultFlags
        // keeps defaulted parameters.
        savingSpinner(modifier, color, strokeWidth, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
