/*
 * Fills a lazy grid with one cell per key; a click on cell i passes keys[i] to onItemClick.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.lorvito.app.data.model.TagItem

class KeyGridContent(
    private val keys: List<TagItem>,
    private val onItemClick: (TagItem) -> Unit,
    private val context: Context,
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        // A null key and span let Compose key cells by position and give each cell one span.
        scope.items(
            keys.size,
            null,
            null,
            ListItemLambda(keys, 2),
            GridItemLambda(keys, { i: Int -> onItemClick(keys[i]) }, context, 1)
        )
    }
}
