/*
 * Draws the restore label as a pill: 18sp text in a box with a 10% white background, 24dp rounded
 * corners and 20dp by 6dp padding.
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

object RestoreButtonLabel : @Composable (RowScope) -> Unit {
    @Composable
    override operator fun invoke(scope: RowScope) {
        // The background is applied before the padding, so the tint also fills the padded area.
        // The RowScope parameter is never read.
        Box(Modifier
            .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(24.dp))
            .padding(horizontal = 20.dp, vertical = 6.dp)) {
            Text("恢复", fontSize = 18.sp)
        }
    }
}
