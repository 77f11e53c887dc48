/*
 * Renders a lazy grid with one square, clickable card per file, and each card calls onClick with
 * its own file. The card shows a bitmap decoded from that file, or a dark box with a small spinner
 * when decoding gives null. The object is itself the LazyGridScope content lambda: invoke
 * registers files.size items, and each item looks up its file by index.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import java.io.File

class GridItemsContent(
  private val files: List<File>,
  private val onClick: (File) -> Unit,
  private val context: Context
) : (LazyGridScope) -> Unit {
  override fun invoke(scope: LazyGridScope) {
    scope.items(files.size, contentType = ListItemLambda(files, 1)) { index ->
      val file = files[index]
      // Keyed on the file, so the decoded bitmap is kept across recompositions and decoded again
      // only when a different file lands at this index. 200 is the size argument passed to
      // decodeSampledBitmap.
      val bitmap = remember(file) { decodeSampledBitmap(context, file, 200) }
      Card(
        modifier = Modifier
          .fillMaxWidth()
          .padding(4.dp)
          .aspectRatio(1f)
          .clickable { onClick(file) }
      ) {
        // A null result is cached by remember too, so the spinner stays for that file until the
        // key changes.
        bitmap?.let {
          androidx.compose.foundation.Image(
            bitmap = it.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
          )
        } ?: Box(
          Modifier
            .fillMaxSize()
            .background(Color.DarkGray),
          contentAlignment = Alignment.Center
        ) { CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp) }
      }
    }
  }
}
