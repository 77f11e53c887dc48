package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import com.lorvito.app.data.model.TagItem

// Selects the tapped tag and resets the editing state, unless input is blocked.
internal class TagTapHandler(
    private val locked: Boolean,
    private val pending: MutableState<Dp?>,
    private val tags: List<TagItem>,
    private val tag: TagItem?,
    private val busy: MutableState<Boolean>,
    private val menuVisible: MutableState<Boolean>,
    private val selectedIndex: MutableState<Int?>,
    private val selectedName: MutableState<Boolean?>,
    private val editText: MutableState<Boolean>,
    private val dragTarget: MutableState<String?>,
    private val offsetX: MutableState<Float>,
    private val expanded: MutableState<TagItem?>
) : (Offset) -> Unit {
    override operator fun invoke(offset: Offset) {
        // While busy or locked, taps change nothing, including menu and pending.
        if (busy.value || locked) return
        menuVisible.value = false
        pending.value = null
        // Matches by name and the first match wins. With no match, only menu and pending are
        // cleared. tag must be non-null if tags is non-empty.
        tags.indexOfFirst { it.title == tag!!.title }.takeIf { it >= 0 }?.also { idx ->
            selectedIndex.value = idx
            // The opened card waits for its keycard: it starts locked, with no card in editing.
            selectedName.value = true
            editText.value = false
            dragTarget.value = null
            offsetX.value = -40f
            expanded.value = null
        }
    }
}
