/*
 * Both handlers delete a tag by uid through the activity's repository. They then bump the version
 * counter so that composables reading it reload the tags, and navigate back.
 */
package app.ui2

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.lorvito.app.MainActivity
import androidx.navigation.NavController

internal class TagDeleteAction(
    private val activity: MainActivity,
    private val uid: String,
    private val navController: NavController,
    private val tagsVersionState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        activity.tagRepo.delete(uid)
        tagsVersionState.value++
        Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show()
        // Pops back to the "home" destination and keeps it, because inclusive is false.
        navController.popBackStack("home", false)
    }
}

internal class PendingTagDeleteAction(
    private val activity: MainActivity,
    private val uid: String,
    private val navController: NavController,
    private val tagsVersionState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        activity.tagRepo.delete(uid)
        tagsVersionState.value++
        activity.pendingSelection.value = null
        // Unlike TagDeleteAction, this pops only one entry, clears the pending selection and shows
        // no toast.
        navController.popBackStack()
    }
}
