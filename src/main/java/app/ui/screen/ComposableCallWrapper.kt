/*
 * Holds the thumbnail grid's title, click callback and modifier, so the grid can be passed where a
 * parameterless composable is expected.
 */
package app.ui.screen

import java.io.File
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ComposableCallWrapper(
    val title: String,
    val onClick: (List<File>) -> Unit,
    val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = PhotoThumbGrid(title, onClick, modifier)
}
