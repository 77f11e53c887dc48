package events

/** Told when the owner it listens to stops. */
interface StopListener {
    fun onStopHook()
}
