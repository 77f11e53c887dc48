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
        private val state1: MutableState<Any?>,
        private val state2: MutableState<Any?>,
        private val state3: MutableState<Any?>,
        private val state4: MutableState<Any?>,
        private val state5: MutableState<Any?>,
        private val state6: MutableState<Any?>,
        private val state7: MutableState<Any?>,
        private val state8: MutableState<Any?>,
        private val state9: MutableState<Any?>,
        private val state10: MutableState<Any?>
) : () -> Unit {
        override fun invoke() {
                // Only state1 becomes true. state10 resets to the number 0, and the rest become
                // false or null. All states are typed Any?, so a wrong value type is not caught at
                // compile time.
                state1.value = true
                state2.setPhotoPickerOpen(false)
                state3.value = null
                state4.setDeleteDialogOpen(false)
                state5.value = null
                state6.value = null
                state7.value = false
                state8.value = null
                state9.value = null
                state10.value = 0
        }
}
