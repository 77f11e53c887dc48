package app.ui2

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.lorvito.app.MainActivity
import com.lorvito.app.data.model.TagItem

/** Home's menu actions: mode 0 starts a new card, mode 1 opens settings; either closes the open card. */
class HomeNavAction(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val focusUidState: MutableState<String?>,
    private val scrollUidState: MutableState<String?>,
    private val refreshState: MutableState<Int>,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        focusUidState.value = null
        scrollUidState.value = null
        refreshState.value = refreshState.value + 1
        navController.navigate(if (mode == 0) "new" else "settings")
    }
}

/**
 * Home's card actions: mode 0 (tap) opens the card's detail; mode 1 (its keycard read and its
 * content shown on home) uses the read up, so the detail asks for a read of its own.
 */
class HomeRouteAction(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val focusUidState: MutableState<String?>,
    private val scrollUidState: MutableState<String?>,
    private val refreshState: MutableState<Int>,
    private val mode: Int
) : (TagItem) -> Unit {
    override fun invoke(item: TagItem) {
        if (mode == 0) navController.navigate("detail/${item.uid}") else activity.textFlow.value = null
    }
}
