package app.ui.screen

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.compose.DisposeResetHandle
import com.lorvito.app.data.model.CardType
import kotlin.jvm.internal.n_2

internal class DisposableEffectLambda2(
    val dialogState: MutableState<OpenDialog>,
    val dismissState: MutableState<String?>,
    val editState: MutableState<String?>,
    val saveState: MutableState<String?>,
    val tagState: MutableState<Tag?>,
    val pendingState: MutableState<PendingPhoto?>,
    val selectionState: MutableState<Tag?>,
    val sortState: MutableState<SortOrder>,
    val filterState: MutableState<CardType?>,
    val searchState: MutableState<String>
) : (DisposableEffectScope) -> DisposeResetHandle {
    override fun invoke(scope: DisposableEffectScope): DisposeResetHandle {
        // This runs when the effect enters composition. It stores in n_2.b_3 a ResetFormLambda
        // that captures all ten states, replacing any earlier value there.
        n_2.b_3 = ResetFormLambda(
            dialogState, dismissState, editState, saveState, tagState,
            pendingState, selectionState, sortState, filterState, searchState
        )
        return DisposeResetHandle(1)
    }
}
