/*
 * Shows the dialog's confirm action as a white-text TextButton, centered across the full width,
 * with RestoreButtonLabel as its content.
 */
package app.ui2

import android.net.Uri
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

/**
 * Centered text button; when a password has been entered and a backup file chosen, it hides the dialog
 * and sets [confirmedState].
 */
@Composable
internal fun ImportNameConfirmButton(
    passwordState: MutableState<String>,
    uriState: MutableState<Uri?>,
    dialogVisibleState: MutableState<Boolean>,
    confirmedState: MutableState<Boolean>
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        run {
            val colors = ButtonDefaults.textButtonColors(
                contentColor = Color.White
            )
            // With no keys, remember keeps the first handler for as long as this stays in the
            // composition. The handler still sees current values because it holds the MutableState
            // objects, not their contents.
            val onClick = remember {
                DialogActionHandler(
                    passwordState,
                    uriState,
                    dialogVisibleState,
                    confirmedState
                )
            }
            // Inside the content lambda, this is the button's RowScope, which is passed on to the
            // label.
            TextButton(onClick = onClick, colors = colors, content = { RestoreButtonLabel(this) })
        }
    }
}
