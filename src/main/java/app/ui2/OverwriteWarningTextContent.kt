/*
 * Shows the centered warning that importing replaces all current data irreversibly, as a
 * composable lambda object.
 */
package app.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

object OverwriteWarningTextContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("导入将覆盖当前所有数据，此操作不可撤销。是否继续？", textAlign = TextAlign.Center)
    }
}
