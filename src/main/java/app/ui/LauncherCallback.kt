/*
 * Exposes a launcher whose contract is read from a State on each access and whose launch calls are
 * forwarded to whatever launcher LauncherHolder holds at that moment. Launching before the
 * holder's launcher is set throws IllegalStateException.
 */
package app.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.State
import androidx.core.app.ActivityOptionsCompat

@Suppress("UNCHECKED_CAST")
class LauncherCallback(val holder: LauncherHolder, val state: State<*>) : ActivityResultLauncher<Any?>() {
    override val contract: ActivityResultContract<Any?, *> get() = state.value as ActivityResultContract<Any?, *>

    /**
     * unregister always throws here; registration and disposal go through the holder's launcher.
     */
    override fun unregister() {
        throw UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult")
    }

    override fun launch(input: Any?, options: ActivityOptionsCompat?) {
        (holder.launcher ?: throw IllegalStateException("Launcher has not been initialized")).launch(input, options)
    }
}
