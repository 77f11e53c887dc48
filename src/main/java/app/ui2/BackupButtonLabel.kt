package app.ui2

import androidx.compose.runtime.Composable
import app.compose.ButtonLabelLambda
import com.lorvito.app.MainActivity

/** Label of the backup reminder's dismiss button. */
class BackupButtonLabel(private val activity: MainActivity) {
    @Composable
    operator fun invoke() {
        ButtonLabelLambda()
    }
}
