/*
 * Hosts the Compose UI and connects it to NFC card reads, the gesture lock and backup export,
 * mostly through state flows that screens observe or reset. onResume turns on NFC foreground
 * dispatch and raises gestureLocked when a pattern is set and this session is not unlocked.
 * onPause turns dispatch off, relocks through onPauseRelock and counts the pause, and onStop
 * clears gestureUnlocked so the next resume locks again. onNewIntent sorts each tag into a uid or
 * an error, then issues a new nonce. writeFile may park the export until the storage permission is
 * answered, then runs writeFileNow on its own thread, which posts every result back to the main
 * thread.
 */
package com.lorvito.app

import android.Manifest
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import app.backup.BackupCrypto
import app.ui2.DismissDialogTask
import app.ui2.OnCreateContent
import app.ui2.ProgressDialogTask
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import com.lorvito.app.nfc.KeycardNfc
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.repository.TagRepository
import com.lorvito.app.data.model.TagItem

/** Set by the screen that shows an unlocked card: onPause calls it to lock the card again. */
var onPauseRelock: (() -> Unit)? = null

class MainActivity : ComponentActivity() {

    /**
     * onStop sets this back to false, so coming back from the background with a pattern set raises
     * gestureLocked again in onResume.
     */
    var gestureUnlocked = false
    /**
     * Both of these delegate to gestureUnlocked itself, so reading or writing either one reads or
     * writes that same value.
     */
    var gestureVerified: Boolean by this::gestureUnlocked
    var verifyDismissed: Boolean by this::gestureUnlocked

    /**
     * Lazy, so the preferences are only opened on first use after the activity has a context, not
     * while it is being constructed.
     */
    val prefs: SharedPreferences by lazy {
        getSharedPreferences("lorvito_prefs", Context.MODE_PRIVATE)
    }

    /**
     * textFlow, pendingWrite and pendingSelection all return this same flow object.
     */
    val scannedUid      = MutableStateFlow<String?>(null)
    val gestureLocked   = MutableStateFlow(false)
    val gestureLockedState: StateFlow<Boolean> = gestureLocked.asStateFlow()
    /**
     * onPause adds one to this on every pause; screens see it read-only as homeData.
     */
    val pauseCount    = MutableStateFlow(0)
    val pauseCountState: StateFlow<Int> = pauseCount.asStateFlow()
    val nfcError        = MutableStateFlow(false)
    /**
     * A new random value is set after every tag intent, including failed reads. A StateFlow skips
     * equal values, so reading the same card twice still gives observers a change.
     */
    val scanNonce         = MutableStateFlow("")
    val backupResult      = MutableStateFlow<String?>(null)
    val backupResultState: StateFlow<String?> = backupResult

    /** The uid of each valid keycard read, for the screens that act on it; they set it back to "". */
    val inputFlow = MutableStateFlow("")
    /** The last valid keycard's uid; a screen that used it sets it back to null. */
    val textFlow get() = scannedUid
    val pendingWrite get() = scannedUid
    val pendingSelection get() = scannedUid
    /** True after a card that is no valid keycard was read. */
    val extraFlow: StateFlow<Boolean> get() = nfcError
    /**
     * lockRequested is the read-only view and pendingFlag the writable one, both of gestureLocked.
     */
    val lockRequested get() = gestureLockedState
    val pendingFlag get() = gestureLocked
    /** The backup result ("ERROR:…", "PERMISSION_DENIED" or where the file went), until shown. */
    val alertMessage get() = backupResultState
    /**
     * This is the writable form of the same flow that alertMessage exposes.
     */
    val pendingPath get() = backupResult
    val homeData get() = pauseCountState
    val toastPending = MutableStateFlow(false)
    /** True while the "new" route waits for a card: a card that is no keycard yet is made one. */
    var awaitingNewCard = false

    lateinit var tagRepo: TagRepository

    var pendingList:  List<TagItem>? = null
    var pendingPassword: String?    = null
    /**
     * Registered as a field, during construction. If permission is granted, the parked export goes
     * on; if it is denied, the result becomes "PERMISSION_DENIED".
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // Copying to locals lets the null checks smart-cast the fields; they are not cleared
            // here.
            val list = pendingList; val password = pendingPassword
            if (list != null && password != null) writeFile(list, password)
        } else {
            backupResult.value = "PERMISSION_DENIED"
        }
    }
    @Suppress("UNCHECKED_CAST")
    val launcher get() = permissionLauncher as androidx.activity.result.ActivityResultLauncher<String?>
    /**
     * Exceptions thrown while checking the permission or starting the thread become an "ERROR:"
     * result here. Failures inside the export are reported by writeFileNow.
     */
    fun writeFile(list: List<TagItem>, password: String) {
        try {
            // Before Android 10, writing to shared storage needs the legacy storage permission
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Parked until the permission callback above runs writeFile again with them.
                pendingList = list; pendingPassword = password
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return
            }
            // Runs off the main thread, since encryption and the file write block.
            Thread { writeFileNow(list, password) }.start()
        } catch (e: Exception) {
            backupResult.value = "ERROR:${e.message}"
        }
    }

    /**
     * Runs on a worker thread: shows the export progress, encrypts the cards and their photos with
     * the password, writes bak_<time>.lorvito into Download/钥匙记, remembers where and when, and
     * posts where the file went (or "ERROR:…") for the result dialog.
     */
    private fun writeFileNow(list: List<TagItem>, password: String) {
        val handler = Handler(Looper.getMainLooper())
        // One-slot array, so the task posted to the main thread and the later DismissDialogTask
        // are given the same holder.
        val dialog = arrayOfNulls<ProgressDialog>(1)
        val shown = CountDownLatch(1)
        handler.post(ProgressDialogTask(this, dialog, shown, 0))
        // The worker blocks here until the latch handed to the posted task is counted down. Only
        // then does the export begin.
        shown.await()
        try {
            val data = BackupCrypto.encryptBackup(this, list, password)
            // The name is bak_, then eight date digits, an underscore and six time digits.
            // Locale.US keeps these digits ASCII.
            val name = "bak_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".lorvito"
            val uri = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, name)
                    put(MediaStore.Downloads.MIME_TYPE, "application/octet-stream")
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/钥匙记")
                }
                // A null insert becomes an exception, which the catch below turns into an "ERROR:"
                // result.
                val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    ?: throw IllegalStateException("无法创建备份文件")
                contentResolver.openOutputStream(uri)!!.use { it.write(data) }
                uri
            } else {
                @Suppress("DEPRECATION")
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "钥匙记")
                // mkdirs returning false for an existing folder does no harm. A failed writeBytes
                // throws into the catch.
                dir.mkdirs()
                Uri.fromFile(File(dir, name).apply { writeBytes(data) })
            }
            prefs.edit().putString("last_backup_uri", uri.toString())
                .putLong("last_backup_time", System.currentTimeMillis()).apply()
            handler.post { backupResult.value = "Download/钥匙记/$name" }
        } catch (e: Exception) {
            handler.post { backupResult.value = "ERROR:${e.message}" }
        } finally {
            // Posted after the result, and the main looper runs posts in order, so backupResult is
            // set before the dismiss task runs.
            handler.post(DismissDialogTask(dialog, 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor     = Color.parseColor("#65696C")
        window.navigationBarColor = Color.parseColor("#65696C")
        // With false, the content is drawn under the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        tagRepo = TagRepository(this)
        // Missing NFC only shows a toast; the UI is still set up.
        if (!KeycardNfc.isNfcAvailable(this)) {
            Toast.makeText(this, "此设备不支持 NFC，无法使用钥记启", Toast.LENGTH_LONG).show()
        }

        setContent {
            OnCreateContent(this, 1)()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with enableNfcForeground in onResume, so foreground dispatch is only on while the
        // activity is resumed.
        KeycardNfc.disableNfcForeground(this)
        onPauseRelock?.invoke()
        pauseCount.value++
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents without a tag return here without touching any flow.
        val tag = KeycardNfc.getTagFromIntent(intent) ?: return
        nfcError.value = false

        // A verified keycard publishes its uid. If it fails verification, a write is tried only
        // while awaitingNewCard is true, and a successful write also publishes the uid. Every
        // other case sets the error.
        if (!KeycardNfc.verifyTag(tag) && !(awaitingNewCard && writeNewKeycard(tag))) {
            nfcError.value = true
        } else {
            val uid = KeycardNfc.getTagUidHex(tag)
            scannedUid.value = uid
            inputFlow.value = uid
        }
        scanNonce.value = UUID.randomUUID().toString()
    }

    /**
     * Returns the write result and shows a toast when the write fails.
     */
    private fun writeNewKeycard(tag: android.nfc.Tag): Boolean = KeycardNfc.writeKeycard(tag).also {
        if (!it) Toast.makeText(this, "钥匙卡写入失败，请重试", Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        val gestureEnabled = prefs.getBoolean("gesture_lock", false)
        val gesturePattern = prefs.getString("gesture_pattern", "") ?: ""
        // Locks only when the lock is switched on, a non-empty pattern is stored and this session
        // has not been unlocked.
        if (gestureEnabled && gesturePattern.isNotEmpty() && !gestureUnlocked) {
            gestureLocked.value = true
        }
        KeycardNfc.enableNfcForeground(this)
        if (!KeycardNfc.isNfcEnabled(this)) {
            Toast.makeText(this, "请开启 NFC 功能以使用钥记启", Toast.LENGTH_LONG).show()
        }
    }

    override fun onStop() {
        super.onStop()
        gestureUnlocked = false
    }
}
