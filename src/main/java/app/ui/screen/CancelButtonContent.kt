/*
 * Supplies the content of a cancel button as a composable lambda that a RowScope slot can take
 * directly, showing the word in a faint rounded pill.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object CancelButtonContent : @Composable (RowScope) -> Unit {
    /**
     * 取消按钮的内容：半透明圆角背景上的文字。
     */
    @Composable
    override fun invoke(scope: RowScope) {
        // The background comes before the padding, so the 10%-opaque white pill covers the 20dp by
        // 6dp inset around the text, not just the text bounds.
        Box(
            modifier = Modifier
                .background(
                    Color.White.copy(alpha = 0.1f),
                    RoundedCornerShape(24.dp)
                )
                .padding(horizontal = 20.dp, vertical = 6.dp)
        ) {
            Text(
                text = "取消",
                fontSize = 18.sp
            )
        }
    }
}
