/*
 * Runs an endless pointer-event loop for a pattern-lock grid. Touches become an ordered list of
 * dot indices in caller-owned MutableState objects, which the UI reads to draw the selection, the
 * trailing line and the messages. When the finger lifts, SETUP mode records the pattern and asks
 * for a matching second drawing. VERIFY mode checks the pattern against storedHash instead. In
 * VERIFY, failures count up and are written to SharedPreferences, and the fifth failure starts a
 * 30-second lockout.
 */
package app.ui.screen

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.ui.action.HomeRoute
import java.security.MessageDigest
import kotlin.math.sqrt

suspend fun AwaitPointerEventScope.PatternPointerCoroutine(
    mode: PatternLockStep,
    dotPositions: List<Offset>,
    lockUntil: MutableState<Long>,
    hitRadius: Float,
    selectedDots: MutableState<List<Int>>,
    pointerPosition: MutableState<Offset?>,
    errorFlag: MutableState<Boolean>,
    firstPattern: MutableState<String>,
    message: MutableState<String>,
    onSuccess: (String) -> Unit,
    storedHash: String,
    prefs: SharedPreferences,
    onUnlock: (() -> Unit)?,
    failCount: MutableState<Int>
) {
    while (true) {
        val event = awaitPointerEvent()
        // All changes are consumed before the lockout check, so gestures made during a lockout
        // still never reach other handlers.
        event.changes.forEach { it.consume() }
        // While locked, events are skipped entirely and the current selection stays as it is.
        if (mode == PatternLockStep.VERIFY && System.currentTimeMillis() < lockUntil.value) continue

        event.changes.firstOrNull()?.let { ch ->
            val px = ch.position.x
            val py = ch.position.y
            // A dot is hit within 2.5 times hitRadius of its center. For example, with hitRadius
            // 20 a touch 49 px away still counts. Where ranges overlap, the first dot in list
            // order wins.
            val idx = dotPositions.indexOfFirst {
                sqrt((px - it.x) * (px - it.x) + (py - it.y) * (py - it.y)) < hitRadius * 2.5f
            }

            // A dot can join the pattern only once. Passing over an already selected dot only
            // moves the trailing pointer.
            if (ch.pressed && idx >= 0 && idx !in selectedDots.value) {
                selectedDots.value = selectedDots.value + idx
                pointerPosition.value = Offset(px, py)
                errorFlag.value = false
                // The setup prompt stays visible only during the first SETUP drawing; in every
                // other case the message is cleared.
                message.value = if (mode == PatternLockStep.SETUP && firstPattern.value.isEmpty()) "请设置手势密码" else ""
            } else if (ch.pressed) {
                pointerPosition.value = Offset(px, py)
            } else if (!ch.pressed) {
                pointerPosition.value = null
                if (selectedDots.value.isNotEmpty()) {
                    // Indices are joined with no separator, so dots 0, 4, 8, 5 become "0485". An
                    // index of 10 or more adds two characters.
                    val pattern = selectedDots.value.joinToString("")
                    when (mode) {
                        PatternLockStep.SETUP -> {
                            // A pattern with fewer than four dots is rejected without touching
                            // firstPattern.
                            if (selectedDots.value.size >= 4) {
                                if (firstPattern.value.isEmpty()) {
                                    firstPattern.value = pattern
                                    message.value = "请再次画出手势密码确认"
                                    selectedDots.value = emptyList()
                                } else if (pattern == firstPattern.value) {
                                    // selectedDots is not cleared on success; onSuccess receives
                                    // the plain, unhashed pattern string.
                                    onSuccess(pattern)
                                } else {
                                    message.value = "两次不一致，请重新设置"
                                    errorFlag.value = true
                                    // On a mismatch, firstPattern is cleared, so the user must
                                    // start again from the first drawing.
                                    firstPattern.value = ""
                                    selectedDots.value = emptyList()
                                }
                            } else {
                                message.value = "至少连接4个点"
                                errorFlag.value = true
                                selectedDots.value = emptyList()
                            }
                        }
                        PatternLockStep.VERIFY -> {
                            // The lockout is checked again at lift, for a gesture that was already
                            // under way when the lock began.
                            if (System.currentTimeMillis() < lockUntil.value) {
                                selectedDots.value = emptyList(); return@let
                            }
                            val stored = storedHash
                            // Two stored formats are accepted: "v2:<saltHex>:<hash>", checked with
                            // hashPattern, or a bare hex SHA-256 of the UTF-8 pattern. An empty
                            // stored value never matches.
                            val valid = if (stored.isEmpty()) false
                                        else if (stored.startsWith("v2:")) {
                                val parts = stored.removePrefix("v2:").split(":")
                                if (parts.size == 2) {
                                    val saltHex = parts[0]
                                    // The salt must have a nonzero, even hex length, and each pair
                                    // of characters becomes one byte. For example, "0aff" gives
                                    // the bytes 10 and -1. A non-hex character yields null, and
                                    // the check fails.
                                    val saltBytes = if (saltHex.length % 2 == 0 && saltHex.isNotEmpty()) {
                                        try { ByteArray(saltHex.length/2) { saltHex.substring(it*2, it*2+2).toInt(16).toByte() } }
                                        catch (_: NumberFormatException) { null }
                                    } else null
                                    saltBytes != null && hashPattern(pattern, saltBytes) == parts[1]
                                } else false
                            } else {
                                MessageDigest.getInstance("SHA-256").digest(pattern.toByteArray(Charsets.UTF_8)).joinToString("", transform = HomeRoute.hexDigits) == stored
                            }
                            if (valid) {
                                failCount.value = 0
                                // A correct pattern resets both the in-memory counter and the
                                // persisted counter and lock time before onUnlock runs.
                                prefs.edit().putInt("pattern_fail_count", 0).putLong("pattern_lock_until", 0L).apply()
                                onUnlock?.invoke()
                            } else {
                                failCount.value++
                                if (failCount.value >= 5) {
                                    // On the fifth failure, the lock is set to 30,000 ms from now
                                    // and the counter returns to 0, so five new tries follow the
                                    // lockout.
                                    lockUntil.value = System.currentTimeMillis() + 30_000L
                                    failCount.value = 0
                                    prefs.edit().putInt("pattern_fail_count", 0).putLong("pattern_lock_until", lockUntil.value).apply()
                                } else {
                                    prefs.edit().putInt("pattern_fail_count", failCount.value).apply()
                                    // For example, after two failures the message shows 3 tries
                                    // left.
                                    message.value = "手势密码错误，还可尝试 ${5 - failCount.value} 次"
                                }
                                errorFlag.value = true; selectedDots.value = emptyList()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
