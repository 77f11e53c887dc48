/*
 * Gives a DisposableEffect body for a screen's form state. Entering composition stores a
 * ResetFormLambda over ten states in the shared onPauseRelock hook. The returned handle runs that
 * reset once more when the effect leaves and then clears the hook.
 */
package app.ui.screen

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.compose.DisposeResetHandle
import com.lorvito.app.onPauseRelock

internal class PauseResetEffect(
    val skipNextScanState: MutableState<*>,
    val unlockedState: MutableState<*>,
    val editingFieldState: MutableState<*>,
    val isFieldDirtyState: MutableState<*>,
    val selectedIndexState: MutableState<*>,
    val selectedUidState: MutableState<*>,
    val isExpandAnimatingState: MutableState<*>,
    val pendingEditState: MutableState<*>,
    val photoViewerUidState: MutableState<*>,
    val photoViewerIndexState: MutableState<*>
) : (DisposableEffectScope) -> DisposeResetHandle {
    override fun invoke(scope: DisposableEffectScope): DisposeResetHandle {
        // This runs when the effect enters composition. It stores in onPauseRelock a ResetFormLambda
        // that captures all ten states, replacing any earlier value there.
        onPauseRelock = ResetFormLambda(
            skipNextScanState.any(), unlockedState.any(), editingFieldState.any(), isFieldDirtyState.any(), selectedIndexState.any(),
            selectedUidState.any(), isExpandAnimatingState.any(), pendingEditState.any(), photoViewerUidState.any(), photoViewerIndexState.any()
        )
        // On dispose, kind 1 invokes the hook and then sets it to null, so a later pause does not
        // reset states that are gone.
        return DisposeResetHandle(1)
    }
}

/**
 * An unchecked cast, so a value of the wrong type only fails where it is later read.
 */
@Suppress("UNCHECKED_CAST")
private fun MutableState<*>.any() = this as MutableState<Any?>
