/*
 * Saves a tag item by running EncryptedPhotoSaver on the IO dispatcher. Once saved, it waits until
 * at least two seconds have passed since startTime, then clears savingState and hands the saved
 * TagItem to onSaved. Failures are logged and shown as a short toast.
 */
package app.ui.screen

import android.content.Context
import android.net.Uri
import com.lorvito.app.data.model.CardType
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.lorvito.app.data.model.TagItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun SaveTagCoroutine(
    context: Context, name: String, item: TagItem?, startTime: Long,
    titleState: MutableState<String>, colorState: MutableState<CardType>,
    noteState: MutableState<List<Uri>>, dateState: MutableState<Int>,
    tagsState: MutableState<Int>, imagesState: MutableState<Map<String, String>>,
    onSaved: (TagItem) -> Unit,
    savingState: MutableState<Boolean>
) {
    try {
        val result = withContext(Dispatchers.IO) {
            // invokeSuspend is called directly with a null completion, and its result is cast to
            // TagItem. A cast failure lands in the Throwable handler below.
            EncryptedPhotoSaver(context, name, item, titleState, colorState, noteState, dateState, tagsState, imagesState, null)
                .invokeSuspend(Unit) as TagItem
        }
            val elapsed = System.currentTimeMillis() - startTime
            // If elapsed is 600 ms, the save waits another 1400 ms. Once two seconds have passed,
            // there is no wait.
            if (elapsed < 2000) delay(2000 - elapsed)
            savingState.value = false
            onSaved(result)
    } catch (ce: CancellationException) {
        Log.w("LorviToSave", "SaveClick: CANCELLED", ce)
        // Cancellation is rethrown after logging so that it still propagates to the caller's
        // scope.
        throw ce
    } catch (err: Throwable) {
        Log.e("LorviToSave", "SaveClick: FAILED", err)
        Toast.makeText(context, "保存失败，请重试", Toast.LENGTH_SHORT).show()
    } finally {
        // savingState is cleared on every exit, including failure and cancellation.
        savingState.value = false
    }
}
