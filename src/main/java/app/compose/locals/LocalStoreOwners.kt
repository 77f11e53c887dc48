package app.compose.locals

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

/** Composition local for the current store owner; when none is provided, the owner is taken from the current view. */
val LocalStoreOwner: ProvidableCompositionLocal<ViewModelStoreOwner?> =
    compositionLocalOf { null }

@Composable
fun currentViewModelStoreOwner(): ViewModelStoreOwner? {
    val provided = LocalStoreOwner.current
    // A provided owner takes precedence; the view is used only when the local is still null.
    return provided ?: LocalView.current.findViewTreeViewModelStoreOwner()
}
