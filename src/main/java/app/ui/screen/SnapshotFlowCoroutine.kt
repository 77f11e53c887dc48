/*
 * Watches snapshot state through snapshotFlow and passes each emitted value to a QueryCollector
 * wired to the screen's states. It suspends until the caller's coroutine is cancelled.
 */
package app.ui.screen

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.ui2.StateSetterAction

internal suspend fun SnapshotFlowCoroutine(
    queryState: MutableState<String>, deleting: MutableState<Uri?>,
    tagList: MutableState<Boolean>, errorState: MutableState<String?>,
    confirmState: MutableState<Boolean>, loadingState: MutableState<Boolean>,
    countState: MutableIntState
) {
    // snapshotFlow emits only when the block's result changes, so equal consecutive values do not
    // run the collector again.
    snapshotFlow(StateSetterAction(queryState, 11))
        .collect(
            QueryCollector(
                deleting, tagList, errorState,
                confirmState, loadingState, countState
            )
        )
}
