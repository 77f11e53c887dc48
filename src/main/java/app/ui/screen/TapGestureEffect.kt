package app.ui.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.lorvito.app.data.model.TagItem

private suspend fun PointerInputScope.TapGestureEffect(
    locked: Boolean,
    pending: MutableState<Any?>,
    tags: List<TagItem>,
    tag: TagItem?,
    busy: MutableState<Boolean>,
    menuVisible: MutableState<Boolean>,
    selectedIndex: MutableState<Int?>,
    selectedName: MutableState<String?>,
    editText: MutableState<String>,
    dragTarget: MutableState<Any?>,
    offsetX: MutableState<Float>,
    expanded: MutableState<Boolean>
) {
    // The handler captures locked, tags and tag at this call, so changes to them apply only after
    // this effect restarts.
    detectTapGestures(onTap = TagTapHandler(locked, pending, tags, tag, busy, menuVisible, selectedIndex, selectedName, editText, dragTarget, offsetX, expanded))
}
