/*
 * Defines click handlers as classes that implement () -> Unit, so a composable can pass an
 * instance directly as onClick. Each handler holds the MutableState objects it reads and writes,
 * and changes them synchronously when invoked; composables that observe those states then
 * recompose. Two handlers also act on MainActivity, one launching a browser intent and one writing
 * the backup.
 */
package app.ui2

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import com.lorvito.app.MainActivity
import java.util.LinkedHashMap

/**
 * Click handler that acts only when a password is entered and a backup file is chosen; otherwise the
 * dialog stays open.
 */
internal class DialogActionHandler(
    private val passwordState: MutableState<String>,
    private val uriState: MutableState<Uri?>,
    private val dialogVisibleState: MutableState<Boolean>,
    private val confirmedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (passwordState.value.isNotEmpty() &&
            uriState.value != null
        ) {
            dialogVisibleState.value = false
            confirmedState.value = true
        }
    }
}

/**
 * Resets both remembered uids, the refresh key and the activity's pending selection before opening
 * the shop page in an external activity.
 */
internal class OpenShopAction(
    private val activity: MainActivity,
    private val focusUidState: MutableState<String?>,
    private val scrollUidState: MutableState<String?>,
    private val refreshState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        focusUidState.value = null
        scrollUidState.value = null
        // Bumping the key notifies observers even when both uids were already null.
        refreshState.value = refreshState.value + 1
        activity.pendingSelection.value = null
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/item")))
    }
}

/**
 * Checks the entered password, then writes all given items with it; on success the dialog closes
 * and the field is emptied.
 */
internal class ExportBackupAction(
    private val activity: MainActivity,
    private val items: List<TagItem>,
    private val passwordState: MutableState<String>,
    private val dialogVisibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // An empty field returns silently, with no toast, unlike a short one.
        if (passwordState.value.isEmpty()) return
        val password = passwordState.value
        // At least 8 characters; digit-only passwords get their own message.
        val allDigits = password.all { it.isDigit() }
        // For example, "1234567" gets the digits-only message, "abc1234" gets the general one, and
        // "12345678" passes.
        val error = if (password.length < 8) {
            if (allDigits) "密码至少需要8位数字" else "密码至少需要8位"
        } else {
            null
        }
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            return
        }
        activity.writeFile(items, passwordState.value)
        dialogVisibleState.value = false
        // Runs only after writeFile returns, so a throwing write leaves the dialog open and the
        // password kept.
        passwordState.value = ""
    }
}

/**
 * Reselecting the current type is a no-op and keeps the typed input and field values.
 */
internal class CardTypeSelectAction(
    private val cardType: CardType,
    private val cardTypeState: MutableState<CardType>,
    private val inputState: MutableState<String>,
    private val fieldValuesState: MutableState<Map<String, String>>
) : () -> Unit {
    override fun invoke() {
        if (cardType != cardTypeState.value) {
            cardTypeState.value = cardType
            inputState.value = ""
            fieldValuesState.value = LinkedHashMap()
        }
    }
}
