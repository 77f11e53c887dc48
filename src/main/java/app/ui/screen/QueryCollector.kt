/*
 * Handles each value from a state-driven flow. A non-null value is stored as an Int count. A null
 * value resets the tag flag and the error, then either clears a pending confirmation or shows a
 * 350 ms loading pulse.
 */
package app.ui.screen

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class QueryCollector(
    val deleting: MutableState<Uri?>,
    val tagList: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val confirmState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val countState: MutableIntState
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) {
            countState.intValue = value as Int
            return
        }
        tagList.writeBooleanState(false)
        errorState.value = null
        // A pending confirmation is used up here and skips the loading pulse for this emission.
        if (confirmState.value) {
            confirmState.value = false
            return
        }
        loadingState.value = true
        deleting.value = null
        // Emit suspends here, so the flow delivers the next value only after loading has been true
        // for 350 ms.
        delay(350)
        loadingState.value = false
        deleting.value = null
    }
}
