/*
 * Hides a dialog and clears its text. Both kind branches do the same thing, so kind never changes
 * the outcome.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class DialogResetAction(
    private val visibleState: MutableState<Boolean>,
    private val textState: MutableState<String>,
    private val kind: Int
): () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                visibleState.value = false
                textState.value = ""
            }
            else -> {
                visibleState.value = false
                textState.value = ""
            }
        }
    }
}
