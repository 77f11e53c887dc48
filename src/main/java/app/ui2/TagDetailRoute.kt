/*
 * Renders the edit screen for the tag whose uid arrives as a navigation argument. It wires save,
 * delete and cancel to the repository item and the shared states.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.compose.NavigateActionLambda
import app.ui.screen.EditScreen
import com.lorvito.app.MainActivity
import com.lorvito.app.data.model.TagItem

class TagDetailRoute(
	private val activity: MainActivity,
	private val navController: NavController,
	private val tags: List<TagItem>,
	private val editedDemoUids: MutableState<Set<String>>,
	private val tagVersion: MutableState<Int>,
	private val scrollToUid: MutableState<String?>
) {
	@Composable
	fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
		val uid = backStackEntry.arguments?.getString("uid")
		// A missing uid draws nothing.
		if (uid != null) {
			val item = activity.tagRepo.findByUid(uid)
			val saveCallback = TagSaveCallback(
				item, activity, navController, tags, editedDemoUids, tagVersion, scrollToUid
			)
			// Delete is offered only when the repository resolves the uid. An unknown uid still
			// opens EditScreen, with a null item.
			val deleteAction = if (item != null)
				TagDeleteAction(activity, uid, navController, tagVersion)
			else
				null
			
			EditScreen(
				uid = uid,
				item = item,
				onSave = saveCallback,
				onDelete = deleteAction,
				onCancel = NavigateActionLambda(navController, 2)
			)
		}
	}
}
