package app.ui.screen

import android.content.Context
import android.view.Window
import android.view.WindowManager
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Zoom on a full-screen photo: a double tap toggles 1x and 2.5x, a pinch zooms within 1x to 5x. */
fun ImageGestureHandler(scale: MutableState<Float>, zoomState: MutableState<Float>): suspend PointerInputScope.() -> Unit = {
    coroutineScope {
        launch {
            detectTapGestures(onDoubleTap = {
                scale.value = if (scale.value > 1f) 1f else 2.5f
                zoomState.value = scale.value
            })
        }
        launch {
            detectTransformGestures { _, _, zoom, _ ->
                scale.value = (scale.value * zoom).coerceIn(1f, 5f)
                zoomState.value = scale.value
            }
        }
    }
}

/** While the photo viewer is shown the screen stays on; leaving it clears the flag again. */
fun ViewDisposeEffect(window: Window?): DisposableEffectResult {
    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    return object : DisposableEffectResult {
        override fun dispose() {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

/** Removes the decrypted preview copies that the editor made of a card's photos. */
fun clearPhotoPreviews(context: Context, uid: String) {
    File(context.cacheDir, "photo_preview/$uid").deleteRecursively()
}
