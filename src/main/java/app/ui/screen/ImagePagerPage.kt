/*
 * Renders one pager page as a full-screen image that can be zoomed and panned. invoke decodes the
 * file at the page index, bounded by the screen's larger side. It then keeps three remembered
 * floats (scale, x offset, y offset). The graphicsLayer reads them, and the double-tap and
 * transform handlers write them. A page whose decode fails shows only an empty centered box.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import java.io.File

// Pager 页面：仅显示图片，自定义缩放
class ImagePagerPage(
  private val files: List<File>,
  private val context: Context
) : @Composable (PagerScope, Int) -> Unit {
  @OptIn(ExperimentalFoundationApi::class)
  @Composable
  override fun invoke(scope: PagerScope, index: Int) {
    val file = files[index]
    // runCatching turns any exception from decoding into null, so a broken file leaves the page
    // blank instead of crashing the pager.
    val bmp = remember(file) {
      runCatching {
        val dm = context.resources.displayMetrics
        // The larger side is used so one bound fits both orientations; a 1080x2400 screen passes
        // 2400.
        val maxDim = maxOf(dm.widthPixels, dm.heightPixels)
        decodeSampledBitmap(context, files[index], maxDim)
      }.getOrNull()
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
      bmp?.let {
        // The state is created inside the bitmap branch, so each newly composed page starts at 1x
        // with no offset.
        val scaleState = remember { mutableFloatStateOf(1f) }
        val offsetX = remember { mutableFloatStateOf(0f) }
        val offsetY = remember { mutableFloatStateOf(0f) }
        Image(
          bitmap = it.asImageBitmap(),
          contentDescription = null,
          modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
              // Reading the states inside the layer block applies zoom and pan at draw time,
              // without recomposing the Image.
              scaleX = scaleState.floatValue
              scaleY = scaleState.floatValue
              translationX = offsetX.floatValue
              translationY = offsetY.floatValue
            }
            .pointerInput(Unit) {
              // A double tap above 1.5x returns to 1x and recenters. Otherwise it jumps to 2x and
              // keeps the offset, so 1.2 becomes 2 and 3.0 becomes 1.
              detectTapGestures(onDoubleTap = {
                val current = scaleState.floatValue
                val target = if (current > 1.5f) 1f else 2f
                scaleState.floatValue = target
                if (target == 1f) {
                  offsetX.floatValue = 0f
                  offsetY.floatValue = 0f
                }
              })
            }
            // One finger pans the image only while it is zoomed in; at 1x a swipe turns the page.
            .transformable(rememberTransformableState { zoom, pan, _ ->
                if (!((scaleState.floatValue <= 1.01f) && (zoom < 1f) && (pan.getDistance() > 0f))) {
                  // Skipped only when the image is at about 1x (at most 1.01), the gesture shrinks
                  // it and it moves at the same time. The product is clamped, so 3.5 times 1.5
                  // gives 4.
                  val newScale = (scaleState.floatValue * zoom).coerceIn(0.5f, 4f)
                  // This is the ratio actually applied after clamping. At 4x with zoom 1.2 it is
                  // 1, so the gesture only pans.
                  val scaleFactor = newScale / scaleState.floatValue
                  scaleState.floatValue = newScale
                  // The pan is added first and the sum is then scaled. Offset 100, pan 10 and
                  // factor 2 give 220.
                  offsetX.floatValue = (offsetX.floatValue + pan.x) * scaleFactor
                  offsetY.floatValue = (offsetY.floatValue + pan.y) * scaleFactor
                  // Close to 1x the image snaps back to center, so no leftover offset shifts an
                  // unzoomed page.
                  if (scaleState.floatValue <= 1.02f) {
                    offsetX.floatValue = 0f
                    offsetY.floatValue = 0f
                  }
                }
            }, canPan = { scaleState.floatValue > 1.01f }),
          contentScale = ContentScale.Fit
        )
      }
    }
  }
}
