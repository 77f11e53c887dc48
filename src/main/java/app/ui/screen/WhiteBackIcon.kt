/*
 * A singleton composable that draws the auto-mirrored back arrow tinted white, with a content
 * description for screen readers.
 */
package app.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object WhiteBackIcon : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color.White)
  }
}
