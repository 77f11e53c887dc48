package app.ui

import androidx.compose.runtime.State
import kotlin.jvm.internal.n_2

class LauncherCallback(val holder: LauncherHolder, val state: State<*>) : n_2() {
    /**
     * E always throws here; registration and disposal go through the holder's launcher.
     */
    override fun E() {
        throw UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult")
    }

    /**
     * Forwards to the holder's launcher, and throws if it is not set yet.
     */
    override fun q(input: Any?) {
        (holder.launcher ?: throw IllegalStateException("Launcher has not been initialized")).q(input)
    }
}
