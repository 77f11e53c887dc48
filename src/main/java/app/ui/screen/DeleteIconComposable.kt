/*
 * Draws a small circular delete badge: an 18dp box with a translucent black circle and a white
 * close icon centered in it. It is a singleton object that implements a composable function type,
 * so it can be passed wherever a composable lambda is expected.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object DeleteIconComposable : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The icon has the same 18dp size as the box, so the glyph fills the whole circle. The
        // string argument is the icon's accessibility description.
        Box(
            modifier = Modifier
                .size(18.dp)
                .background(Color.Black.copy(alpha = 0.3f), CircleShape),
            contentAlignment = Alignment.Center
        ) { Icon(Icons.Filled.Close, "删除照片", Modifier.size(18.dp), tint = Color.White) }
    }
}
