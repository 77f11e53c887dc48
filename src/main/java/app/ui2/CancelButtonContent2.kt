/*
 * Draws the cancel label as a pill with a faint white background, rounded corners and inner
 * padding, written as a singleton object so it can be passed straight in as a button's RowScope
 * content.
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

object CancelButtonContent2 : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Background comes before padding, so the tinted pill also covers the padded area around
        // the text.
        Box(
            Modifier
                .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(24.dp))
                .padding(horizontal = 20.dp, vertical = 6.dp)
        ) {
            Text("取消", fontSize = 18.sp)
        }
    }
}
