/*
 * Lays out the pattern-lock screen as a centred column: a status message, a square canvas and
 * fixed bottom spacing. The caller creates and owns every MutableState held here. The same drag,
 * offset, anchor, dimming, message and loaded holders go to the canvas's pointer handler,
 * ChartPointerSuspend. The draw lambda, ChartDrawScope, reads the offset and anchor holders. So
 * the text and drawing follow whatever values those holders take.
 */
package app.ui.screen

import android.content.SharedPreferences
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * 图案锁屏幕的主体：提示文本、图案画布和底部留白。
 */
class PatternLockContent(
    private val density: Density,
    private val messageState: MutableState<String>,
    private val isDimmedState: MutableState<Boolean>,
    private val canvasSize: Float,
    private val lockState: PatternLockStep,
    private val points: List<Offset>,
    private val dragState: MutableState<Long>,
    private val lineWidth: Float,
    private val offsetState: MutableState<List<Int>>,
    private val anchorState: MutableState<Offset?>,
    private val activeState: MutableState<String>,
    private val onPatternComplete: (String) -> Unit,
    private val patternKey: String,
    private val preferences: SharedPreferences,
    private val onReset: (() -> Unit)?,
    private val loadedState: MutableState<Int>,
    private val duration: Color,
    private val interval: Color
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Keyed on Unit, the column's pointer handler starts once and is not restarted on
        // recomposition.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 32.dp)
                .pointerInput(Unit, PointerAwaitLambda),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Reading messageState.value and isDimmedState.value here makes the text recompose
            // when either changes. When isDimmedState is true the text is full white; when it is
            // false the text is 70% white.
            Text(
                text = messageState.value,
                modifier = Modifier.padding(bottom = 32.dp),
                color = if (isDimmedState.value) Color.White else Color.White.copy(alpha = 0.7f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )

            val canvasPx = canvasSize
            // canvasSize is a pixel value turned into dp through density, so the canvas is exactly
            // canvasSize pixels square. That same number is passed to the draw lambda as canvasPx.
            Canvas(
                modifier = Modifier
                    .size(with(density) { canvasSize.toDp() })
                    .pointerInput(Unit) {
                        // The gesture coroutine is keyed on Unit and launched once. It receives
                        // the state holders themselves rather than their values, so later changes
                        // are still visible to it.
                        ChartPointerSuspend(
                            this, lockState, points, dragState, lineWidth, offsetState, anchorState,
                            isDimmedState, activeState, messageState, onPatternComplete,
                            patternKey, preferences, onReset, loadedState
                        )
                    },
                onDraw = ChartDrawScope(lineWidth, duration, canvasPx, points, offsetState, anchorState, interval)
            )

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
