@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.activity.Cancellable
import events.StopListener
import result.ListenerHandle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * kind picks the teardown: 0 calls unregister on the holder's launcher, 1 cancels the back callback's
 * cancellables, anything else calls the stop hook.
 */
class LauncherDisposable(val target: Any?, val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 0) {
            (target as LauncherHolder).launcher?.unregister() ?: throw IllegalStateException("Launcher has not been initialized")
        } else if (kind == 1) {
            for (c in (target as BackCallback).cancellables as CopyOnWriteArrayList<*>) {
                (c as Cancellable).cancel()
            }
        } else {
            ((target as ListenerHandle).listener as StopListener).onStopHook()
        }
    }
}
