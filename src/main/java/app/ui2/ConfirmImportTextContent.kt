/*
 * Draws the centered 18 sp title of the backup-import confirmation dialog as a composable lambda
 * object, so it can fill any @Composable () -> Unit slot.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

object ConfirmImportTextContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Text("确认导入备份", fontSize = 18.sp)
        }
    }
}
