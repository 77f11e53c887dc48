package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui2.HomeScreenContent
import back.BackHandlers

@Suppress("UNCHECKED_CAST")
class ComposableLambda2(val flag: Boolean, val content: Function<*>, val startIndex: Int, val endIndex: Int, val kind: Int) : (Any?, Any?) -> Unit {
    /**
     * Both kinds unpack the same way; the typed overload below does the branching.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        if (kind == 0) {
            invoke(p1 as Composer, (p2 as Number).toInt())
        } else {
            invoke(p1 as Composer, (p2 as Number).toInt())
        }
    }

    /**
     * changed is unused; startIndex with bit 0 set and endIndex are passed on as the callee's flag
     * arguments.
     */
    fun invoke(composer: Composer, changed: Int) {
        if (kind == 0) {
            BackHandlers.backHandler(flag, content as () -> Unit, composer, startIndex or 1, endIndex)
        } else {
            HomeScreenContent.Content(flag, content as (Composer, Int) -> Unit, composer, updateChangedFlags(startIndex or 1), endIndex)
        }
    }
}
