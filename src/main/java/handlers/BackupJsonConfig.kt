package handlers

import kotlinx.serialization.json.JsonBuilder

/** The settings of the JSON that backups hold: a newer backup's unknown fields are skipped. */
object BackupJsonConfig {
    @JvmField
    val JSON_CONFIG: JsonBuilder.() -> Unit = {
        ignoreUnknownKeys = true
        // The times default to "now", so they are always written, or a restore would change them.
        encodeDefaults = true
    }
}
