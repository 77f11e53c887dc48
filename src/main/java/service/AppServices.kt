package service

import android.content.Context
import app.repository.TagRepository

/** Builds the app's services: the card store. */
object AppServices {
    fun create(context: Context): TagRepository = TagRepository(context)
}
