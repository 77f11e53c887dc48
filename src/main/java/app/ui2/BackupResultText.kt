/*
 * Maps a backup result string held in state to one of three centred 18sp status messages, and
 * recomposes whenever that state changes.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

class BackupResultText(private val state: MutableState<String>) {
    @Composable
    operator fun invoke() {
        val result = state.value
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Results prefixed with "ERROR:" mark a failed backup
            Text(when {
                // The prefix check runs first, and PERMISSION_DENIED must match exactly. Any other
                // value, for example "OK", shows the success text.
                result.startsWith("ERROR:") -> "备份失败"
                result == "PERMISSION_DENIED" -> "权限不足"
                else -> "备份成功"
            }, fontSize = 18.sp)
        }
    }
}
