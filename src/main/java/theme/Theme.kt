package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

val AppBackground = Color(0xFF65696C)
val DialogBackground = Color(0xFF555B5E)
val DeleteButtonColor = Color(0xFFD64545)

/** Big font scales every text of the app, sp sizes included. */
@Composable
fun AppTheme(bigFont: Boolean, content: @Composable () -> Unit) {
    val density = LocalDensity.current
    val scale = if (bigFont) 1.25f else 1f
    CompositionLocalProvider(LocalDensity provides Density(density.density, density.fontScale * scale)) {
        MaterialTheme(
            colorScheme = darkColorScheme(
                primary = Color(0xFF8EC5E8),
                background = AppBackground,
                surface = DialogBackground,
                onBackground = Color.White,
                onSurface = Color.White
            ),
            content = content
        )
    }
}
