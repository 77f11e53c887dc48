package app.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ComposableCallWrapper(
    val title: String,
    val onClick: (Int) -> Unit,
    val modifier: Modifier
) : @Composable () -> Unit {
    /**
     * Passes the captured arguments unchanged to PhotoThumbGrid.
     */
    @Composable
    override fun invoke() = PhotoThumbGrid(title, onClick, modifier)
}
