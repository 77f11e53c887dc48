/*
 * Suspending pointer-input block that opens an awaitPointerEventScope and calls
 * PointerEventConsumer inside it.
 */
package app.ui.screen

import androidx.compose.ui.input.pointer.PointerInputScope

object PointerAwaitLambda : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.awaitPointerEventScope { PointerEventConsumer() }
    }
}
