package app.ui.screen

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun ChartPointerSuspend(
    pointerScope: PointerInputScope,
    photoTags: LockoutMode,
    points: List<Offset>,
    selectedIndices: MutableState<List<Int>>,
    pointRadius: Float,
    tagColor: MutableState<Offset?>,
    hoverOffset: MutableState<Offset?>,
    dragOffset: MutableState<Offset?>,
    pressed: MutableState<Boolean>,
    lastTapTime: MutableState<Long>,
    onPointChange: (List<Int>?) -> Unit,
    tagName: String,
    preferences: SharedPreferences?,
    onDismiss: () -> Unit,
    loading: MutableState<Boolean>
) {
    // PatternPointerCoroutine runs inside a single awaitPointerEventScope and gets that scope as
    // its last argument. This function suspends until the handler returns.
    pointerScope.awaitPointerEventScope {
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
            loading,
            this
        )
    }
}
