/*
 * Draws the backup-password dialog title at 18sp, centred across the full width, as a singleton
 * composable lambda that can be passed wherever a @Composable () -> Unit is accepted.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

object BackupPasswordTitle : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Text("设置备份密码", fontSize = 18.sp)
        }
    }
}
