package app.ui.screen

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
 * Holds the home screen's state so an instance can be passed where a (PaddingValues) -> Unit
 * content lambda is expected, since invoke makes it callable.
 */
private class PaddedHomeContent(
    val items: List<LockerItem>,
    val pagerState: PagerState,
    val dialogOpen: MutableState<Boolean>,
    val history: List<String>,
    val searchQuery: MutableState<String>,
    val menuOpen: MutableState<Boolean>,
    val selectionMode: MutableState<Boolean>,
    val refreshing: MutableState<Boolean>,
    val sortOrder: MutableState<SortOrder>,
    val filter: MutableState<ItemFilter>,
    val title: String,
    val showTitle: MutableState<Boolean>,
    val page: MutableIntState,
    val expanded: MutableState<Boolean>,
    val loading: MutableState<Boolean>,
    val error: MutableState<String?>,
    val focused: MutableState<Boolean>,
    val enabled: MutableState<Boolean>,
    val checked: MutableState<Boolean>,
    val visible: MutableState<Boolean>,
    val selectedIds: Set<String>,
    val scrollAnimation: Animatable<Float, *>,
    val onPageSelected: (Int) -> Unit,
    val keyboardShown: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Padding is applied after fillMaxSize, so the box fills the space and its content is
        // inset by the given insets.
        BoxWithConstraints(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // Only verticalPadding is fixed here at 20. Every state holder is passed as the same
            // object, so changes HomeCardsContent makes show up in this holder's state.
            HomeCardsContent(
                items = items,
                pagerState = pagerState,
                dialogOpen = dialogOpen,
                verticalPadding = 20,
                history = history,
                searchQuery = searchQuery,
                menuOpen = menuOpen,
                selectionMode = selectionMode,
                refreshing = refreshing,
                sortOrder = sortOrder,
                filter = filter,
                title = title,
                showTitle = showTitle,
                page = page,
                expanded = expanded,
                loading = loading,
                error = error,
                focused = focused,
                enabled = enabled,
                checked = checked,
                visible = visible,
                selectedIds = selectedIds,
                scrollAnimation = scrollAnimation,
                onPageSelected = onPageSelected,
                keyboardShown = keyboardShown,
            )
        }
    }
}
