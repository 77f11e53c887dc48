/*
 * Centres a full-width text button labelled 删除. A click only sets visibleState to false, hiding
 * whatever reads that state, and the button deletes nothing itself.
 */
package app.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

@Composable
fun DeleteTagButtonContent(visibleState: MutableState<Boolean>) {
    androidx.compose.foundation.layout.Box(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        androidx.compose.material3.TextButton(
            onClick = {
                visibleState.value = false
            }, colors = androidx.compose.material3.ButtonDefaults.textButtonColors(
                contentColor = Color.White.copy(alpha = 0.8f)
            )
        ) {
            androidx.compose.material3.Text(text = "删除")
        }
    }
}
