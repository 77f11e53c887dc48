package nav

import androidx.navigation.NavHostController
import com.lorvito.app.MainActivity

/** Mode 4: the card read on the "new" route opens the editor for its uid. */
class ActivityNavAction(
    private val mode: Int,
    private val activity: MainActivity,
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(uid: String) {
        navController.navigate("edit/$uid")
    }
}
