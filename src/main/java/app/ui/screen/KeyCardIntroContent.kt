/*
 * Shows the key-card slogan in bold headline style, a 2dp gap, then a small hint line in the two
 * theme colours. The object implements a `@Composable () -> Unit`, so it can be passed straight
 * into any slot parameter of that type.
 */
package app.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.KeyCardHintColor
import app.ui.theme.KeyCardTitleColor

/*
 * 钥匙卡标题与提示
 */
object KeyCardIntroContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text(text = "一张钥匙卡   锁一个秘密", color = KeyCardTitleColor,
                style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        }
        // The Row, Spacer and hint Text are emitted straight into the caller's layout with no
        // wrapping Column, so this gap only separates the two lines when the caller stacks its
        // children vertically.
        Spacer(Modifier.height(2.dp))
        Text(text = "温馨提示：妥善保管钥匙卡", color = KeyCardHintColor,
            style = MaterialTheme.typography.bodySmall)
    }
}
