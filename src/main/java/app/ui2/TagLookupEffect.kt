package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lorvito.app.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Home's effect on each keycard read: when a stored card has the uid, it becomes the searched
 * card. Home opens and unlocks the card itself, so focus is left as it is.
 */
fun TagLookupEffect(
    activity: MainActivity,
    scan: State<String>,
    searchText: MutableState<String?>,
    focusUid: MutableState<String?>,
    focusRequest: MutableState<Int>
): suspend CoroutineScope.() -> Unit = {
    val uid = scan.value
    if (uid.isNotEmpty() && activity.tagRepo.findByUid(uid) != null) {
        searchText.value = uid
    }
}
