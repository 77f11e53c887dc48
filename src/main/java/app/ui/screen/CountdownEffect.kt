package app.ui.screen

import androidx.compose.runtime.MutableState
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import kotlinx.coroutines.delay

suspend fun CountdownEffect(
    selectedTag: TagItem,
    transitionState: MutableState<LoadState>,
    remainingSeconds: MutableState<Int>,
) {
    // Only acts while SHOWING. PRIVATE_PHOTO and demo tags never count down, so they stay SHOWING:
    // no read could show a demo tag again.
    if (transitionState.value != LoadState.SHOWING) return
    if (selectedTag.itemType != CardType.PRIVATE_PHOTO && !selectedTag.isDemo) {
        // Ticks once per second. A count already at zero goes straight to WAITING.
        while (remainingSeconds.value > 0) {
            delay(1000L)
            remainingSeconds.value = remainingSeconds.value - 1
        }
        transitionState.value = LoadState.WAITING
    }
}
