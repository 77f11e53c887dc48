/*
 * Builds the pattern-lock screen. PatternLockScreen works out the grid geometry and sets up the
 * screen's state holders. It restarts a lockout countdown each time the lock deadline changes, and
 * passes everything to PatternLockContent inside a Scaffold topped by setting_mainTopBar. The lock
 * deadline and miss count are read back from the preferences at first composition, so values
 * stored there carry over into a later visit. All other state lives only in remember and starts
 * fresh whenever the screen enters composition.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.ui.theme.ErrorRed
import theme.AppBackground

/**
 * The pattern-lock screen: SETUP hands a pattern drawn twice to onSuccess; VERIFY checks the drawing
 * against storedHash ("v2:" salt ":" hash) and calls onUnlock, counting misses in the app's prefs
 * and locking input for 30 s after the fifth.
 */
@Composable
fun PatternLockScreen(
    mode: PatternLockStep,
    storedHash: String,
    onSuccess: (String) -> Unit,
    onCancel: () -> Unit,
    onUnlock: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // The file name and the keys read below must match wherever the lockout is written, or these
    // reads fall back to their defaults.
    val prefs = remember { context.getSharedPreferences("lorvito_prefs", Context.MODE_PRIVATE) }
    val density = LocalDensity.current
    // The canvas is treated as square and as wide as the screen minus 64 dp. For example, a 360 dp
    // wide screen gives 296 dp, which becomes pixels at the current density.
    val canvasPx = with(density) { (LocalConfiguration.current.screenWidthDp.dp - 64.dp).toPx() }
    val dotRadiusPx = with(density) { 16.dp.toPx() }
    // 3x3 dots, row by row, a quarter of the canvas apart.
    val dots = remember(canvasPx) {
        (0 until 3).flatMap { row -> (0 until 3).map { col -> Offset((col + 1) * canvasPx / 4, (row + 1) * canvasPx / 4) } }
    }
    // The remember has no key, so the prompt is chosen from mode only once and a later mode change
    // does not reset it.
    val message = remember { mutableStateOf(if (mode == PatternLockStep.SETUP) "请设置手势密码" else "请画出手势密码") }
    val errorFlag = remember { mutableStateOf(false) }
    // 0 stands for no stored deadline, and failCount starts at 0 when no misses are stored.
    val lockUntil = remember { mutableStateOf(prefs.getLong("pattern_lock_until", 0L)) }
    val failCount = remember { mutableStateOf(prefs.getInt("pattern_fail_count", 0)) }
    val selectedDots = remember { mutableStateOf<List<Int>>(emptyList()) }
    val pointer = remember { mutableStateOf<Offset?>(null) }
    val firstPattern = remember { mutableStateOf("") }

    // Keyed on lockUntil, so each new deadline cancels the running countdown and starts a new one
    // with the updated value.
    LaunchedEffect(lockUntil.value) { LockoutCountdown(mode, lockUntil, message, errorFlag) }

    Scaffold(
        topBar = { setting_mainTopBar(mode, onCancel) },
        containerColor = AppBackground
    ) { padding ->
        val lineColor = if (errorFlag.value) ErrorRed else Color.White
        // PatternLockContent returns a function of the Scaffold padding, which is applied at once.
        // lineColor fills two colour parameters.
        PatternLockContent(
            density, message, errorFlag, canvasPx, mode, dots, lockUntil, dotRadiusPx, selectedDots, pointer,
            firstPattern, onSuccess, storedHash, prefs, onUnlock, failCount, lineColor, lineColor
        )(padding)
    }
}

/** Top bar of the pattern-lock screen: its title and a back arrow that calls onCancel. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun setting_mainTopBar(mode: PatternLockStep, onCancel: () -> Unit) {
    // The transparent container lets the screen background show behind the bar.
    TopAppBar(
        title = { Text(if (mode == PatternLockStep.SETUP) "设置手势密码" else "验证手势密码", color = Color.White) },
        navigationIcon = {
            IconButton(onClick = onCancel) {
                Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = Color.White)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}
