package app.ui2

import androidx.navigation.NavHostController
import com.lorvito.app.MainActivity

/**
 * Clears [MainActivity.textFlow] and then calls the navigation controller;
 * every mode does the same.
 */
class ClearAndPopAction(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val mode: Int,
) : () -> Unit {

    override fun invoke() {
        // Both branches are identical, so the mode passed in does not change behaviour.
        when (mode) {
            0 -> {
                activity.textFlow.value = null
                navController.popBackStack()
            }

            else -> {
                activity.textFlow.value = null
                navController.popBackStack()
            }
        }
    }
}
