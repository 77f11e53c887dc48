package app.ui.screen

import androidx.compose.runtime.MutableState

private suspend fun LockoutCountdown(
    mode: LockoutMode,
    deadline: MutableState<Long>,
    message: MutableState<String?>,
    isLocked: MutableState<Boolean>,
) {
    // Any mode other than VERIFY never locks.
    if (mode != LockoutMode.VERIFY) return
    var restored = false
    // Tick once per second until the lockout deadline has passed
    while (System.currentTimeMillis() < lockUntilMillis(deadline)) {
        val remain = lockUntilMillis(deadline) - System.currentTimeMillis()
        // Seconds round up: 1500 ms left shows 2, 999 ms shows 1.
        message.value = "错误次数过多，请 ${(remain / 1000).toInt() + 1} 秒后重试"
        isLocked.value = true
        kotlinx.coroutines.delay(1000L)
        // Set only after a tick, so an expired deadline leaves the message untouched.
        restored = true
    }
    if (restored) {
        message.value = "请画出手势密码"
        isLocked.value = false
    }
}
