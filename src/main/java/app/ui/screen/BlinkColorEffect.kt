/*
 * Switches displayColor to blinkColor 250 ms after busy is first seen; it does nothing when busy
 * is false or flashOn is already true.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

internal suspend fun BlinkColorEffect(
    busy: Boolean,
    blinkColor: Color,
    flashOn: MutableState<Boolean>,
    displayColor: MutableState<Color>
) {
    if (busy && !flashOn.value) {
        // Raised before the delay so an overlapping call during those 250 ms skips.
        flashOn.value = true
        delay(250)
        displayColor.value = blinkColor
    }
}
