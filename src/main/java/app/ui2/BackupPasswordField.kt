/*
 * Renders a centered instruction line above a single-line outlined text field whose text lives in
 * the caller-supplied MutableState. Each edit is written straight into that state, and the
 * recomposition that follows reads it back as the field's value, so the caller owns the password
 * and can read it once input is done. Text, cursor and selection handles are white, and the
 * borders are translucent white that brightens on focus.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Password input field with instruction text.
 */
class BackupPasswordField(private val passwordState: MutableState<String>) {
    /**
     * Being a composable operator, an instance is called like a composable function, as field(),
     * and only from inside a composition.
     */
    @Composable
    operator fun invoke() {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The instruction asks for an 8-digit backup password, warns that restoring needs the
            // same password, and says it is not stored.
            Text(
                "请设置备份密码（8位数字），导出后如需恢复需使用相同密码。密码不会存储，请务必牢记！",
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(12.dp))
            // The remembered lambda keeps one onValueChange instance across recompositions; it
            // stores each new value as given, with no filtering.
            OutlinedTextField(
                value = passwordState.value,
                onValueChange = remember { { value: String -> passwordState.value = value } },
                label = { Text("备份密码") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = Color.White, textAlign = TextAlign.Center),
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = Color.White,
                    selectionColors = TextSelectionColors(
                        handleColor = Color.White,
                        backgroundColor = Color.White.copy(alpha = 0.3f)
                    ),
                    focusedBorderColor = Color.White.copy(alpha = 0.6f),
                    unfocusedBorderColor = Color.White.copy(alpha = 0.4f)
                )
            )
        }
    }
}
