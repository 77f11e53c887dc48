package app.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the backup reminder's dismiss button. */
object ButtonLabelLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("稍后再说")
    }
}
