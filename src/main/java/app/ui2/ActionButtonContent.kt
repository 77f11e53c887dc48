/*
 * Draws a full-width, centred white text button labelled by ConfirmLabel. Its click runs an
 * ImportFileAction over the activity, the navigation controller and the URI, password, dialog,
 * tag-version and font-size states.
 */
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

class ActionButtonContent(
	private val activity: MainActivity,
	private val uriState: MutableState<Uri?>,
	private val passwordState: MutableState<String>,
	private val dialogState: MutableState<Boolean>,
	private val navController: NavController,
	private val tagVersion: MutableState<Int>,
	private val bigFont: MutableState<Boolean>
) {
	@Composable
	fun Content() {
		Box(
			modifier = Modifier.fillMaxWidth(),
			contentAlignment = Alignment.Center
		) {
			// The ImportFileAction is created again on every composition, not remembered.
			TextButton(
				onClick = ImportFileAction(activity, uriState, passwordState, dialogState, navController, tagVersion, bigFont),
				colors = ButtonDefaults.textButtonColors(
					contentColor = Color.White
				),
				content = { ConfirmLabel(this) }
			)
		}
	}
}
