/*
 * Shows the app name centred on the app background and calls onDone after 1.5 seconds.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import theme.AppBackground

/** Shown once after consent: the app's name for a moment, then onDone. */
@Composable
fun SplashScreen(onDone: () -> Unit) {
    // Keyed on Unit, so the timer starts once per entry into composition. Leaving sooner cancels
    // it, and onDone is then never called.
    LaunchedEffect(Unit) {
        delay(1500)
        onDone()
    }
    Box(Modifier.fillMaxSize().background(AppBackground), contentAlignment = Alignment.Center) {
        Text("钥记启", color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
    }
}
