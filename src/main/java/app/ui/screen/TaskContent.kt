/*
 * Draws a full-size prompt panel with a stretched background image and, stacked on top of it, an
 * NFC icon, a 12 dp gap and a centered message. The icon color comes from a State whose value is
 * read during composition, so the panel recomposes when that state changes. The message color
 * comes from the plain tint argument, which only changes when the caller passes a new value.
 */
package app.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Nfc
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import cloud.yaoshiji.lorvito.R

@Composable
internal fun TaskContent(
    text: String,
    tint: Color,
    statusColor: State<Color>,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // FillBounds stretches the drawable to the box in both axes without keeping its aspect
        // ratio, and the null description keeps it out of accessibility.
        Image(
            painter = painterResource(R.drawable.nfc_prompt_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The column is drawn after the image, so it sits above it; the Box centers the column as
        // a whole, while the column centers each child horizontally.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                Icons.Filled.Nfc,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = statusColor.value,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = text,
                color = tint,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
    }
}
