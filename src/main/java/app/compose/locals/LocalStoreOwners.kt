package app.compose.locals

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.c1_2
import y2.a0_2

/** Composition local for the current store owner; when none is provided, the owner is taken from the current view. */
val LocalStoreOwner: ProvidableCompositionLocal<c1_2?> =
    compositionLocalOf { null }

@Composable
fun currentViewModelStoreOwner(): c1_2 {
    val provided = LocalStoreOwner.current
    // A provided owner takes precedence; the view is used only when the local is still null.
    return provided ?: a0_2.o(LocalView.current)
}
