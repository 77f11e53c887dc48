/*
 * Shows the "输入备份密码" (enter backup password) heading at 18sp, centered across the full available
 * width.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

/**
 * Title with centered text.
 */
object EnterBackupPasswordTitle : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // The Box fills the width and centers its child, so the heading stays centered whatever
        // its text width.
        Box(Modifier.fillMaxWidth(), Alignment.Center) {
            Text("输入备份密码", fontSize = 18.sp)
        }
    }
}
