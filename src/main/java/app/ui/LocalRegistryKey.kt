/*
 * Composition local for a registry value; it falls back to LocalDefaults.registryDefault when no
 * value is provided.
 */
package app.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import core.LocalDefaults

object LocalRegistryKey {
    val local: ProvidableCompositionLocal<Any?> = compositionLocalOf(defaultFactory = LocalDefaults.registryDefault)
}
