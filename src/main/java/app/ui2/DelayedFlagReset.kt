package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lorvito.app.MainActivity
import kotlinx.coroutines.delay

/**
 * Once [inputState] is non-empty, consumes [activity]'s [MainActivity.toastPending] flag: sets
 * [toastVisible] to true and back to false after 2000 ms. Does nothing while the input is empty or
 * while the flag is already false.
 */
@Composable
internal fun DelayedFlagReset(
    activity: MainActivity,
    inputState: State<String>,
    toastVisible: MutableState<Boolean>,
) {
    // Keyed on emptiness rather than on the text, so typing more characters does not restart the
    // effect; it reruns only when the input switches between empty and non-empty.
    LaunchedEffect(inputState.value.isNotEmpty()) {
        if (inputState.value.isNotEmpty() && activity.toastPending.value) {
            // The flag is cleared before the delay, so the toast is shown once per pending
            // request.
            activity.toastPending.value = false
            toastVisible.value = true
            // Also hidden when clearing the input cancels the wait.
            try { delay(2000) } finally { toastVisible.value = false }
        }
    }
}
