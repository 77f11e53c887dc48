/*
 * Adapts HomeCardsContent to a composable that takes PaddingValues. It keeps the home screen's
 * items, pager, animation, callbacks and state holders. Each invoke fills the available space
 * inset by the padding, passes every field plus a card count to HomeCardsContent, and applies the
 * result to the box's scope.
 */
package app.ui.screen

import com.lorvito.app.data.model.TagItem
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.BoxWithConstraints

/**
 * Parameters are listed in the order HomeCardsContent takes them, except for the card count
 * inserted after dialogOpen.
 */
private class PaddedHomeContent(
    val items: List<TagItem>,
    val pagerState: PagerState,
    val dialogOpen: MutableState<String?>,
    val history: List<String>,
    val searchQuery: MutableState<Int?>,
    val menuOpen: MutableState<Int?>,
    val selectionMode: MutableState<Int?>,
    val refreshing: MutableState<Boolean>,
    val sortOrder: MutableState<String?>,
    val filter: MutableState<TagItem?>,
    val title: String,
    val showTitle: MutableState<String?>,
    val page: MutableIntState,
    val expanded: MutableState<String?>,
    val loading: MutableState<Boolean?>,
    val error: MutableState<Boolean>,
    val focused: MutableState<Int>,
    val enabled: MutableState<Boolean>,
    val checked: MutableState<String?>,
    val visible: MutableState<String?>,
    val selectedIds: Set<String>,
    val scrollAnimation: Animatable<Float, AnimationVector1D>,
    val onPageSelected: (String?) -> Unit,
    val keyboardShown: MutableState<Boolean>,
) {
    /**
     * Declared operator so an instance can be called as content that takes padding.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Padding after fillMaxSize keeps the box full size while shrinking the constraints it
        // reports to the inset area.
        BoxWithConstraints(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // Only the card count is fixed here at 20. Every state holder is passed as the same
            // object, so changes HomeCardsContent makes show up in this holder's state.
            HomeCardsContent(
                items, pagerState, dialogOpen, 20, history, searchQuery, menuOpen, selectionMode, refreshing,
                sortOrder, filter, title, showTitle, page, expanded, loading, error, focused, enabled, checked,
                visible, selectedIds, scrollAnimation, onPageSelected, keyboardShown
            )(this)
        }
    }
}
