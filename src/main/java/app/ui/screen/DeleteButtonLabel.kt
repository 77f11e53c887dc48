/*
 * Supplies fixed, centered delete-button text as composable row content, and the RowScope argument
 * is not read.
 */
package app.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

@Suppress(
        "UNCHECKED_CAST",
        "USELESS_CAST",
        "unused",
        "UNUSED_PARAMETER",
        "VARIABLE_WITH_REDUNDANT_INITIALIZER",
        "CAST_NEVER_SUCCEEDS",
        "UNUSED_VALUE"
)
/**
 * As an object it holds no state, so one instance serves every caller.
 */
object DeleteButtonLabel : @Composable (RowScope) -> Unit {
        @Composable
        override fun invoke(scope: RowScope) {
                Text(
                        text = "删除",
                        textAlign = TextAlign.Center,
                )
        }
}
