/*
 * Draws the same pill as the cancel label, reading "确认导入": 18sp text over a rounded, 10%-opaque
 * white background. It is exposed as a singleton RowScope content lambda for button slots.
 */
package app.ui2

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

internal object ConfirmLabel: @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Box(
            modifier = Modifier
                .background(
                    Color.White.copy(alpha = 0.1f),
                    RoundedCornerShape(24.dp)
                )
                .padding(horizontal = 20.dp, vertical = 6.dp)
        ) {
            // No color is given, so the text takes the content color supplied by the enclosing
            // button.
            Text(text = "确认导入", fontSize = 18.sp)
        }
    }
}
