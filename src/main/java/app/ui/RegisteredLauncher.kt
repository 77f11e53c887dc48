/*
 * Turns a registry key into an ActivityResultLauncher. launch looks up the request code stored for
 * the key and passes the launch to the registry. unregister releases the key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

/** The launcher a registry hands out for a registered key (kind 1): launches through the registry. */
class RegisteredLauncher(
    private val registry: ActivityResultRegistry,
    private val key: String,
    override val contract: ActivityResultContract<Any?, *>,
    private val kind: Int
) : ActivityResultLauncher<Any?>() {
    override fun launch(input: Any?, options: ActivityOptionsCompat?) {
        // The key must still be in keyToRc. Before registration, or after unregister removes it,
        // the lookup gives null and launch throws instead of launching.
        val requestCode = registry.keyToRc[key] ?: throw IllegalStateException("Launcher has not been registered")
        registry.onLaunch(requestCode, contract, input, options)
    }

    override fun unregister() = registry.unregister(key)
}
