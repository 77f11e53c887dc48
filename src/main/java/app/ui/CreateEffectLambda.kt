/*
 * Packs several unrelated actions into one function object and chooses among them by kind. Kinds 0
 * and 2 go through the DisposableEffectScope overload: kind 0 adds a back callback for a lifecycle
 * owner and returns a LauncherDisposable that cancels it, while other kinds add a dialog entry to
 * a SnapshotStateList and return an EntryDisposeResult. Kind 1 forwards a back-stack entry to a
 * navigator, and kind 3 records a selected tag and its index. Kind 4 and any kind above it go
 * through the Throwable overload, which passes an element that was not delivered to its handler;
 * the cause argument is never read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.compose.DialogNavigator
import channels.ChannelState
import channels.ChannelSymbols
import com.lorvito.app.data.model.TagItem
import core.BackDispatcher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.callUndeliveredElement
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import kotlinx.coroutines.handleCoroutineException
import navcompose.EntryDisposeResult

@Suppress("UNCHECKED_CAST")
class CreateEffectLambda(val holder: Any?, val owner: Any?, val extra: Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * Only kind 0 adds a back callback; every other kind that reaches here treats the slots as
     * dialog entries.
     */
    fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        if (kind == 0) {
            val dispatcher = holder as BackDispatcher
            val lifecycleOwner = owner as LifecycleOwner
            val callback = extra as BackCallback
            dispatcher.addCallback(lifecycleOwner, callback)
            // On dispose, kind 1 of LauncherDisposable cancels each of this callback's
            // cancellables.
            return LauncherDisposable(callback, 1)
        }
        val entries = holder as SnapshotStateList<NavBackStackEntry>
        val entry = owner as NavBackStackEntry
        // The entry is added now, and EntryDisposeResult receives the same navigator, entry and
        // list for its disposal.
        entries.add(entry)
        val navigator = extra as DialogNavigator
        return EntryDisposeResult(navigator, entry, entries)
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> invoke(p1 as DisposableEffectScope)
            1 -> {
                val entry = p1 as NavBackStackEntry
                var destination: NavDestination? = entry.destination
                val isDestination = destination is NavDestination
                var result: NavBackStackEntry? = null
                if (!isDestination) {
                    destination = null
                }
                if (destination != null) {
                    val navigator = holder as Navigator<NavDestination>
                    // A null return means there is no entry. Returning the same destination keeps
                    // the original entry. A different destination gets a new back-stack entry
                    // whose arguments are the original ones with that destination's defaults
                    // added.
                    val navigated = navigator.navigate(destination, entry.arguments, extra as NavOptions?, null)
                    var current: NavBackStackEntry? = entry
                    if (navigated == null) {
                        current = null
                    } else if (navigated != destination) {
                        current = navigator.state.createBackStackEntry(navigated, navigated.addInDefaultArgs(entry.arguments))
                    }
                    result = current
                }
                result
            }
            2 -> invoke(p1 as DisposableEffectScope)
            3 -> {
                // The index may arrive as any Number and is narrowed with toInt; for example, a
                // Long 3 becomes the Int 3.
                val index = (p1 as Number).toInt()
                val selectedId = owner as MutableState<Any?>
                // holder must be non-null, or !! throws before either state changes.
                val item = (holder as TagItem?)!!
                selectedId.value = item.uid
                (extra as MutableState<Any?>).value = index
                Unit
            }
            4 -> {
                invoke(p1 as Throwable?)
                Unit
            }
            else -> {
                invoke(p1 as Throwable?)
                Unit
            }
        }
    }

    fun invoke(cause: Throwable?) {
        if (kind == 4) {
            // When holder is the ChannelSymbols.marker object, no handler is called.
            if (holder !== ChannelSymbols.marker) {
                val onUndelivered = (owner as ChannelState).onUndeliveredElement
                // Here holder is the element and owner the channel state; !! requires the channel
                // to have an onUndeliveredElement handler.
                onUndelivered!!.callUndeliveredElement(holder, extra as CoroutineContext)
            }
        } else {
            // In this branch the slots swap roles: holder is the handler and owner is the element.
            val onUndelivered = holder as (Any?) -> Any?
            val context = extra as CoroutineContext
            // The catching variant returns the handler's failure instead of throwing it; a
            // non-null failure is passed to handleCoroutineException with the context.
            val failure = (onUndelivered as (Any?) -> Unit).callUndeliveredElementCatchingException(owner, null)
            if (failure != null) {
                handleCoroutineException(context, failure)
            }
        }
    }
}
