package app.ui.screen

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.lorvito.app.data.model.TagItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The save runs on IO, and the saving state is held for at least 2 s. If the save started 500 ms
 * ago, it waits 1500 ms more.
 */
suspend fun SaveTagCoroutine(
    context: Context, name: String, item: TagItem, startTime: Long,
    onSaved: (TagItem) -> Unit,
    titleState: MutableState<String>, colorState: MutableState<Int>,
    noteState: MutableState<String>, dateState: MutableState<Long>,
    tagsState: MutableState<List<String>>, imagesState: MutableState<List<String>>,
    savingState: MutableState<Boolean>
) {
    try {
        val result = withContext(Dispatchers.IO) { EncryptedPhotoSaver(context, name, item, titleState, colorState, noteState, dateState, tagsState, imagesState) }
            val elapsed = System.currentTimeMillis() - startTime
            if (elapsed < 2000) delay(2000 - elapsed)
            savingState.value = false
            onSaved(result)
    } catch (ce: CancellationException) {
        Log.w("LorviToSave", "SaveClick: CANCELLED", ce)
        throw ce
    } catch (err: Throwable) {
        Log.e("LorviToSave", "SaveClick: FAILED", err)
        Toast.makeText(context, "保存失败，请重试", Toast.LENGTH_SHORT).show()
    } finally {
        // Clears the saving flag on every path, including cancellation.
        savingState.value = false
    }
}
