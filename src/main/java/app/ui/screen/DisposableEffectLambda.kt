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
) : (DisposableEffectScope) -> DisposableEffectResult {
        override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
                // A new observer is built each time the effect runs, and it captures all ten
                // states.
                val observer = LifecycleResetObserver(
                        state1, state2, state3, state4, state5,
                        state6, state7, state8, state9, state10
                )
                // onDispose removes this same instance. Without that, the lifecycle would keep
                // holding the ten states after the composable leaves.
                owner.addObserver(observer)
                return scope.onDispose {
                        owner.removeObserver(observer)
                }
        }
}
