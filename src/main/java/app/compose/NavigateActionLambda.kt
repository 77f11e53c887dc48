package app.compose

import androidx.navigation.NavController

/** Navigation actions: mode 3 starts a new card, mode 5 opens the gesture setup, others go back. */
class NavigateActionLambda(private val navController: NavController, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            3 -> navController.navigate("new")
            5 -> navController.navigate("pattern_setup")
            else -> navController.popBackStack()
        }
    }
}
