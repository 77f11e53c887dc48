/*
 * Supplies a composable lambda object that draws the auto-mirrored back arrow, which flips in
 * right-to-left layouts, with a content description.
 */
package app.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class BackIconContent : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		Icon(
			imageVector = Icons.AutoMirrored.Filled.ArrowBack,
			contentDescription = "返回"
		)
	}
}
