/*
 * Fills a lazy grid with one cell per list entry and draws each cell through MultiModeContent with
 * the shared context and selection state. Content types come from a ListItemLambda over the same
 * list.
 */
package app.ui.screen

import app.ui2.MultiModeContent
import java.io.File
import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

@Suppress(
        "UNCHECKED_CAST",
        "USELESS_CAST",
        "unused",
        "UNUSED_PARAMETER",
        "VARIABLE_WITH_REDUNDANT_INITIALIZER",
        "CAST_NEVER_SUCCEEDS",
        "UNUSED_VALUE"
)
class LazyGridLambda(
        private val items: List<Any?>,
        private val context: Context,
        private val selection: MutableState<Any?>
) : (LazyGridScope) -> Unit {
        override fun invoke(scope: LazyGridScope) {
                // The count is items.size, so every index passed to a cell lies within the list.
                scope.items(count = items.size, contentType = ListItemLambda(items, 0)) { index ->
                        MultiModeContent(items as List<File>, context, selection)(null, index, null, null)
                }
        }
}
