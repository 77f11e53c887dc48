/*
 * Moves the pager to the page that holds the selected index, or does nothing when no index is
 * selected.
 */
package app.ui.screen

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun PagerScrollEffect(
    selectedId: MutableState<Int?>,
    pageSize: Int,
    pagerState: PagerState,
) {
    val id = selectedId.getSelectedIndex() ?: return
    // Integer division gives the page, e.g. index 7 with pageSize 3 gives page 2.
    val targetPage = id / pageSize
    if (targetPage != pagerState.currentPage) {
        // A zero-length tween makes the move an instant jump.
        pagerState.animateScrollToPage(targetPage, animationSpec = tween(durationMillis = 0))
    }
}
