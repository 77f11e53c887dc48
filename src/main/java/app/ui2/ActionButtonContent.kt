package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import android.net.Uri
import androidx.navigation.NavController
import com.lorvito.app.MainActivity

/**
 * Centered white text button that runs ImportFileAction. The seven constructor values go to it
 * unchanged and in the same order.
 */
class ActionButtonContent(
	private val activity: MainActivity,
	private val callback: MutableState<Uri?>,
	private val callback2: MutableState<String>,
	private val callback3: MutableState<Boolean>,
	private val navController: NavController,
	private val callback4: MutableState<Int>,
	private val callback5: MutableState<Boolean>
) {
	@Composable
	fun Content() {
		Box(
			modifier = Modifier.fillMaxWidth(),
			contentAlignment = Alignment.Center
		) {
			// The action object is built from the fields each time Content recomposes.
			TextButton(
				onClick = ImportFileAction(activity, callback, callback2, callback3, navController, callback4, callback5),
				colors = ButtonDefaults.textButtonColors(
					contentColor = Color.White
				),
				content = { ConfirmLabel(this) }
			)
		}
	}
}
