/*
 * Hands a pointer input scope and the chart's shared state to PatternPointerCoroutine unchanged.
 * The whole gesture interaction is handled there, so this wrapper adds no logic of its own.
 */
package app.ui.screen

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun ChartPointerSuspend(
    pointerScope: PointerInputScope,
    photoTags: PatternLockStep,
    points: List<Offset>,
    selectedIndices: MutableState<Long>,
    pointRadius: Float,
    tagColor: MutableState<List<Int>>,
    hoverOffset: MutableState<Offset?>,
    dragOffset: MutableState<Boolean>,
    pressed: MutableState<String>,
    lastTapTime: MutableState<String>,
    onPointChange: (String) -> Unit,
    tagName: String,
    preferences: SharedPreferences,
    onDismiss: (() -> Unit)?,
    loading: MutableState<Int>
) {
    // PatternPointerCoroutine runs inside a single awaitPointerEventScope, as that scope's
    // extension. This function suspends until the handler returns.
    pointerScope.awaitPointerEventScope {
        // Arguments are passed by position, and several share a type, such as the
        // MutableState<String> pair. Their order must match PatternPointerCoroutine's parameters,
        // because a swap would still compile.
        PatternPointerCoroutine(
            photoTags,
            points,
            selectedIndices,
            pointRadius,
            tagColor,
            hoverOffset,
            dragOffset,
            pressed,
            lastTapTime,
            onPointChange,
            tagName,
            preferences,
            onDismiss,
            loading
        )
    }
}
