/*
 * Provides the auto-mirrored back arrow icon as a reusable composable function object, so the
 * arrow flips in right-to-left layouts.
 */
package app.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object BackIconComposable : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回"
        )
    }
}
