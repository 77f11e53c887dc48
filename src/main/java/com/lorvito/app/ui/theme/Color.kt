/*
 * Theme colours. The text shades are white with alpha falling to 0x80, which is half opaque.
 */
package com.lorvito.app.ui.theme

import androidx.compose.ui.graphics.Color

val ColPrimary = Color(0xFF3A7BD5)
val TextPrimary = Color(0xFFFFFFFF)
val TextSecondary = Color(0xCCFFFFFF)
val TextLabel = Color(0xB3FFFFFF)
val TextDim = Color(0x80FFFFFF)
