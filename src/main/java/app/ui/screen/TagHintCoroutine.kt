/*
 * For demo tags only, waits 1.5 seconds and then sets the state to SHOWING; other tags leave it
 * unchanged.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.lorvito.app.data.model.TagItem
import kotlinx.coroutines.delay

internal suspend fun TagHintCoroutine(tag: TagItem, visible: MutableState<LoadState>) {
    if (tag.isDemo) {
        delay(1500)
        visible.value = LoadState.SHOWING
    }
}
