/*
 * Loads photo previews for the query on the IO dispatcher, but only for a private screen whose tag
 * is a private-photo card. A non-empty result is published to photosState.
 */
package app.ui.screen

import android.net.Uri
import android.content.Context
import androidx.compose.runtime.MutableState
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoadPrivatePhotosCoroutine(
    isPrivate: Boolean,
    tag: TagItem?,
    context: Context,
    query: String,
    photosState: MutableState<List<Uri>>
) {
    if (!isPrivate) return
    if (tag?.itemType != CardType.PRIVATE_PHOTO) return
    val photos = try {
        withContext(Dispatchers.IO) { LoadPhotoPreviews(context, query, null).invokeSuspend(Unit) as List<Uri> }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        return
    }
    try {
        // An empty result keeps the previous list rather than clearing it.
        if (photos.isNotEmpty()) photosState.value = photos
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) { }
}
