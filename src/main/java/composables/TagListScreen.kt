package composables

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.ui.screen.TaskContent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The "new" route: an NFC prompt that waits for a card, telling onWaiting while it is shown (a
 * blank card read meanwhile is made a keycard). A keycard's uid goes to onScanned (and the scan is
 * consumed); back goes to onBack.
 */
@Composable
fun TagListScreen(
    lastUid: MutableStateFlow<String?>,
    scans: MutableStateFlow<String>,
    invalid: StateFlow<Boolean>,
    items: List<*>,
    onScanned: (String) -> Unit,
    onWaiting: (Boolean) -> Unit,
    onBack: () -> Unit
) {
    BackHandler(onBack = onBack)
    val scan = scans.collectAsState()
    LaunchedEffect(scan.value) {
        val uid = scan.value
        if (uid.isNotEmpty()) {
            scans.value = ""
            onScanned(uid)
        }
    }
    DisposableEffect(Unit) {
        onWaiting(true)
        onDispose { onWaiting(false) }
    }
    val iconColor = remember { mutableStateOf(Color.White) }
    TaskContent("碰 NFC 卡新建", Color.White, iconColor)
}
