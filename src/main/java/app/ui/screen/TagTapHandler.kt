package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.lorvito.app.data.model.TagItem

// Selects the tapped tag and resets the editing state, unless input is blocked.
private class TagTapHandler(
    private val locked: Boolean,
    private val pending: MutableState<Any?>,
    private val tags: List<TagItem>,
    private val tag: TagItem?,
    private val busy: MutableState<Boolean>,
    private val menuVisible: MutableState<Boolean>,
    private val selectedIndex: MutableState<Int?>,
    private val selectedName: MutableState<String?>,
    private val editText: MutableState<String>,
    private val dragTarget: MutableState<Any?>,
    private val offsetX: MutableState<Float>,
    private val expanded: MutableState<Boolean>
) : (Offset) -> Unit {
    override operator fun invoke(offset: Offset) {
        // While busy or locked, taps change nothing, including menu and pending.
        if (busy.value || locked) return
        menuVisible.value = false
        pending.value = null
        // Matches by name and the first match wins. With no match, only menu and pending are
        // cleared. tag must be non-null if tags is non-empty.
        tags.indexOfFirst { it.name == tag!!.name }.takeIf { it >= 0 }?.also { idx ->
            selectedIndex.value = idx
            selectedName.value = tag!!.name
            // editText takes the tag's id, not its name.
            editText.value = tag.id
            dragTarget.value = null
            offsetX.value = -40f
            expanded.value = false
        }
    }
}
