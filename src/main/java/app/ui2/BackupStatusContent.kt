/*
 * Shows a centered backup status message chosen from the string held in the shared state. A value
 * starting with ERROR: shows a failure line, the exact value PERMISSION_DENIED shows a
 * storage-permission hint, and any other value falls through to the two-line notice that the
 * backup is in the downloads folder.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class BackupStatusContent(
    private val status: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Reading the state value here makes this composable recompose whenever the status
        // changes.
        val text: String = status.value
        if (text.startsWith("ERROR:")) {
            // The prefix is dropped, so ERROR:disk full shows only disk full after the failure
            // label.
            Text(
                "备份失败：" + text.removePrefix("ERROR:"),
                Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            // Returning here keeps the error text from also drawing the notice column below.
            return
        }

        if (text == "PERMISSION_DENIED") {
            Text(
                "需要存储权限才能保存到下载文件夹，请在系统设置中授权后重试。",
                Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            return
        }

        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("LorviTo 备份在下载目录", textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(
                "请妥善保管备份密码，密码丢失将无法恢复。",
                color = Color.White.copy(alpha = 0.5f),
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center
            )
        }
    }
}
