package app.ui2

import com.lorvito.app.MainActivity

/** Mode 1: the "new" route starts (true) or stops (false) waiting for a card to make a keycard of. */
class TagListAction(private val activity: MainActivity, private val mode: Int) : (Boolean) -> Unit {
    override fun invoke(waiting: Boolean) {
        activity.awaitingNewCard = waiting
    }
}
