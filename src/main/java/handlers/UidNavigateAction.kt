package handlers

import androidx.navigation.NavHostController

/** Mode 2: opens the editor for the card with this uid. */
class UidNavigateAction(private val mode: Int, private val navController: NavHostController, private val uid: String) : () -> Unit {
    override fun invoke() {
        navController.navigate("edit/$uid")
    }
}
