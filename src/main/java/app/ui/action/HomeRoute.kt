package app.ui.action

/** Shared plain actions of the lock screens. */
object HomeRoute {
    /** Two lower-case hex digits of a byte, for joinToString. */
    val hexDigits: (Byte) -> CharSequence = { "%02x".format(it) }

    /** Does nothing with the pattern: the verify screen acts through its unlock callback. */
    val Default: (String) -> Unit = {}
}
