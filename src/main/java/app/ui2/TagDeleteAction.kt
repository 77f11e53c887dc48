package app.ui2

import androidx.compose.runtime.MutableState
import com.lorvito.app.MainActivity
import androidx.navigation.NavController

internal class TagDeleteAction(
    private val activity: com.lorvito.app.MainActivity,
    private val tagName: String,
    private val navController: NavController,
    private val tagsVersionState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        activity.tagRepo.delete(tagName)
        // Bumping the version tells observers to reload tags after the delete.
        tagsVersionState.value++
        android.widget.Toast.makeText(activity, "已删除", android.widget.Toast.LENGTH_SHORT).show()
        navController.popBackStack("home", false)
    }
}

internal class PendingTagDeleteAction(
    private val activity: MainActivity,
    private val tagName: String,
    private val navController: NavController,
    private val tagsVersionState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        activity.tagRepo.delete(tagName)
        tagsVersionState.value++
        activity.pendingSelection.value = null
        navController.popBackStack()
    }
}
