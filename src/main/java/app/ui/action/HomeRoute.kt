package app.ui.action

import androidx.compose.ui.geometry.Offset

/** Shared plain actions of the lock screens. */
object HomeRoute {
    /** Two lower-case hex digits of a byte, for joinToString. */
    val hexDigits: (Byte) -> CharSequence = { "%02x".format(it) }

    /** Does nothing with the pattern: the verify screen acts through its unlock callback. */
    val Default: (String) -> Unit = {}

    /** A long press on a photo does nothing. */
    val LongPressHandler: (Offset) -> Unit = {}
}
