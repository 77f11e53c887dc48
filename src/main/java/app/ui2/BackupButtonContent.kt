package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lorvito.app.MainActivity

class BackupButtonContent(
    private val activity: MainActivity,
    private val entries: List<*>,
    private val pendingState: MutableState<Any?>,
    private val resultState: MutableState<Any?>
) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(scope: Composer, c: Int): Unit {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // A new click handler is built on every recomposition from the current activity,
            // entries and both states. The label comes from a shared lambda.
            TextButton(
                onClick = DialogActionHandler(activity, entries, pendingState, resultState),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color.White
                ),
                content = ComposeLambdas.lambda2
            )
        }
    }
}
