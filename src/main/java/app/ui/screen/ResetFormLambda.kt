package app.ui.screen

import androidx.compose.runtime.MutableState

@Suppress(
        "UNCHECKED_CAST",
        "USELESS_CAST",
        "unused",
        "UNUSED_PARAMETER",
        "VARIABLE_WITH_REDUNDANT_INITIALIZER",
        "CAST_NEVER_SUCCEEDS",
        "UNUSED_VALUE"
)
class ResetFormLambda(
        private val skipNextScanState: MutableState<Any?>,
        private val unlockedState: MutableState<Any?>,
        private val editingFieldState: MutableState<Any?>,
        private val isFieldDirtyState: MutableState<Any?>,
        private val selectedIndexState: MutableState<Any?>,
        private val selectedUidState: MutableState<Any?>,
        private val isExpandAnimatingState: MutableState<Any?>,
        private val pendingEditState: MutableState<Any?>,
        private val photoViewerUidState: MutableState<Any?>,
        private val photoViewerIndexState: MutableState<Any?>
) : () -> Unit {
        override fun invoke() {
                // Only skipNextScanState becomes true. photoViewerIndexState resets to the number 0, and the rest become
                // false or null. All states are typed Any?, so a wrong value type is not caught at
                // compile time.
                skipNextScanState.value = true
                unlockedState.writeBooleanState(false)
                editingFieldState.value = null
                isFieldDirtyState.writeBooleanState(false)
                selectedIndexState.value = null
                selectedUidState.value = null
                isExpandAnimatingState.value = false
                pendingEditState.value = null
                photoViewerUidState.value = null
                photoViewerIndexState.value = 0
        }
}
