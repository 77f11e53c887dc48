package app.ui2

/** Told whether a restore succeeded. */
interface RestoreCallback : (Boolean) -> Unit
