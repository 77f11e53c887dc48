@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.activity.Cancellable
import java.util.concurrent.CopyOnWriteArrayList

/** A back callback: its enabled flag, the hook told when the flag changes, and what to cancel on removal. */
open class BackCallback(var enabled: Boolean) {
    var enabledChangedCallback: (() -> Unit)? = null
    internal val cancellables = CopyOnWriteArrayList<Cancellable>()
}
