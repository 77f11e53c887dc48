/*
 * Saves a tag from the editor and returns to home. An edit keeps the edited tag's uid, background
 * and demo flag. A new tag gets the least-used of nine card backgrounds. Editing a demo tag also
 * adds its uid to editedUidsState and the edited_demo_uids preference. Finally it increments
 * refreshState, selects the tag and navigates to home, popping up to and including the old home
 * entry.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import com.lorvito.app.MainActivity
import com.lorvito.app.data.model.TagItem
import androidx.navigation.NavController
import androidx.navigation.navOptions

class TagSaveCallback(
    private val editingTag: TagItem?,
    private val activity: MainActivity,
    private val navigator: NavController,
    private val existingTags: List<TagItem>,
    private val editedUidsState: MutableState<Set<String>>,
    private val refreshState: MutableState<Int>,
    private val selectedUidState: MutableState<String?>,
) : (TagItem) -> Unit {
    override fun invoke(item: TagItem) {
        val saved: TagItem
        if (editingTag != null) {
            // 编辑时保持原有的 uid、background、isDemo
            saved = item.copy(
                uid = editingTag.uid,
                bgPath = editingTag.bgPath,
                isDemo = editingTag.isDemo,
            )
        } else {
            // 新建标签：选用已使用次数最少的背景
            val bgCandidates = (1..9).map { "card_bg_$it.jpg" }
            val counts = bgCandidates.associateWith { name ->
                existingTags.count { it.bgPath == name }
            }
            val minCount = counts.values.min()
            // Ties go to the lowest number: with counts 2,1,1,1,1,1,1,1,1, card_bg_2.jpg is
            // chosen; min() cannot fail because there are always nine candidates.
            val nextBg = bgCandidates.first { counts[it] == minCount }
            saved = item.copy(bgPath = nextBg)
        }
        activity.tagRepo.save(saved)
        if (editingTag != null && editingTag.isDemo) {
            // Copying into a new set and assigning it gives the state a new value instead of
            // altering the old set.
            val newSet = editedUidsState.value.toMutableSet().apply { add(item.uid) }
            editedUidsState.value = newSet
            activity.prefs.edit {
                putStringSet("edited_demo_uids", newSet)
            }
        }
        refreshState.value += 1
        selectedUidState.value = item.uid
        navigator.navigate("home", navOptions { popUpTo("home") { inclusive = true } })
    }
}
