/*
 * Runs the confirmed import. It reads the chosen URI and password from shared Compose state and
 * closes the confirm dialog. It then reads the whole file into memory on the calling thread and
 * starts RestoreTask on a new thread with a mode-0 ImportToggleCallback. If opening or reading the
 * file fails, it shows a toast and calls the callback with false, so the restore never starts.
 */
package app.ui2

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.lorvito.app.MainActivity
import androidx.navigation.NavController
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

internal class ImportFileAction : () -> Unit {
    constructor(
        activity: MainActivity,
        uriState: MutableState<Uri?>,
        passwordState: MutableState<String>,
        confirmDialogState: MutableState<Boolean>,
        navigator: NavController,
        refreshState: MutableState<Int>,
        bigFontState: MutableState<Boolean>,
    ) {
        this.activity = activity
        this.uriState = uriState
        this.passwordState = passwordState
        this.confirmDialogState = confirmDialogState
        this.navigator = navigator
        this.refreshState = refreshState
        this.bigFontState = bigFontState
    }

    private val activity: MainActivity
    private val uriState: MutableState<Uri?>
    private val passwordState: MutableState<String>
    private val confirmDialogState: MutableState<Boolean>
    private val navigator: NavController
    private val refreshState: MutableState<Int>
    private val bigFontState: MutableState<Boolean>
    /**
     * Uri and password are cleared on every call, whatever the outcome. A repeat call without a
     * new selection only resets confirmDialogState.
     */
    override fun invoke() {
        val uri = uriState.value
        val password = passwordState.value
        // An empty password skips the import just as a missing URI does, so the dialog closes with
        // nothing read.
        if (uri != null && password.isNotEmpty()) {
            confirmDialogState.value = false
            // The callback is built by the constructor whose first parameter is the activity,
            // which sets mode 0: on success it increments refreshState, reloads big_font and pops
            // the back stack.
            importFile(
                uri,
                password,
                ImportToggleCallback(activity, navigator, refreshState, bigFontState)
            )
        } else {
            confirmDialogState.value = false
        }
        // RestoreTask already holds this password String, so resetting the state here does not
        // change what the running restore uses.
        passwordState.value = ""
        uriState.value = null
    }

    private fun importFile(uri: Uri, password: String, onRestored: ImportToggleCallback) {
        // openInputStream may throw or return null. Every failure leads to a toast and
        // onRestored(false), which in mode 0 changes nothing.
        var inputStream: InputStream?
        try {
            inputStream = activity.contentResolver.openInputStream(uri)
        } catch (ignored: Exception) {
            // Fall back to reading the URI path as a plain file
            try {
                val path = uri.path
                if (path.isNullOrEmpty()) {
                    throw IllegalArgumentException("无法解析文件路径")
                }
                inputStream = FileInputStream(File(path))
            } catch (e: Exception) {
                Toast.makeText(activity, "无法读取文件: ${e.message}", Toast.LENGTH_SHORT).show()
                onRestored.invoke(false)
                return
            }
        }
        // Reached only when openInputStream returned null without throwing.
        if (inputStream == null) {
            Toast.makeText(activity, "无法读取文件", Toast.LENGTH_SHORT).show()
            onRestored.invoke(false)
            return
        }
        val backupData: ByteArray
        try {
            // use closes the stream even when readBytes throws; the entire backup is held in
            // memory as one array.
            backupData = inputStream.use { it.readBytes() }
        } catch (e: Exception) {
            Toast.makeText(activity, "无法读取文件: ${e.message}", Toast.LENGTH_SHORT).show()
            onRestored.invoke(false)
            return
        }
        // A plain new Thread is started, so invoke returns before the restore finishes and the
        // callback runs later.
        Thread(RestoreTask(activity, backupData, password, onRestored)).start()
    }
}
