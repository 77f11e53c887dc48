package composables

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.ui.screen.TaskContent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The "new" route: an NFC prompt that waits for a keycard. A valid card's uid goes to onScanned
 * (and the scan is consumed); an invalid read goes to onInvalid; back goes to onBack.
 */
@Composable
fun TagListScreen(
    lastUid: MutableStateFlow<String?>,
    scans: MutableStateFlow<String>,
    invalid: StateFlow<Boolean>,
    items: List<*>,
    onScanned: (String) -> Unit,
    onInvalid: () -> Unit,
    onBack: () -> Unit
) {
    BackHandler(onBack = onBack)
    val scan = scans.collectAsState()
    val error = invalid.collectAsState()
    LaunchedEffect(scan.value) {
        val uid = scan.value
        if (uid.isNotEmpty()) {
            scans.value = ""
            onScanned(uid)
        }
    }
    LaunchedEffect(error.value) { if (error.value) onInvalid() }
    val iconColor = remember { mutableStateOf(Color.White) }
    TaskContent("碰 NFC 卡新建", Color.White, iconColor)
}
