package app.ui.screen

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.compose.DisposeResetHandle
import com.lorvito.app.secretLazy

internal class DisposableEffectLambda2(
    val dialogState: MutableState<*>,
    val dismissState: MutableState<*>,
    val editState: MutableState<*>,
    val saveState: MutableState<*>,
    val tagState: MutableState<*>,
    val pendingState: MutableState<*>,
    val selectionState: MutableState<*>,
    val sortState: MutableState<*>,
    val filterState: MutableState<*>,
    val searchState: MutableState<*>
) : (DisposableEffectScope) -> DisposeResetHandle {
    override fun invoke(scope: DisposableEffectScope): DisposeResetHandle {
        // This runs when the effect enters composition. It stores in secretLazy a ResetFormLambda
        // that captures all ten states, replacing any earlier value there.
        secretLazy = ResetFormLambda(
            dialogState.any(), dismissState.any(), editState.any(), saveState.any(), tagState.any(),
            pendingState.any(), selectionState.any(), sortState.any(), filterState.any(), searchState.any()
        )
        return DisposeResetHandle(1)
    }
}

@Suppress("UNCHECKED_CAST")
private fun MutableState<*>.any() = this as MutableState<Any?>
