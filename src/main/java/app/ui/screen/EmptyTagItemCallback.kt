/*
 * A (TagItem) -> Unit callback that ignores every tag it receives.
 */
package app.ui.screen

import com.lorvito.app.data.model.TagItem

private object EmptyTagItemCallback : (TagItem) -> Unit {
    override operator fun invoke(tag: TagItem) {}
}
