/*
 * Shows a fixed delete-confirmation title, centred across the full available width at 18sp.
 */
package app.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

/*
     * 删除确认标题
     */
        object DeleteConfirmContent : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // Filling the width is what lets contentAlignment centre the text horizontally inside
            // whatever container this is placed in.
            Box(modifier = Modifier
                .fillMaxWidth()
                , contentAlignment = Alignment.Center) {
                Text(text = "删除确认", fontSize = 18.sp)

            }
        }
    }
