/*
 * A serializable record of one saved card. createdAt and updatedAt default to the time of
 * construction, and the other optional fields default to empty values.
 */
package com.lorvito.app.data.model

import kotlinx.serialization.Serializable


@Serializable
data class TagItem(
    val uid: String,
    val itemType: CardType,
    val title: String,
    val subtitle: String = "",
    val fields: Map<String, String> = emptyMap(),
    val pageNumber: Int? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val bgPath: String = "",
    val isDemo: Boolean = false
)
