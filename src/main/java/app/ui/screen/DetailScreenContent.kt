/*
 * Builds the padded body of a tag detail screen from a tag and shared mutable states. It shows an
 * optional note, then either the key-card prompt or the tag's content with action buttons, chosen
 * by modeState. The buttons only write to modeState or showDialogState, or call onRetry, and those
 * writes recompose this body. The delete dialog reads showDialogState and passes modeState on to
 * DetailCard. Callers own every state object, so changes made here are seen by anything else that
 * holds them.
 */
package app.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.lorvito.app.data.model.CardType
import app.ui.theme.AccentColor
import app.ui.theme.ProgressColor
import app.ui.theme.ProgressTrackColor
import app.ui.theme.SecondaryTextColor
import com.lorvito.app.data.model.TagItem

/**
 * Returns a composable lambda instead of drawing directly. The padding it receives is applied
 * first, and then the extra 20dp horizontal inset.
 */
fun DetailScreenContent(
    tagItem: TagItem,
    isKeyInvalid: Boolean,
    modeState: MutableState<LoadState>,
    errorState: MutableState<Boolean>,
    onRetry: () -> Unit,
    showDialogState: MutableState<Boolean>,
    countdownState: MutableState<Int>,
    onDismiss: () -> Unit
): @Composable (PaddingValues) -> Unit = { paddingValues ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        // A missing "note" key becomes an empty string through orEmpty. Blank notes are skipped
        // along with their 4dp spacer, so the layout then goes straight from the 12dp spacer to
        // the 16dp spacer.
        if (tagItem.fields["note"].orEmpty().isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = tagItem.fields["note"].orEmpty(),
                color = SecondaryTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Only WAITING and SHOWING draw a body here. Every other state, including EDITING
        // set by the buttons below, leaves this area empty.
        when (modeState.value) {
            // isKeyInvalid switches both the prompt text (invalid key card, versus tap the key
            // card with the phone) and its colour. errorState separately controls the blinking.
            LoadState.WAITING -> NfcReaderPrompt(
                prompt = if (isKeyInvalid) "无效钥匙卡" else "请用手机碰一下钥匙卡",
                color = if (isKeyInvalid) Color(0xFFDC2626) else AccentColor,
                blink = errorState.value
            )
            LoadState.SHOWING -> {
                // Photo cards pass their uid to PhotoViewer as the photo folder and show no
                // countdown. Every other card type gets the progress bar and countdown text.
                if (tagItem.itemType == CardType.PRIVATE_PHOTO) {
                    PhotoViewer(tagFolder = tagItem.uid)
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextButton(
                            onClick = { modeState.value = LoadState.EDITING },
                            content = { EditButtonLambda(this) }
                        )
                        // Hide only calls onRetry, and this code changes no state for it.
                        TextButton(onClick = onRetry, content = { HideButtonLambda(this) })
                        // Delete only raises the flag. The confirmation dialog at the bottom of
                        // the column handles the rest.
                        TextButton(
                            onClick = { showDialogState.value = true },
                            content = { DeleteButtonLambda(this) }
                        )
                    }
                } else {
                    ContentCard(item = tagItem)
                    Spacer(modifier = Modifier.height(16.dp))
                    // Progress is the remaining seconds over 30. A countdown of 15 fills half the
                    // bar, and 0 empties it. The text below shows the same raw value.
                    LinearProgressIndicator(
                        progress = countdownState.value / 30f,
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .height(2.dp),
                        color = ProgressColor,
                        trackColor = ProgressTrackColor
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "${countdownState.value} 秒后自动隐藏",
                        color = SecondaryTextColor,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextButton(
                            onClick = { modeState.value = LoadState.EDITING },
                            content = { EditButtonContent(this) }
                        )
                        TextButton(onClick = onRetry, content = { HideButtonContent(this) })
                        TextButton(
                            onClick = { showDialogState.value = true },
                            content = { DeleteButtonContent(this) }
                        )
                    }
                }
            }
            else -> {}
        }

        // The dialog sits outside the when block, so it stays up across mode changes until
        // showDialogState turns false.
        if (showDialogState.value) {
            // Pressing back or tapping outside clears the flag. DetailCard receives the same flag
            // and modeState as writable state, with onDismiss as its delete callback.
            Dialog(onDismissRequest = { showDialogState.value = false }) {
                DetailCard(
                    onDelete = onDismiss,
                    dialogVisible = showDialogState,
                    deleteTarget = modeState
                )
            }
        }
    }
}
