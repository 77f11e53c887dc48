/*
 * Runs one of two click behaviours, picked by the secondary constructor used. Mode 0 searches
 * three places in turn for a backup, then either passes its URI to the pending-URI and dialog
 * states or falls back to a file picker. Mode 1 closes an open menu or picker, then clears two
 * other states.
 */
package app.ui2

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.MutableState
import androidx.activity.compose.ManagedActivityResultLauncher
import app.ui.screen.readBooleanState
import com.lorvito.app.MainActivity
import java.io.File

/**
 * The fields are reused per mode: in mode 0, target is the activity and selectionState the picker
 * launcher, while in mode 1 every field is a MutableState. Each cast below must match the mode.
 */
@Suppress("UNCHECKED_CAST")
class RestoreBackupAction private constructor(
	private val mode: Int,
	private val callback: MutableState<Any?>,
	private val callback2: MutableState<Any?>,
	private val target: Any?,
	private val enabledState: Any?,
	private val selectionState: Any?
) : Function0<Unit> {
	/** mode 0：一键恢复参数构造 */
	constructor(
		activity: MainActivity,
		scope: AnimatedContentScope,
		pendingUri: MutableState<Uri?>,
		showDialog: MutableState<Boolean>,
		filePicker: ManagedActivityResultLauncher<Array<String>, Uri?>
	) : this(
		mode = 0,
		callback = pendingUri as MutableState<Any?>,
		callback2 = showDialog as MutableState<Any?>,
		target = activity,
		enabledState = scope,
		selectionState = filePicker
	)

	/** mode 1：收起已打开的菜单或选择器，并清空两个状态 */
	constructor(
		menuState: MutableState<Any?>,
		clearedState: MutableState<Any?>,
		otherClearedState: MutableState<Any?>,
		enabledState: MutableState<Any?>,
		pickerState: MutableState<Any?>
	) : this(
		mode = 1,
		callback = menuState,
		callback2 = clearedState,
		target = otherClearedState,
		enabledState = enabledState,
		selectionState = pickerState
	)

	override fun invoke() {
		when (mode) {
			0 -> {
				val activity = target as MainActivity
				val prefs = activity.prefs
				val savedUri = prefs.getString("last_backup_uri", null)
				var targetUri: Uri? = null

				if (savedUri != null) {
					try {
						// Opening and closing a stream only checks that the saved URI is still
						// readable. Any failure leaves targetUri null, so the next source is
						// tried.
						activity.contentResolver.openInputStream(Uri.parse(savedUri))?.close()
						targetUri = Uri.parse(savedUri)
					} catch (_: Exception) {
						// fallback 在下方
					}
				}

				// MediaStore.Downloads exists from API 29, so older devices go straight to the
				// direct file scan.
				if (targetUri == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					val projection = arrayOf(MediaStore.Downloads._ID)
					val selection = "${MediaStore.Downloads.DISPLAY_NAME} LIKE ?"
					val selArgs = arrayOf("bak_%.lorvito")
					val sortOrder = "${MediaStore.Downloads.DATE_MODIFIED} DESC"
					val cursor = activity.contentResolver.query(
						MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection,
						selection, selArgs, sortOrder
					)
					cursor?.use {
						if (it.moveToFirst()) {
							val id = it.getLong(0)
							targetUri = ContentUris.withAppendedId(
								MediaStore.Downloads.EXTERNAL_CONTENT_URI, id
							)
						}
					}
				}

				if (targetUri == null) {
					val downloadDir = File(
						Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS
						),
						"钥匙记"
					)
					// listFiles returns null when the folder is missing or unreadable, and the
					// safe calls turn that into no backup found.
					val backupFile = downloadDir.listFiles()
						?.filter { it.isFile && it.name.startsWith("bak_") && it.name.endsWith(".lorvito") }
						?.maxByOrNull { it.lastModified() }
					if (backupFile != null) targetUri = Uri.fromFile(backupFile)
				}

				if (targetUri != null) {
					callback.value = targetUri
					callback2.value = true
				} else {
					// When no backup is found, the picker is launched accepting any MIME type.
					Toast.makeText(
						activity,
						"未找到备份文件，请选择备份文件",
						Toast.LENGTH_SHORT
					).show()
					(selectionState as ManagedActivityResultLauncher<Array<String>, Uri?>).launch(arrayOf("*/*"))
				}
			}
			else -> {
				@Suppress("UNCHECKED_CAST")
				val menuState = (callback as MutableState<Boolean?>)
				// An open menu is closed first. Otherwise the picker is closed only if
				// enabledState is true and the picker is open; every other case returns without
				// clearing.
				if (menuState.readBooleanState()) {
					menuState.value = false
				} else {
					@Suppress("UNCHECKED_CAST")
					if (!(enabledState as MutableState<Boolean>).value) {
						return
					}
					@Suppress("UNCHECKED_CAST")
					val pickerState = selectionState as MutableState<Boolean?>
					if (!pickerState.readBooleanState()) {
						return
					}
					pickerState.value = false
				}
				// These clears run only after the menu or the picker was actually closed.
				callback2.value = null
				@Suppress("UNCHECKED_CAST")
				(target as MutableState<Any?>).value = null
			}
		}
	}
}
