/*
 * Centres a text button across the full available width. The button's label comes from
 * TextButtonContent and is tinted white at 80% alpha. A click sets the given Boolean state to
 * false through StateSetterAction kind 1.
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

class DismissButtonContent(private val state: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
        ) {
            // remember keeps one StateSetterAction across recompositions. The outer lambda drops
            // the action's Any? result so it fits onClick's () -> Unit type.
            TextButton(
                onClick = remember { StateSetterAction(state, 1) }.let { action -> { action(); Unit } }, colors = ButtonDefaults.textButtonColors(
                    contentColor = Color.White.copy(alpha = 0.8f)
                ), content = { TextButtonContent()(this) }
            )
        }
    }
}
