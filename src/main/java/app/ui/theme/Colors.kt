/*
 * Fixed ARGB colours shared by the screens. The top byte is alpha: 0xB3 is about 70% opaque, 0xCC
 * 80% and 0x33 20%.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

val ErrorRed = Color(0xFFFF6B6B)
val KeyCardTitleColor = Color(0xFFFFFFFF)
val KeyCardHintColor = Color(0xB3FFFFFF)
val AccentColor = Color(0xFF16A34A)
val ProgressColor = Color(0xFF8EC5E8)
val ProgressTrackColor = Color(0x33FFFFFF)
val SecondaryTextColor = Color(0xCCFFFFFF)
val LabelColor = Color(0xFF8A6D3B)

/** Colours of the card faces, which are light. */
object MorandiIdentity {
    val nearBlack = Color(0xFF2B2B2B)
}
