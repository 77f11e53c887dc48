/*
 * Click action built in one of two modes. The list constructor sets mode 0 and picks the item at
 * the selected index, and the single-item constructor sets mode 1 and picks its own item. Both
 * modes turn showState off, clear busy, the index and the pending item, and pass the chosen
 * TagItem to onPick. Mode 0 acts only when showState is off, busyState is on and a selected index
 * falls inside the list.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import com.lorvito.app.data.model.TagItem

class TagPickAction : () -> Unit {

    /**
     * 0 selects the list path; any other value takes the single-item path in invoke.
     */
    private val mode: Int
    private val showState: MutableState<Boolean>
    private val busyState: MutableState<Boolean>
    private val indexState: MutableState<Int?>
    /**
     * Holds a List<TagItem> in mode 0 or a single TagItem in mode 1, and is cast back to that type
     * on use.
     */
    private val payload: Any?
    private val onPick: (TagItem) -> Unit
    private val pendingState: MutableState<TagItem?>

    constructor(
        showState: MutableState<Boolean>,
        busyState: MutableState<Boolean>,
        indexState: MutableState<Int?>,
        daysState: List<TagItem>,
        onPick: (TagItem) -> Unit,
        pendingState: MutableState<TagItem?>,
    ) {
        mode = 0
        this.showState = showState
        this.busyState = busyState
        this.indexState = indexState
        payload = daysState
        this.onPick = onPick
        this.pendingState = pendingState
    }

    constructor(
        onPick: (TagItem) -> Unit,
        item: TagItem,
        showState: MutableState<Boolean>,
        busyState: MutableState<Boolean>,
        indexState: MutableState<Int?>,
        pendingState: MutableState<TagItem?>,
    ) {
        mode = 1
        this.onPick = onPick
        payload = item
        this.showState = showState
        this.busyState = busyState
        this.indexState = indexState
        this.pendingState = pendingState
    }

    override fun invoke() {
        when (mode) {
            0 -> pick()
            else -> invoke2()
        }
    }

    /**
     * onPick runs after showState is off but before busy, index and pending are cleared, so it
     * still sees those values set.
     */
    private fun invoke2() {
        showState.value = false
        onPick(payload as TagItem)
        busyState.writeBooleanState(false)
        indexState.value = null
        pendingState.value = null
    }

    private fun pick() {
        // Nothing happens when showState.readBooleanState() holds or busyState.readBooleanState() does
        // not.
        if (showState.readBooleanState() || !busyState.readBooleanState()) return
        // Returns at once when no index is selected.
        val index = indexState.getSelectedIndex() ?: return
        val photos = payload as List<TagItem>
        // An index past the end leaves all state unchanged, e.g. index 3 on a 3-item list.
        if (index >= photos.size) return
        // All state is cleared before onPick runs, the reverse of the single-item order.
        showState.value = false
        busyState.value = false
        pendingState.value = null
        indexState.value = null
        onPick(photos[index])
    }
}
