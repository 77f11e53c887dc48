/*
 * Places a single text button centred across the full width, labelled with the same tinted "取消"
 * pill as the standalone cancel label. Its click runs an ImportDialogResetAction built from the
 * dialog, password and URI states with mode 1.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 对话框底部居中的半透明文字按钮
 */
@Composable
internal fun ImportDialogButton(
    dialogState: MutableState<Boolean>,
    passwordState: MutableState<String>,
    uriState: MutableState<*>
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The action is remembered without keys, so it keeps the state objects from the first
        // composition even if different ones are passed later.
        TextButton(
            onClick = remember { ImportDialogResetAction(dialogState, passwordState, uriState, 1) },
            colors = ButtonDefaults.textButtonColors(
                contentColor = Color.White.copy(alpha = 0.6f)
            )
        ) {
            Box(
                modifier = androidx.compose.ui.Modifier
                    .background(
                        Color.White.copy(alpha = 0.1f),
                        RoundedCornerShape(24.dp)
                    )
                    .padding(horizontal = 20.dp, vertical = 6.dp)
            ) {
                // The 60% white content color set on the button is what colors this text.
                Text(text = "取消", fontSize = 18.sp)
            }
        }
    }
}
