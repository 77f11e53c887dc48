/*
 * Composition local for a launcher value; it falls back to LocalDefaults.launcherDefault when no
 * value is provided.
 */
package app.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import core.LocalDefaults

object LocalLauncherKey {
    val local: ProvidableCompositionLocal<Any?> = compositionLocalOf(defaultFactory = LocalDefaults.launcherDefault)
}
