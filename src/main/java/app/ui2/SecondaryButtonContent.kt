package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class SecondaryButtonContent(
	private val dialogState: MutableState<Boolean>,
	private val passwordState: MutableState<String>,
	private val uriState: MutableState<*>
) {
	@Composable
	fun Content() {
		Box(
			modifier = Modifier.fillMaxWidth(),
			contentAlignment = Alignment.Center
		) {
			// remember keeps a single ImportDialogResetAction across recompositions. It keeps the
			// states captured on first composition, even if different ones are passed later.
			TextButton(
				onClick = remember { ImportDialogResetAction(dialogState, passwordState, uriState, 3) },
				colors = ButtonDefaults.textButtonColors(
					contentColor = Color.White.copy(0.6f)
				),
				content = { CancelLabel(this) }
			)
		}
	}
}
