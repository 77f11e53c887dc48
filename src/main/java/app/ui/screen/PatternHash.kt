package app.ui.screen

import app.ui.action.HomeRoute
import java.security.MessageDigest

/** The stored form of a pattern: hex SHA-256 of the salt followed by the pattern's UTF-8 bytes. */
fun hashPattern(pattern: String, salt: ByteArray): String {
    val digest = MessageDigest.getInstance("SHA-256")
    digest.update(salt)
    return digest.digest(pattern.toByteArray(Charsets.UTF_8)).joinToString("", transform = HomeRoute.hexDigits)
}
