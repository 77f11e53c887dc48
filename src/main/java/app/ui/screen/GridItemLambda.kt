/*
 * Builds the content lambda for one lazy grid cell, reading the element at the given index and
 * choosing its type and layout by mode. Mode 0 treats every element as a Uri, decodes it at
 * reduced size and draws it cropped, with a small icon button aligned to the top end corner. Any
 * other mode treats elements as File objects loaded through EncryptedBitmapCache and draws them in
 * a clickable rounded box. Each bitmap is decoded inside remember, so it is only produced again
 * when its uri or file changes, and any loading failure leaves the cell without an image.
 */
package app.ui.screen

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.zenvaro.EncryptedBitmapCache
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Grid cell content. Mode 0 shows a [Uri] with an icon button in the top end corner,
 * any other mode shows a clickable [File] thumbnail.
 */
fun GridItemLambda(
  items: List<*>,
  onItemClick: (Int) -> Unit,
  context: Context,
  mode: Int,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
  when {
    // The cast on the next line sits outside every try, so in mode 0 an element that is not a Uri
    // throws ClassCastException.
    mode == 0 -> {
      val uri = items[index] as Uri
      Box(modifier = Modifier.aspectRatio(1.0f), contentAlignment = Alignment.TopEnd) {
        val bitmap = remember(uri) {
          try {
            // If openInputStream throws, the uri's path is opened as a plain file instead;
            // openInputStream returning null leads to the null branch below.
            val stream: InputStream? = try {
              context.contentResolver.openInputStream(uri)
            } catch (e: Exception) {
              // Fall back to reading the uri's path as a plain file
              uri.path?.let { FileInputStream(File(it)) }
            }
            if (stream != null) {
              // Decode at half resolution for the thumbnail
              val options = BitmapFactory.Options()
              // A sample size of 2 halves both width and height, so a 4000x3000 image decodes to
              // 2000x1500, a quarter of the pixels.
              options.inSampleSize = 2
              val decoded = BitmapFactory.decodeStream(stream, null, options)
              stream.close()
              decoded
            } else {
              null
            }
          } catch (e: Exception) {
            null
          }
        }
        if (bitmap != null) {
          Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().shadow(4.dp, RoundedCornerShape(8.dp), clip = true),
            contentScale = ContentScale.Crop,
          )
        }
        // Keyed on index and onItemClick, the click object is kept across recompositions until
        // either changes; the second argument is 0 here and 1 in the File branch.
        val onClick = remember(index, onItemClick) { ValueAction(index, 0, onItemClick) }
        IconButton(onClick = onClick, modifier = Modifier.size(28.dp), content = { DeleteIconComposable() })
      }
    }
    else -> {
      // In any mode other than 0, every element must be a File, or this cast throws.
      val file = items[index] as File
      val bitmap = remember(file) {
        try {
          // If loading throws, bitmap is null and the cell stays an empty translucent rounded box
          // that still responds to clicks.
          EncryptedBitmapCache.instance.loadScaledBitmap(context, file)
        } catch (e: Exception) {
          null
        }
      }
      val shape = RoundedCornerShape(12.dp)
      val onClick = remember(index, onItemClick) { ValueAction(index, 1, onItemClick) }
      // The modifiers are ordered so that the unclipped shadow is drawn outside the shape and the
      // background fills it. The clip then confines the image and the click ripple to the 12 dp
      // rounded corners.
      Box(
        modifier = Modifier
          .aspectRatio(1.0f)
          .shadow(
            elevation = 4.dp,
            shape = shape,
            clip = false,
            ambientColor = Color.Black.copy(alpha = 0.4f),
            spotColor = Color.Black.copy(alpha = 0.4f),
          )
          .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
          .clip(RoundedCornerShape(12.dp))
          .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
      ) {
        if (bitmap != null) {
          Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
          )
        }
      }
    }
  }
}
