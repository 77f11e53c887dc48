/*
 * Button content that lays out an 18 dp edit icon, a 4 dp gap and a text label side by side inside
 * the caller's Row.
 */
package app.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object EditButtonContent : @Composable (RowScope) -> Unit {

    @Composable
    override operator fun invoke(scope: RowScope) {
        // The children are emitted into the Row that supplies scope, so they line up horizontally.
        with(scope) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // read only the label beside it.
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = null,
                modifier = Modifier.Companion.size(18.dp)
            )
            Spacer(Modifier.Companion.width(4.dp))
            Text("修改")
        }
    }
}
