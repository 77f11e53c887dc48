package screens

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ui.screen.CountdownEffect
import app.ui.screen.DetailScreenContent
import app.ui.screen.LoadState
import app.ui.screen.ShowCountdownEffect
import app.ui.screen.TagHintCoroutine
import app.ui.screen.ViewDisposeEffect
import com.lorvito.app.data.model.TagItem

/**
 * The card detail route: DetailScreenContent waits for the card's own keycard (a read of another
 * card, or of no keycard at all, says 无效钥匙卡). A read of this card blinks the prompt, then
 * ShowCountdownEffect shows the card and CountdownEffect hides it again after 30 s (photo cards stay
 * until 隐藏); a demo card shows 1.5 s after the detail opens (TagHintCoroutine). 修改 goes to
 * onEdit; the delete dialog's 删除 runs onDelete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TagDetailScreen(
    item: TagItem,
    scannedUid: String?,
    invalidRead: Boolean,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    val mode = remember { mutableStateOf(LoadState.WAITING) }
    val matched = remember { mutableStateOf(false) }
    val wrongCard = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    val countdown = remember { mutableStateOf(30) }
    val window = (LocalContext.current as? Activity)?.window

    BackHandler(onBack = onBack)

    LaunchedEffect(Unit) { TagHintCoroutine(item, mode) }

    LaunchedEffect(scannedUid, invalidRead) {
        if (invalidRead) wrongCard.value = true
        if (!scannedUid.isNullOrBlank()) {
            val isThisCard = scannedUid.equals(item.uid.trim(), ignoreCase = true)
            wrongCard.value = !isThisCard
            if (isThisCard) matched.value = true
        }
    }

    LaunchedEffect(matched.value) { ShowCountdownEffect(matched, mode, countdown) }

    LaunchedEffect(mode.value) {
        if (mode.value == LoadState.EDITING) {
            mode.value = LoadState.WAITING
            onEdit()
        }
        CountdownEffect(item, mode, countdown)
    }

    // The screen stays on while the card is shown.
    if (mode.value == LoadState.SHOWING) DisposableEffect(Unit) { ViewDisposeEffect(window) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(item.title) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Rounded.ArrowBack, "返回") } }
            )
        },
        content = DetailScreenContent(
            item, wrongCard.value, mode, matched, { mode.value = LoadState.WAITING }, showDialog, countdown, onDelete
        )
    )
}
