/*
 * Starts one tag save for each invocation, unless a save is already running. It marks loading,
 * resets the progress count, records how many photos are involved, and then launches
 * SaveTagCoroutine on the given scope with all the shared state. Its result and progress reach the
 * UI only through the states and the onLoaded callback it passes on.
 */
package app.ui.screen

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PhotoCountLoader(
    private val scope: CoroutineScope,
    private val loadingState: MutableState<Boolean>,
    private val countState: MutableState<Int>,
    private val tagIdState: MutableState<CardType>,
    private val photoIdsState: MutableState<List<Uri>>,
    private val photoCountState: MutableState<Int>,
    private val onLoaded: (TagItem) -> Unit,
    private val context: Context,
    private val tagNameText: String,
    private val tagItem: TagItem?,
    private val selectionState: MutableState<String>,
    private val resultState: MutableState<Map<String, String>>
) : () -> Unit {
    override fun invoke() {
        // loadingState is set synchronously before launching, so a second call in the meantime
        // does nothing. Clearing it is up to the code that receives loadingState.
        if (!loadingState.value) {
            loadingState.value = true
            countState.value = 0
            // Only PRIVATE_PHOTO counts photos; for example, 5 selected URIs give 5, and any other
            // card type gives 0.
            val photoCount =
                if (tagIdState.value == CardType.PRIVATE_PHOTO) photoIdsState.value.size else 0
            photoCountState.value = photoCount
            // The start time is captured before the coroutine begins and passed along with the
            // other values.
            val startTime = System.currentTimeMillis()
            scope.launch {
                SaveTagCoroutine(
                    context, tagNameText, tagItem, startTime, selectionState,
                    tagIdState, photoIdsState, countState, photoCountState,
                    resultState, onLoaded, loadingState
                )
            }
        }
    }
}
