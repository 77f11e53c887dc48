/*
 * Supplies the body of a padded container. It takes the inner padding, fills the space with a box
 * that knows its constraints, and renders the settings content there using the callbacks and flags
 * stored at construction.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SettingsScaffoldContent(
    private val onNavigate: ((Boolean) -> Unit)?,
    private val onBackClick: () -> Unit,
    private val onLogout: (() -> Unit)?,
    private val context: Context,
    private val darkMode: Boolean,
    private val onRestorePurchases: (() -> Unit)?,
    private val bigFont: Boolean,
    private val onBigFontToggle: (Boolean) -> Unit
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // fillMaxSize comes before padding, so the box first takes the whole slot and then insets
        // its content by the given padding.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // The value returned by SettingsContent is called with this BoxWithConstraints scope,
            // which gives the content access to the measured constraints.
            SettingsContent(onNavigate, onBackClick, onLogout, context, darkMode, onRestorePurchases, bigFont, onBigFontToggle)(this)
        }
    }
}
