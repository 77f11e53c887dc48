/*
 * Builds the settings UI in Compose. SettingsScreen wraps a Scaffold whose transparent top bar
 * holds only a back arrow, and hands the body to SettingsScaffoldContent along with the flags and
 * callbacks it receives. SettingsRow and SettingsToggleRow draw the same translucent white pill;
 * the first is tappable as a whole, while the second leaves input to an embedded ToggleSwitch.
 * ToggleSwitch keeps no state of its own, so the caller must store the value it reports and pass
 * it back as checked.
 */
package app.ui.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.AppBackground

/**
 * The screen holds no state: every value and action comes from parameters, and the nullable
 * callbacks default to null and are forwarded unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    bigFont: Boolean,
    onBigFontToggle: (Boolean) -> Unit,
    onExport: () -> Unit,
    onImport: (() -> Unit)? = null,
    onViewAllTags: () -> Unit,
    onBack: () -> Unit,
    darkMode: Boolean = false,
    onNavigate: ((Boolean) -> Unit)? = null,
    onLogout: (() -> Unit)? = null
) {
    // Read during composition and passed to SettingsScaffoldContent as a plain argument.
    val context = LocalContext.current

    // SettingsScaffoldContent returns a function that is then called with the Scaffold's inner
    // padding, which keeps the body clear of the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // Tinted white because the bar's container is transparent, so the icon
                        // sits directly on AppBackground.
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        },
        containerColor = AppBackground
    ) { padding ->
        SettingsScaffoldContent(onNavigate, onExport, onImport, context, darkMode, onLogout, bigFont, onBigFontToggle)(padding)
    }
}

@Composable
fun SettingsRow(text: String, onClick: () -> Unit) {
    // Remembered so the same source survives recomposition; with indication = null below, taps
    // show no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // A corner radius of 23dp is half the 46dp height, giving fully rounded ends; background,
    // border and shadow repeat that radius so all three follow one outline.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .height(46.dp)
            .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(23.dp))
            .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(23.dp))
            .shadow(
                elevation = 6.dp,
                shape = RoundedCornerShape(23.dp),
                ambientColor = Color.White,
                spotColor = Color.White
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(start = 16.dp),
            color = Color.White,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/** A settings row, in SettingsRow's pill style, with a ToggleSwitch at its end. */
@Composable
fun SettingsToggleRow(text: String, checked: Boolean, onToggle: (Boolean) -> Unit) {
    // Same pill geometry as SettingsRow but with no shadow and no clickable, so only the switch
    // responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .height(46.dp)
            .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(23.dp))
            .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(23.dp)),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(start = 16.dp),
            color = Color.White,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium
        )
        // Pinned to the end with a 16dp inset, matching the text's 16dp start padding.
        Box(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 16.dp)) {
            ToggleSwitch(checked, onToggle)
        }
    }
}

/**
 * Custom toggle switch: a translucent white pill with a white thumb.
 */
@Composable
fun ToggleSwitch(checked: Boolean, onToggle: (Boolean) -> Unit) {
     // Track alpha moves between 0.2 when off and 0.7 when on, over 200 ms each time checked
     // changes.
     val trackColor by animateColorAsState(
        targetValue = if (checked) Color.White.copy(alpha = 0.7f) else Color.White.copy(alpha = 0.2f),
        animationSpec = tween(200),
        label = ""
    )
    // The thumb's x offset slides from 2dp when off to 18dp when on, in step with the track
    // colour.
    val thumbOffset by animateDpAsState(
        targetValue = if (checked) 18.dp else 2.dp,
        animationSpec = tween(200),
        label = ""
    )

    // Clip comes before background so the 44x24 track is painted as a capsule (a 12dp radius is
    // half of 24); a tap reports the opposite of the current checked value.
    Box(
        modifier = Modifier
            .width(44.dp)
            .height(24.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(trackColor)
            .clickable { onToggle(!checked) }
    ) {
        // A 20dp circle (10dp radius) placed 2dp down, leaving 2dp above and below inside the 24dp
        // track.
        Box(
            modifier = Modifier
                .offset(x = thumbOffset, y = 2.dp)
                .size(20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
        )
    }
}
