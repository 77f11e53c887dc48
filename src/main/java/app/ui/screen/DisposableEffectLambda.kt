/*
 * Ties a lifecycle observer to a DisposableEffect. Each time the effect runs, a
 * LifecycleResetObserver built from ten shared mutable states is registered on the given
 * Lifecycle. When the effect is disposed, that same observer is removed again. The states are only
 * handed on to the observer and are never read or written here.
 */
package app.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle

@Suppress(
        "UNCHECKED_CAST",
        "USELESS_CAST",
        "unused",
        "UNUSED_PARAMETER",
        "VARIABLE_WITH_REDUNDANT_INITIALIZER",
        "CAST_NEVER_SUCCEEDS",
        "UNUSED_VALUE"
)
class DisposableEffectLambda(
        private val owner: Lifecycle,
        private val skipFlybackState: MutableState<Any?>,
        private val cardVerifiedState: MutableState<Any?>,
        private val cardNfcMessageState: MutableState<Any?>,
        private val cardNfcSuccessState: MutableState<Any?>,
        private val selectedIndexState: MutableState<Any?>,
        private val selectedUidState: MutableState<Any?>,
        private val messageSelectedIndexState: MutableState<Any?>,
        private val homeMessageCardState: MutableState<Any?>,
        private val viewingPhotoUidState: MutableState<Any?>,
        private val viewingPhotoPageState: MutableState<Any?>
) : (DisposableEffectScope) -> DisposableEffectResult {
        /**
         * A new observer is built on every run of the effect, so each registration is paired with
         * its own removal.
         */
        override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
                val observer = LifecycleResetObserver(
                        skipFlybackState, cardVerifiedState, cardNfcMessageState, cardNfcSuccessState, selectedIndexState,
                        selectedUidState, messageSelectedIndexState, homeMessageCardState, viewingPhotoUidState, viewingPhotoPageState
                )
                owner.addObserver(observer)
                // Removing the exact instance that was added keeps a re-run or disposed effect
                // from leaving observers registered on the lifecycle that still hold these states.
                return scope.onDispose {
                        owner.removeObserver(observer)
                }
        }
}
