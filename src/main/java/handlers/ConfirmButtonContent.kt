package handlers

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/** Mode 2: the backup reminder's confirm button; closes the reminder and opens settings to back up. */
class ConfirmButtonContent(
    private val mode: Int,
    private val navController: NavHostController,
    private val visibleState: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(onClick = {
            visibleState.value = false
            navController.navigate("settings")
        }) {
            Text("去备份")
        }
    }
}
