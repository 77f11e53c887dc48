/*
 * Renders one pager page as a fullscreen photo. The page index selects a file, whose decrypted
 * bytes are decoded into a bitmap and shown fitted and centred. A page-local scale state drives
 * the graphics layer. That state and the shared zoomState are handed to ImageGestureHandler as the
 * pointer input block, so changes the handler makes to scale redraw the image at the new size.
 */
package app.ui.screen

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import app.zenvaro.EncryptedBitmapCache
import java.io.File

@OptIn(ExperimentalFoundationApi::class)
class FullscreenPhotoPage(
    val files: List<File>,
    val context: Context,
    val zoomState: MutableState<Float>
) : @Composable (PagerScope, Int) -> Unit {
    @Composable
    override fun invoke(p0: PagerScope, p1: Int) {
        val pageIndex = p1
        // Page indices must lie within files, or this lookup throws.
        val file = files[pageIndex]
        // Reads and decodes the page's photo again only when the file changes; unreadable files show nothing.
        val bitmap = remember(file) {
            try {
                // Decryption and decoding run during composition, on the composing thread.
                val data = EncryptedBitmapCache.instance.decryptFile(context, file)
                BitmapFactory.decodeByteArray(data, 0, data.size)
            } catch (e: Exception) {
                null
            }
        }

        // Not keyed on the file, so the scale survives a file change in the same page slot; it
        // starts at 1, unscaled.
        val scale = remember { mutableStateOf(1f) }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            if (bitmap != null) {
                // The pointerInput key is Unit, so the gesture block starts once and is not
                // restarted on recomposition.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer(scaleX = scale.value, scaleY = scale.value)
                        .pointerInput(Unit, ImageGestureHandler(scale, zoomState)),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
