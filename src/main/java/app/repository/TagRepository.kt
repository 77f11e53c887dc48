package app.repository

import android.content.Context
import app.compose.AppActionLambda
import com.lorvito.app.data.model.TagItem
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import security.EncryptedStorage

/** The stored cards: a JSON list of TagItem in the encrypted store, one entry per uid. */
class TagRepository(context: Context) {

    private val storage by lazy { AppActionLambda(context.applicationContext, 1).invoke() as EncryptedStorage }
    private val serializer = ListSerializer(TagItem.serializer())
    // Defaults are written too: the times default to "now", so a left-out time would change on every read.
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    @Synchronized
    fun getAll(): List<TagItem> = storage.read()?.let { json.decodeFromString(serializer, it) } ?: emptyList()

    fun findByUid(uid: String): TagItem? = getAll().firstOrNull { it.uid == uid }

    /** Adds the card, or replaces the stored card with the same uid in its place. */
    @Synchronized
    fun save(item: TagItem) {
        val all = getAll().toMutableList()
        val index = all.indexOfFirst { it.uid == item.uid }
        if (index >= 0) all[index] = item else all.add(item)
        saveAll(all)
    }

    fun insert(item: TagItem) = save(item)

    /** Replaces every stored card with these. */
    @Synchronized
    fun saveAll(items: List<TagItem>) = storage.write(json.encodeToString(serializer, items))

    @Synchronized
    fun delete(uid: String) = saveAll(getAll().filterNot { it.uid == uid })
}
