/*
 * Supplies the body of a column-scoped card: a single full-width, padded row holding one weighted
 * column. That column renders KeyCardIntroContent with the font scale pinned to 1, while the
 * screen's pixel density is kept.
 */
package app.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

val HomeCardLambda: @Composable ColumnScope.() -> Unit = {
  Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 18.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
    // Weight 1 gives this column all row width left after the padding, and its children are
    // centered horizontally.
    Column(modifier = Modifier.weight(1.0f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
      // Only fontScale is replaced, so at density 2.75 with a system font scale of 1.3, 14 sp text
      // renders at 38.5 px, the same size as 14 dp, instead of 50.05 px.
      val density = LocalDensity.current
      // Keep the content's text size independent of the system font scale
      CompositionLocalProvider(LocalDensity provides Density(density.density, fontScale = 1.0f), content = { KeyCardIntroContent() })
    }
  }
}
