/*
 * Draws a confirmation card of fixed proportions, with a centred warning line above a row of two
 * equal-width buttons. The outlined button only sets dialogVisible to false. The filled button's
 * click handler is a DispatchAction built from onDelete, dialogVisible and deleteTarget, so this
 * function never reads or writes deleteTarget itself.
 */
package app.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.DeleteButtonColor

@Composable
fun DetailCard(onDelete: () -> Unit, dialogVisible: MutableState<Boolean>, deleteTarget: MutableState<LoadState>) {
    // The width is 84% of the available width and the height follows from the 1.9 ratio: in a
    // 400dp-wide parent the card is 336dp wide and about 176.8dp tall.
    Card(modifier = Modifier
        .fillMaxWidth(0.84f)
        .aspectRatio(1.9f), shape = RoundedCornerShape(24.dp), colors = CardDefaults.cardColors(
        containerColor = Color(0xFFECEADB)
    ), elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)) {
        // The 24dp horizontal padding leaves 288dp of a 336dp card for content, and the centred
        // arrangement keeps the text and buttons in the vertical middle.
        androidx.compose.foundation.layout.Column(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp, vertical = 16.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = "重要资料，删除不可恢复！",
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // With no keys, this lambda is created once and kept across recompositions. Zero
                // horizontal content padding lets the label use the button's whole share of the
                // width.
                OutlinedButton(onClick = remember { { dialogVisible.value = false } }, modifier = Modifier.weight(1f), shape = RoundedCornerShape(8.dp), contentPadding = PaddingValues(horizontal = 0.dp, vertical = 12.dp)) {
                    Text(text = "取消")
                }
                Spacer(modifier = Modifier.width(12.dp))
                // The handler is rebuilt only when onDelete changes. Both buttons have weight 1,
                // so they split what the spacer leaves: 288dp minus 12dp gives 138dp each.
                Button(onClick = remember(onDelete) { DispatchAction(onDelete, dialogVisible, deleteTarget) }, modifier = Modifier.weight(1f), shape = RoundedCornerShape(8.dp), colors = ButtonDefaults.buttonColors(containerColor = DeleteButtonColor), contentPadding = PaddingValues(horizontal = 0.dp, vertical = 12.dp)) {
                    Text(text = "删除")
                }
            }
        }
    }
}
