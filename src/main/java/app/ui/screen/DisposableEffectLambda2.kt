package app.ui.screen

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.compose.DisposeResetHandle
import com.lorvito.app.secretLazy

internal class DisposableEffectLambda2(
    val dialogState: MutableState<Any?>,
    val dismissState: MutableState<Any?>,
    val editState: MutableState<Any?>,
    val saveState: MutableState<Any?>,
    val tagState: MutableState<Any?>,
    val pendingState: MutableState<Any?>,
    val selectionState: MutableState<Any?>,
    val sortState: MutableState<Any?>,
    val filterState: MutableState<Any?>,
    val searchState: MutableState<Any?>
) : (DisposableEffectScope) -> DisposeResetHandle {
    override fun invoke(scope: DisposableEffectScope): DisposeResetHandle {
        // This runs when the effect enters composition. It stores in secretLazy a ResetFormLambda
        // that captures all ten states, replacing any earlier value there.
        secretLazy = ResetFormLambda(
            dialogState, dismissState, editState, saveState, tagState,
            pendingState, selectionState, sortState, filterState, searchState
        )
        return DisposeResetHandle(1)
    }
}
