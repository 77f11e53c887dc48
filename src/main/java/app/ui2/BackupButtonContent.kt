package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lorvito.app.MainActivity
import com.lorvito.app.data.model.TagItem

class BackupButtonContent(
    private val activity: MainActivity,
    private val tags: List<TagItem>,
    private val passwordState: MutableState<String>,
    private val dialogState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // A new click handler is built on every recomposition from the current activity,
            // tags and both states. The label comes from a shared lambda.
            TextButton(
                onClick = ExportBackupAction(activity, tags, passwordState, dialogState),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color.White
                ),
                content = { ExportButtonContent(this) }
            )
        }
    }
}
