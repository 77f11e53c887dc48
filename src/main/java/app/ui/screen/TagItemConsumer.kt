/*
 * Holds a private no-op callback that accepts a TagItem and does nothing.
 */
package app.ui.screen

import com.lorvito.app.data.model.TagItem

private val TagItemConsumer: (TagItem) -> Unit = {}
