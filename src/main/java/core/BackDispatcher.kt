package core

import androidx.lifecycle.LifecycleOwner
import app.ui.BackCallback

/** Where a back callback is registered for as long as a lifecycle owner lives. */
interface BackDispatcher {
    fun addCallback(owner: LifecycleOwner, callback: BackCallback)
}
