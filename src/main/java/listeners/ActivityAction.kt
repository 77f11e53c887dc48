package listeners

import com.lorvito.app.MainActivity

/** Mode 3: a valid keycard that no stored card has; it is kept as the card waiting to be bound. */
class ActivityAction(private val activity: MainActivity, private val mode: Int) : (String) -> Unit {
    override fun invoke(uid: String) {
        activity.pendingWrite.value = uid
    }
}
