@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package navcompose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator

/** When a shown dialog entry leaves composition, its transition completes and it leaves the list. */
class EntryDisposeResult(
    private val navigator: DialogNavigator,
    private val entry: NavBackStackEntry,
    private val entries: SnapshotStateList<NavBackStackEntry>
) : DisposableEffectResult {
    override fun dispose() {
        navigator.onTransitionComplete(entry)
        entries.remove(entry)
    }
}
