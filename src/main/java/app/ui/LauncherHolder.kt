package app.ui

import kotlin.jvm.internal.n_2

/**
 * Stays null until registration sets it; disposing before then throws.
 */
class LauncherHolder {
    var launcher : n_2? = null
}
