// Reaches into coroutine and navigation internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaverScope
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavHostController
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState

/**
 * Holds shared lambda and function values in its companion, each built once and reused by every
 * caller.
 */
class ComposableSingleton {
    companion object {
        /**
         * Builds the controller's saved state as a Bundle that is created only when some section
         * has data, so a controller with nothing to save yields null; each section goes under its
         * own key.
         */
        @JvmField val NAV_STATE_SAVER: (SaverScope, NavHostController) -> Bundle? = { _, navController ->
            val navControllerState = ArrayList<String>()
            val backStackStates = Bundle()
            for ((name, navigator) in navController.navigatorProvider.navigators) {
                // No navigator saves state of its own here, so no name is collected.
            }
            var state: Bundle? = if (navControllerState.isEmpty()) null else Bundle()
            if (navControllerState.isNotEmpty()) {
                // The names list is non-empty here, so the same test above has already created
                // state, which lets the !! hold.
                backStackStates.putStringArrayList("android-support-nav:controller:navigatorState:names", navControllerState)
                state!!.putBundle("android-support-nav:controller:navigatorState", backStackStates)
            }
            if (navController.backQueue.isNotEmpty()) {
                state = state ?: Bundle()
                // One slot per queued entry, filled in the queue's iteration order.
                val backStackEntrySavedState = arrayOfNulls<Parcelable>(navController.backQueue.size)
                var index = 0
                for (backStackEntry in navController.backQueue) {
                    backStackEntrySavedState[index] = NavBackStackEntryState(backStackEntry)
                    index++
                }
                state.putParcelableArray("android-support-nav:controller:backStack", backStackEntrySavedState)
            }
            if (navController.backStackMap.isNotEmpty()) {
                state = state ?: Bundle()
                // Destination ids and entry ids go into two parallel lists, and the shared index
                // keeps position k of each on the same pair; a map {5→"a", 9→null} gives [5, 9]
                // and ["a", null].
                val backStackDestIds = IntArray(navController.backStackMap.size)
                val backStackIds = ArrayList<String?>()
                var index = 0
                for ((id, entryId) in navController.backStackMap) {
                    backStackDestIds[index] = id
                    backStackIds.add(entryId)
                    index++
                }
                state.putIntArray("android-support-nav:controller:backStackDestIds", backStackDestIds)
                state.putStringArrayList("android-support-nav:controller:backStackIds", backStackIds)
            }
            if (navController.backStackStates.isNotEmpty()) {
                state = state ?: Bundle()
                val backStackStatesKeys = ArrayList<String>()
                // Each entry id gets its own array under a key suffixed with that id, and the ids
                // are then listed under the plain key so a reader can find every suffixed array.
                for ((entryId, states) in navController.backStackStates) {
                    backStackStatesKeys.add(entryId)
                    val statesArray = arrayOfNulls<Parcelable>(states.size)
                    states.forEachIndexed { i, stateBundle ->
                        statesArray[i] = stateBundle
                    }
                    state.putParcelableArray("android-support-nav:controller:backStackStates:$entryId", statesArray)
                }
                state.putStringArrayList("android-support-nav:controller:backStackStates", backStackStatesKeys)
            }
            if (navController.deepLinkHandled) {
                state = state ?: Bundle()
                // Written only when true, so an absent key stands for false.
                state.putBoolean("android-support-nav:controller:deepLinkHandled", navController.deepLinkHandled)
            }
            state
        }
        @JvmField val NEW_KEY_LABEL: @Composable () -> Unit = { Text("新建钥匙卡") }
        @JvmField val DETAIL_LABEL: @Composable () -> Unit = { Text("查看信息") }
        /**
         * Fold step for printing a context: the first element appears alone and later ones follow
         * a comma, so A then B give "A, B".
         */
        @JvmField val CONTEXT_TO_STRING: (String, CoroutineContext.Element) -> String = { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" }
        /**
         * Fold step that re-adds each element through combineContext, while CONTEXT_COMBINE_ALT
         * uses the plus operator instead.
         */
        @JvmField val CONTEXT_COMBINE: (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { acc, element -> combineContext(element, acc) }
        @JvmField val CONTEXT_COMBINE_ALT: (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { acc, element -> acc + element }
        /**
         * Ignores every element and returns the starting value unchanged.
         */
        @JvmField val BOOLEAN_REDUCE: (Boolean, CoroutineContext.Element) -> Boolean = { previous, _ -> previous }
        @JvmField val EQUALS_COMPARATOR: (Any?, Any?) -> Boolean = { a, b -> a == b }
        /**
         * Counts elements, so a fold from 0 over three elements yields 3.
         */
        @JvmField val INT_COUNT: (Number, CoroutineContext.Element) -> Int = { count, _ -> count.toInt() + 1 }
        @JvmField val STATE_UPDATE: (Any?, CoroutineContext.Element) -> Any? = { state, element ->
            if (element is ThreadContextElement<*>) {
                // A non-Int state counts as 1; a count of 0 is replaced by the element itself,
                // otherwise it grows by one, so 2 becomes 3. Other elements leave the state as is.
                val count = state as? Int ?: 1
                if (count == 0) element else count + 1
            } else state
        }
        /**
         * Keeps the first ThreadContextElement met during the fold and ignores later ones.
         */
        @JvmField val THREAD_LOCAL_FIND: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = { found, element ->
            found ?: (element as? ThreadContextElement<*>)
        }
        private val THREAD_CONTEXT_RESTORE: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
            if (element is ThreadContextElement<*>) {
                // Applies the element to the current thread, stores the returned old value and the
                // element at slot i, then advances i, so slots fill in fold order and both arrays
                // need room for every such element.
                val old = element.updateThreadContext(state.context)
                val index = state.i
                state.values[index] = old
                state.i = index + 1
                @Suppress("UNCHECKED_CAST")
                state.elements[index] = element as ThreadContextElement<Any?>
            }
            state
        }

        // Adds the element, keeping any continuation interceptor last.
        fun combineContext(element: CoroutineContext.Element, acc: CoroutineContext): CoroutineContext {
            // Removing the key first makes a repeated key replace the old element instead of
            // adding a second one. Example: acc [Job, Dispatcher] plus Name gives
            // CombinedContext(CombinedContext(Job, Name), Dispatcher).
            val plus = acc.minusKey(element.key)
            if (plus === EmptyCoroutineContext) return element
            val interceptor = plus[ContinuationInterceptor]
            if (interceptor == null) return CombinedContext(plus, element)
            val left = plus.minusKey(ContinuationInterceptor)
            return if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else CombinedContext(CombinedContext(left, element), interceptor)
        }
    }
}
