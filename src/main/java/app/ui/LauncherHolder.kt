/*
 * Shared mutable slot for the registered launcher; it stays null until registration sets it.
 */
package app.ui

import androidx.activity.result.ActivityResultLauncher

class LauncherHolder {
    var launcher : ActivityResultLauncher<Any?>? = null
}
