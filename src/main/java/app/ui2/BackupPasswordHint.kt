/*
 * Draws the backup-password hint text in white at 60% opacity, as a composable lambda object.
 */
package app.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object BackupPasswordHint : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Text("备份密码", color = Color.White.copy(alpha = 0.6f))
    }
}
