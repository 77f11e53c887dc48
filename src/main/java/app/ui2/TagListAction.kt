package app.ui2

import android.widget.Toast
import com.lorvito.app.MainActivity

/** Mode 1: the card read on the "new" route is no valid keycard. */
class TagListAction(private val activity: MainActivity, private val mode: Int) : () -> Unit {
    override fun invoke() {
        Toast.makeText(activity, "无效钥匙卡", Toast.LENGTH_SHORT).show()
    }
}
