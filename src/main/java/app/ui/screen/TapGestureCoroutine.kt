package app.ui.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

// On a tap, marks the user interaction, clears the selection and points the index at the last item.
internal suspend fun PointerInputScope.TapGestureCoroutine(items: List<*>, userInteracted: MutableState<Boolean>, selection: MutableState<Any?>, selectedIndex: MutableState<Int?>, selectionSettled: MutableState<Boolean>, editingTag: MutableState<Any?>, selectionAnimating: MutableState<Boolean>, pendingTag: MutableState<Any?>) {
    // Suspends until the pointer input is cancelled. An empty list still gives index 0; for
    // example, 3 items give 2 and none give 0.
    detectTapGestures(onTap = {
        userInteracted.value = true
        selection.value = null
        selectedIndex.value = if (items.isNotEmpty()) items.size - 1 else 0
        selectionSettled.value = false
        editingTag.value = null
        selectionAnimating.value = false
        pendingTag.value = null
    })
}
