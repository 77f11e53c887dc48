/*
 * Supplies a fixed-text row label as a reusable composable object; it draws one 16sp medium-weight
 * Text and ignores the given RowScope.
 */
package app.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AgreeButtonLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("同意并继续", fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
