package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Row content for the cancel button. Its pill style and padding match ConfirmLabel and
 * ImportDialogButton, so change them together.
 */
internal object CancelLabel: @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Box(
            modifier = androidx.compose.ui.Modifier
                .background(
                    androidx.compose.ui.graphics.Color.White.copy(alpha = 0.1f),
                    androidx.compose.foundation.shape.RoundedCornerShape(24.dp)
                )
                .padding(horizontal = 20.dp, vertical = 6.dp),

        ) {
            Text(text = "取消", fontSize = 18.sp)
        }
    }
}
