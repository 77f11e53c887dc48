/*
 * Draws the given text in white, keeping every other Text default.
 */
package app.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
private fun WhiteTextContent(text: String) {
    Text(text = text, color = Color.White)
}
