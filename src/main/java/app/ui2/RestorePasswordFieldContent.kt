/*
 * Renders the password step of a backup restore: a centered prompt above a single-line outlined
 * field bound to passwordState. Each keystroke is written straight into that shared state.
 * ImportFileAction later reads the state and clears it, and the field always displays whatever the
 * state currently holds. The text, cursor and selection handle are white, and the borders use
 * translucent white.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RestorePasswordFieldContent(passwordState: MutableState<String>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text("请输入导出时设置的密码来恢复备份数据。", textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(12.dp))
        OutlinedTextField(
            value = passwordState.value,
            onValueChange = { passwordState.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = Color.White, textAlign = TextAlign.Center),
            label = { Text("密码") },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = Color.White,
                selectionColors = TextSelectionColors(
                    handleColor = Color.White,
                    backgroundColor = Color.White.copy(alpha = 0.3f),
                ),
                focusedBorderColor = Color.White.copy(alpha = 0.6f),
                unfocusedBorderColor = Color.White.copy(alpha = 0.4f),
            ),
        )
    }
}
