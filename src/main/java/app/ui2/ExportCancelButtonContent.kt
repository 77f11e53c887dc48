/*
 * Lays out a centered, dimmed text button whose click handler is DialogResetAction, built with
 * both states and code 1, and whose label comes from CancelButtonContent.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class ExportCancelButtonContent(
    private val statusState: MutableState<Boolean>,
    private val showState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Because remember has no keys, the handler is built once and keeps the states from
            // the first composition even if new ones are passed later.
            TextButton(
                onClick = remember { DialogResetAction(statusState, showState, 1) },
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color.White.copy(alpha = 0.6f)
                ),
                content = { CancelButtonContent(this) }
            )
        }
    }
}
