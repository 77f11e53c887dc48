package app.ui.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import com.lorvito.app.data.model.TagItem

internal suspend fun PointerInputScope.TapGestureEffect(
    locked: Boolean,
    pending: MutableState<Dp?>,
    tags: List<TagItem>,
    tag: TagItem?,
    busy: MutableState<Boolean>,
    menuVisible: MutableState<Boolean>,
    selectedIndex: MutableState<Int?>,
    selectedName: MutableState<Boolean?>,
    editText: MutableState<Boolean>,
    dragTarget: MutableState<String?>,
    offsetX: MutableState<Float>,
    expanded: MutableState<TagItem?>,
    onLongPress: (TagItem) -> Unit
) {
    // The handler captures locked, tags and tag at this call, so changes to them apply only after
    // this effect restarts.
    // A long press on a card asks to delete it.
    detectTapGestures(onLongPress = { tag?.let(onLongPress) }, onTap = TagTapHandler(locked, pending, tags, tag, busy, menuVisible, selectedIndex, selectedName, editText, dragTarget, offsetX, expanded))
}
