/*
 * When enabled, shows a 30-second countdown in countState, then stores pageState's selected index
 * (0 if none) in pageIndex, sets doneState and clears the flag and pending states.
 */
package app.ui.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun HomeRelockCountdown(
    enabledState: MutableState<Boolean>,
    countState: MutableIntState,
    pageState: MutableState<Int?>,
    pageIndex: MutableIntState,
    doneState: MutableState<Boolean>,
    flagState: MutableState<Boolean>,
    targetState: MutableState<String?>,
    pendingState: MutableState<Boolean?>
) {
    if (!enabledState.readBooleanState()) {
        return
    }

    // 30 shows at once; the loop writes 29 down to 0, one per second.
    countState.intValue = 30
    var remain = 29
    while (remain >= 0) {
        delay(1000L)
        countState.intValue = remain
        remain--
    }

    delay(300L)
    val selection = pageState.getSelectedIndex() ?: 0
    pageIndex.intValue = selection
    doneState.value = true
    flagState.writeBooleanState(false)
    targetState.value = null
    pendingState.value = null
    pageState.value = null
}
