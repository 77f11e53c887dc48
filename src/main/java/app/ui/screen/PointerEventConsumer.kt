/*
 * Marks every pointer change consumed, so handlers that check consumption ignore it.
 */
package app.ui.screen

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

// Consumes every pointer change, forever.
internal suspend fun AwaitPointerEventScope.PointerEventConsumer() {
    while (true) {
        awaitPointerEvent().changes.forEach { it.consume() }
    }
}
