/*
 * Counts down a verify-mode lockout once per second, showing the remaining seconds and keeping
 * isLocked true until the deadline passes.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState

internal suspend fun LockoutCountdown(
    mode: PatternLockStep,
    deadline: MutableState<Long>,
    message: MutableState<String>,
    isLocked: MutableState<Boolean>,
) {
    if (mode != PatternLockStep.VERIFY) return
    var restored = false
    // Tick once per second until the lockout deadline has passed
    while (System.currentTimeMillis() < deadline.value) {
        val remain = deadline.value - System.currentTimeMillis()
        // Rounds up: 2500 ms remaining shows 2 + 1 = 3.
        message.value = "错误次数过多，请 ${(remain / 1000).toInt() + 1} 秒后重试"
        isLocked.value = true
        kotlinx.coroutines.delay(1000L)
        restored = true
    }
    // Stays false when the deadline had already passed, which leaves both states untouched.
    if (restored) {
        message.value = "请画出手势密码"
        isLocked.value = false
    }
}
