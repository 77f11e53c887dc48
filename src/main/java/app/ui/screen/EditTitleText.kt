/*
 * White top-bar title that shows the edit-card label when isEdit is true and the new-card label
 * otherwise.
 */
package app.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class EditTitleText(private val isEdit: Boolean) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (isEdit) "编辑钥匙卡" else "新建钥匙卡",
            color = Color.White
        )
    }
}
