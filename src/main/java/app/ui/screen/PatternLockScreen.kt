/*
 * Runs a 3x3 gesture-pattern screen in two modes: SETUP asks for the same pattern of at least four
 * dots twice and hands it to onPatternSet, while the other mode compares the drawing with a
 * pattern string kept in shared preferences. Drag callbacks on the Canvas add dot indices to
 * selectedPoints, onDragEnd checks the length and mode, and onComplete does the verification and
 * failure bookkeeping. Failure counts and the lockout deadline are committed to preferences before
 * the in-memory state changes, so they survive leaving the screen. Two effects keyed on
 * lockUntilMillis drive the countdown text and restore the prompt once a lockout ends.
 */
package app.ui.screen

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import app.ui.theme.ErrorRed
import kotlinx.coroutines.delay
import theme.AppBackground

/**
 * 密码设置 / 验证界面入口（单一 Scaffold 覆盖全屏）. An earlier version: the app's screens use
 * PatternLockScreen in PatternLockHost.kt, which checks the stored salted hash.
 */
@Composable
fun PatternLockScreenV1(
    mode: PatternLockStep,
    title: String = "",
    onPatternSet: (String) -> Unit,
    onCancel: () -> Unit,
    onSkip: (() -> Unit)? = null
) {
    val view = LocalView.current
    // 深色背景下使用浅色状态栏图标，离开界面时恢复
    DisposableEffect(Unit) {
        // The cast yields null when the view's context is not an Activity, and every later step is
        // then skipped through the safe calls.
        val window = (view.context as? Activity)?.window
        val insetsController = window?.let { WindowCompat.getInsetsController(it, view) }
        val wasLightStatusBars = insetsController?.isAppearanceLightStatusBars
        insetsController?.isAppearanceLightStatusBars = false
        onDispose {
            // Restores only when the effect actually found a controller and read its previous
            // value.
            if (insetsController != null && wasLightStatusBars != null) {
                insetsController.isAppearanceLightStatusBars = wasLightStatusBars
            }
        }
    }
    val context = LocalContext.current
    // The failure count, the lock deadline and the stored pattern all live in this one preferences
    // file, so failures and an active lockout carry over when the screen is left and reopened.
    val prefs = remember { context.getSharedPreferences("lorvito_settings", Context.MODE_PRIVATE) }
    // Both values are read only when this screen first composes; after that onComplete changes
    // them in memory and writes them back.
    var failCount by remember { mutableStateOf(prefs.getInt("pattern_fail_count", 0)) }
    var lockUntilMillis by remember { mutableStateOf(prefs.getLong("pattern_lock_until", 0L)) }

    val density = LocalDensity.current
    val gridSize = 32.dp
    // The canvas width is the screen width less twice gridSize, 64dp in total; for example a 400dp
    // screen at density 1 gives 400 - 64 = 336px.
    val screenWidthPx = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
    val gridSizePx = with(density) { (gridSize * 2).toPx() }
    val canvasSizePx = screenWidthPx - gridSizePx
    // This is the touch radius used by hitIndex. The drawn dots are only a half or a third of it,
    // so the touch target is wider than the visible dot.
    val dotRadiusPx = with(density) { 16.dp.toPx() }

    // 3x3 点阵，点间距为画布宽度的四分之一
    val points = remember(canvasSizePx) {
        (0 until 3).flatMap { col ->
            (0 until 3).map { row ->
                val cellSizePx = canvasSizePx / 4
                // Columns are the outer loop, so index = col * 3 + row and the indices run down
                // each column. With 336px the cell is 84, index 1 sits at (84, 168) and index 3 at
                // (168, 84); these indices, joined by commas, make up the pattern string.
                Offset((col + 1) * cellSizePx, cellSizePx * (row + 1))
            }
        }
    }

    var selectedPoints by remember { mutableStateOf<List<Int>>(emptyList()) }
    var currentPointerPos by remember { mutableStateOf<Offset?>(null) }
    var statusText by remember { mutableStateOf(if (mode == PatternLockStep.SETUP) "请设置手势密码" else "请画出手势密码") }
    // Holds the first SETUP drawing as a comma-joined string; while it is empty, the next accepted
    // drawing counts as the first one.
    var firstPattern by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }

    // Read by the remaining-time text, and ticked each second while locked so that text counts down.
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    // Keyed on the deadline, so a new lockout restarts the ticking; with no lock, or a deadline
    // already past, the loop exits after the first refresh.
    LaunchedEffect(lockUntilMillis) {
        now = System.currentTimeMillis()
        while (now < lockUntilMillis) { delay(1000); now = System.currentTimeMillis() }
    }

    // 锁定结束后恢复提示
    LaunchedEffect(lockUntilMillis) {
        // This also runs on entry, so a lockout left over from an earlier visit turns the prompt
        // red and is cleared once the stored deadline passes.
        val remaining = lockUntilMillis - System.currentTimeMillis()
        if (remaining > 0) {
            isError = true
            delay(remaining)
            statusText = if (mode == PatternLockStep.SETUP) "请设置手势密码" else "请画出手势密码"
            isError = false
        }
    }

    val textColor = if (isError) ErrorRed else Color.White.copy(alpha = 0.8f)
    val subTitleColor = if (isError) ErrorRed else Color.White.copy(alpha = 0.8f)

    Scaffold(
        topBar = { setting_mainTopBar(mode, onCancel = onCancel) },
        containerColor = AppBackground,
    ) { innerPadding ->
        val isLocked = lockUntilMillis > System.currentTimeMillis()

        // Receives only drawings that have already passed the length check and, in SETUP, the
        // repeat check. In SETUP it just forwards the string; storing the pattern is left to
        // onPatternSet.
        fun onComplete(pattern: List<Int>) {
            // For example, the dots 0, 1, 2, 5 become "0,1,2,5".
            val patternStr = pattern.joinToString(",")
            if (mode == PatternLockStep.SETUP) {
                onPatternSet(patternStr)
            } else {
                // If no pattern is stored this is null, which never equals a joined string, so
                // every attempt then counts as a failure.
                val saved = prefs.getString("pattern_password", null)
                if (patternStr == saved) {
                    // commit writes synchronously and returns whether it succeeded. The in-memory
                    // counters are reset only after the stored ones are, but onPatternSet is
                    // called either way.
                    val cleared = prefs.edit()
                        .putInt("pattern_fail_count", 0)
                        .remove("pattern_lock_until")
                        .commit()
                    if (cleared) {
                        failCount = 0
                        lockUntilMillis = 0L
                        selectedPoints = emptyList()
                        statusText = ""
                        isError = false
                    }
                    onPatternSet(patternStr)
                } else {
                    // The count is raised before saving and lowered again if the save fails. A
                    // failed save shows the "too frequent" message and costs no attempt.
                    failCount++
                    isError = true
                    val failCountSaved = prefs.edit().putInt("pattern_fail_count", failCount).commit()
                    if (!failCountSaved) {
                        statusText = "验证限制操作太过频繁，请稍后重试"
                        failCount--
                    } else {
                        // The fifth stored failure starts a lockout of 10 * 60 * 1000 = 600000 ms,
                        // which the message shows as 600000 / 60000 = 10 minutes, quoting
                        // failCount (5) before it is reset.
                        if (failCount >= 5) {
                            val lockMillis = 10 * 60 * 1000L
                            val newLockUntil = System.currentTimeMillis() + lockMillis
                            // The count starts again after the lockout, so it is stored as 0 with the lock.
                            val success = prefs.edit().putLong("pattern_lock_until", newLockUntil).putInt("pattern_fail_count", 0).commit()
                            // Only on success does the new deadline reach lockUntilMillis, which
                            // restarts both effects and, through isLocked, the pointer input.
                            if (success) {
                                lockUntilMillis = newLockUntil
                                statusText = "密码已错误${failCount}次，请${lockMillis / 60000}分钟后重试"
                                failCount = 0
                            } else {
                                statusText = "验证限制操作太过频繁，请稍后重试"
                                failCount = failCount - 1
                            }
                        } else {
                            // For example, after the third failure this shows 5 - 3 = 2 chances
                            // left.
                            statusText = "密码错误，剩余${5 - failCount}次机会"
                        }
                    }
                }
                // Only the verification path clears the drawing here; in SETUP the matched pattern
                // stays drawn after onPatternSet.
                selectedPoints = emptyList()
                currentPointerPos = null
            }
        }

        // 命中半径内且尚未选中的点
        fun hitIndex(position: Offset): Int? = points.indices.firstOrNull { index ->
            index !in selectedPoints && (points[index] - position).getDistance() <= dotRadiusPx
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The square canvas is sized in dp from canvasSizePx and the spacers scale with it, so
            // a 336dp canvas gets 84dp above the title and 42dp above the dots.
            val canvasSize = with(density) { canvasSizePx.toDp() }

            Spacer(Modifier.height(canvasSize / 4))

            if (title.isNotEmpty()) {
                Text(
                    title,
                    style = MaterialTheme.typography.titleMedium,
                    color = Color.White
                )
            }

            Spacer(Modifier.height(16.dp))

            Column(
                Modifier
                    .width(canvasSize)
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = statusText,
                    color = textColor,
                    style = MaterialTheme.typography.bodyMedium
                )

                // isLocked is read from the clock at composition, and each tick of now recomposes,
                // so this text disappears on the first recomposition after the deadline.
                if (isLocked) {
                    val remaining = lockUntilMillis - now
                    // Whole seconds are floored: 125999 ms remaining gives 125 s, shown as 2分5秒.
                    val seconds = (remaining / 1000).toInt()
                    Text(
                        text = "剩余锁定时间：${seconds / 60}分${seconds % 60}秒",
                        color = subTitleColor,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }

            Spacer(Modifier.height(canvasSize / 8))

            Canvas(
                modifier = Modifier
                    .size(canvasSize)
                    .pointerInput(isLocked, points) {
                        // The block re-runs when isLocked or points change; while locked it
                        // returns without installing a detector, so drags are ignored until the
                        // lockout ends.
                        if (isLocked) return@pointerInput
                        // A dot is added when a drag starts on it or passes within its radius, and
                        // hitIndex skips dots already chosen, so each index appears at most once
                        // in a pattern.
                        detectDragGestures(
                            onDragStart = { start ->
                                hitIndex(start)?.let { selectedPoints = selectedPoints + it }
                                currentPointerPos = start
                            },
                            onDrag = { change, _ ->
                                currentPointerPos = change.position
                                hitIndex(change.position)?.let { selectedPoints = selectedPoints + it }
                            },
                            onDragEnd = {
                                currentPointerPos = null
                                if (selectedPoints.size >= 4) {
                                    val pattern = selectedPoints
                                    if (mode == PatternLockStep.SETUP) {
                                        if (firstPattern.isEmpty()) {
                                            firstPattern = pattern.joinToString(",")
                                            selectedPoints = emptyList()
                                            statusText = "请再次绘制确认"
                                            isError = false
                                        } else {
                                            // A mismatch discards the first drawing as well, so
                                            // setup starts over from the first step.
                                            val sf = pattern.joinToString(",") == firstPattern
                                            if (!sf) {
                                                statusText = "两次绘制不一致，请重新绘制"
                                                isError = true
                                                firstPattern = ""
                                                selectedPoints = emptyList()
                                            } else {
                                                onComplete(pattern)
                                            }
                                        }
                                    } else {
                                        onComplete(pattern)
                                    }
                                } else if (mode == PatternLockStep.SETUP) {
                                    statusText = "至少需要连接4个点"
                                    isError = true
                                    selectedPoints = emptyList()
                                    firstPattern = ""
                                } else {
                                    // In verify mode a too-short drawing only turns red and is
                                    // cleared; it changes neither the message nor the failure
                                    // count.
                                    isError = true
                                    selectedPoints = emptyList()
                                    firstPattern = ""
                                }
                            },
                            onDragCancel = {
                                selectedPoints = emptyList()
                                currentPointerPos = null
                            }
                        )
                    }
            ) {
                // Lines and selected dots stay ErrorRed until isError is reset by an accepted
                // first SETUP drawing, the end of a lockout, or a correct pattern.
                val lineColor = if (isError) ErrorRed else Color.White
                val strokeWidth = 4.dp.toPx()
                // Segments join consecutive selected dots in selection order, and the next line
                // follows the finger from the last dot while a drag is active.
                selectedPoints.zipWithNext { from, to ->
                    drawLine(lineColor, points[from], points[to], strokeWidth = strokeWidth, cap = StrokeCap.Round)
                }
                val lastIndex = selectedPoints.lastOrNull()
                val pointer = currentPointerPos
                if (lastIndex != null && pointer != null) {
                    drawLine(lineColor, points[lastIndex], pointer, strokeWidth = strokeWidth, cap = StrokeCap.Round)
                }
                // Dots are drawn after the lines so they sit on top. Chosen dots use half of
                // dotRadiusPx (8dp) in the line colour; the others use a third (about 5.3dp) in
                // translucent white.
                points.forEachIndexed { index, point ->
                    val selected = index in selectedPoints
                    drawCircle(
                        color = if (selected) lineColor else Color.White.copy(alpha = 0.5f),
                        radius = if (selected) dotRadiusPx / 2 else dotRadiusPx / 3,
                        center = point
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            if (onSkip != null) {
                TextButton(onClick = onSkip) {
                    Text("跳过", color = Color.White.copy(alpha = 0.8f))
                }
            } else {
                // Without onSkip, this spacer keeps room below the canvas in place of the skip
                // button.
                Spacer(Modifier.height(48.dp))
            }
        }
    }
}
