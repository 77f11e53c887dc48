package app.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Label used for the "备份密码" (backup password) section.
 */
object BackupLabel : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // Dimmed to 0.6 alpha white, the same as the field's focused border.
        Text(
            text = "备份密码",
            color = Color.White.copy(alpha = 0.6f)
        )
    }
}
