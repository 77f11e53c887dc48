/*
 * Row-scoped label in muted black at 55 percent alpha and 14 sp; the RowScope receiver lets it be
 * passed as a Button's content slot.
 */
package app.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

val DisagreeButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "不同意并退出",
        color = Color.Black.copy(alpha = 0.55f),
        fontSize = 14.sp,
    )
}
