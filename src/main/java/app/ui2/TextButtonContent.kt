/*
 * Supplies a RowScope composable lambda object that draws a fixed acknowledgement label in 18sp
 * text on a faint white pill with 24dp rounded corners.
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

class TextButtonContent : @Composable (RowScope) -> Unit {
	@Composable
	override fun invoke(scope: RowScope) {
		// The background is applied before the padding, so the tinted pill includes the 20dp by
		// 6dp inset around the text.
		Box(
			modifier = Modifier.background(
				Color.White.copy(0.1f), RoundedCornerShape(24.dp)
			).padding(horizontal = 20.dp, vertical = 6.dp)
		) {
			Text(
				"知道了", fontSize = 18.sp
			)
		}
	}
}
