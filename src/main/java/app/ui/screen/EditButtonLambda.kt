/*
 * Supplies the content of an edit button as a RowScope composable object: an 18 dp edit icon, a 4
 * dp gap, then the label.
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

internal object EditButtonLambda : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // With a null content description, accessibility services read only the label text beside
        // the icon.
        Icon(
            Icons.Filled.Edit,
            contentDescription = null, 
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("修改")
    }
}
