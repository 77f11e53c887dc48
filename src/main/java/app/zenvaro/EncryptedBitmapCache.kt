/*
 * Stores images as AES-GCM encrypted files under one Android Keystore key and builds small
 * thumbnails from them, next to static helpers for back-stack entries, saved-state handles,
 * lifecycle reporting and a shared factory. loadScaledBitmap decrypts either an existing thumbnail
 * or the full image through decryptFile, shrinks it with scaleBitmapDown, and writes it back
 * through saveEncryptedBitmap and encryptToFile. Every encrypt and decrypt gets its key from
 * getOrCreateMasterKey, which caches it in the companion field masterKey, so all instances share
 * one key. Files hold the IV followed by the ciphertext, and decryptFile assumes a 12-byte IV.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zenvaro

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.text.Spannable

import android.view.Menu
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.ui.text.font.FontStyle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider

import java.io.File
import java.security.KeyStore
import java.util.UUID

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavViewModelStoreProvider

class EncryptedBitmapCache() {

    /**
     * Both secondary constructors ignore their arguments and delegate to the no-argument
     * constructor.
     */
    constructor(source: Any?) : this()

    constructor(isInMode: Boolean, newConfig: Configuration, kind: Int) : this()

    companion object {

        // Alias of the single Keystore entry; deleting it, as encryptToFile does on invalidation,
        // leaves every file written under the old key unreadable.
        private const val KEY_ALIAS = "lorvito_master_key"

        private const val REPORT_FRAGMENT_TAG = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag"

        /** The one instance that the app's photo code uses. */
        @JvmField
        val instance = EncryptedBitmapCache()

        // In-memory copy of the Keystore key, set by getOrCreateMasterKey and reset to null when
        // the key is invalidated.
        @JvmField
        var masterKey: SecretKey? = null

        @JvmField
        val SHARED = EncryptedBitmapCache()

        @JvmField
        val EMPTY = EncryptedBitmapCache()

        val VARIANT_ZERO = FontStyle(0)

        val VARIANT_ONE = FontStyle(1)

        @JvmField
        val NO_OP = EncryptedBitmapCache()

        @JvmField
        val DEFAULT = EncryptedBitmapCache()

        @JvmField
        val STATELESS = EncryptedBitmapCache()

        @JvmField
        val PLACEHOLDER = EncryptedBitmapCache()

        @JvmField
        val FALLBACK = EncryptedBitmapCache()

        @JvmField
        val BLANK = EncryptedBitmapCache()

        @JvmStatic
        fun createBackStackEntry(
            context: Context?,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreProvider: NavViewModelStoreProvider?
        ): NavBackStackEntry {
            // Each entry gets a fresh random UUID string as its id, so two entries built from
            // identical arguments stay distinct.
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry.create(context, destination, arguments, hostLifecycleState, viewModelStoreProvider, id, null)
        }

        // 优先从已保存的键值列表恢复，否则以默认参数构建
        @JvmStatic
        fun createSavedStateHandle(restoredState: Bundle?, defaultState: Bundle?): SavedStateHandle {
            // With no restored state, the defaults are copied key by key into a HashMap; with
            // neither bundle, the handle starts empty.
            if (restoredState == null) {
                if (defaultState == null) {
                    return SavedStateHandle()
                }
                val state = HashMap<String, Any?>()
                for (key in defaultState.keySet()) {
                    state[key] = defaultState.get(key)
                }
                return SavedStateHandle(state)
            }
            // Setting the class loader before reading lets Parcelable values of this library's
            // classes be unmarshalled.
            val classLoader = SavedStateHandle::class.java.classLoader
            restoredState.classLoader = classLoader!!
            val keys: ArrayList<*>? = restoredState.getParcelableArrayList<Parcelable>("keys")
            val values: ArrayList<*>? = restoredState.getParcelableArrayList<Parcelable>("values")
            // keys and values are parallel lists; a missing list or a length mismatch throws
            // IllegalStateException instead of pairing the wrong entries.
            check(keys != null && values != null && keys.size == values.size) {
                "Invalid bundle passed as restored state"
            }
            val state = LinkedHashMap<String, Any?>()
            for (i in 0 until keys.size) {
                // Each key is cast to String, so a non-string key throws ClassCastException; the
                // LinkedHashMap keeps the saved order.
                state[keys[i] as String] = values[i]
            }
            return SavedStateHandle(state)
        }

        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            // Events are forwarded only when the activity's lifecycle is a LifecycleRegistry; any other activity
            // is ignored without error.
            if (activity is LifecycleOwner) {
                val lifecycle = activity.lifecycle
                if (lifecycle is LifecycleRegistry) {
                    lifecycle.handleLifecycleEvent(event)
                }
            }
        }

        @JvmStatic
        fun getSharedFactory(): ViewModelProvider.NewInstanceFactory {
            // Creates sharedFactory on the first call and returns that same object on every later call.
            if (sharedFactory == null) {
                sharedFactory = ViewModelProvider.NewInstanceFactory()
            }
            return sharedFactory!!
        }

        private var sharedFactory: ViewModelProvider.NewInstanceFactory? = null

        @JvmStatic
        fun getVisualMimeType(input: PickVisualMedia.VisualMediaType): String? = when (input) {
            is PickVisualMedia.ImageOnly -> "image/*"
            is PickVisualMedia.ImageAndVideo -> null
            else -> null
        }

        @JvmStatic
        fun injectLifecycleReporting(activity: Activity) {
            // API 29 起可直接注册生命周期回调
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(ReportFragment.LifecycleCallbacks())
            }
            // The reporting fragment is added on every API level; the tag lookup keeps it from
            // being added twice, and executePendingTransactions attaches it before this method
            // returns.
            val fragmentManager = activity.fragmentManager
            if (fragmentManager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
                fragmentManager.beginTransaction().add(ReportFragment(), REPORT_FRAGMENT_TAG).commit()
                fragmentManager.executePendingTransactions()
            }
        }

        @JvmStatic
        fun scaleBitmapDown(original: Bitmap): Bitmap {
            val width = original.width
            val height = original.height
            val minDim = minOf(width, height)
            val targetMinDim = 300
            // Images whose shorter side is 300 pixels or less are returned as they are, not
            // copied.
            if (minDim <= targetMinDim) return original
            // The shorter side always lands on 300 and the aspect ratio is kept: 1200x800 gives
            // scale 0.375 and a 450x300 result.
            val scale = targetMinDim.toFloat() / minDim
            val targetWidth = maxOf(1, (width * scale).toInt())
            val targetHeight = maxOf(1, (height * scale).toInt())
            return Bitmap.createScaledBitmap(original, targetWidth, targetHeight, true)
        }
    }

    /**
     * The menu callbacks take no action, and b reports every submenu as unhandled.
     */
    fun a(menu: Menu?, closing: Boolean) {}

    fun b(subMenu: Menu?): Boolean {
        return false
    }

    /**
     * Returns the cached key, else the existing Keystore entry, else a newly generated 256-bit AES
     * key for GCM without padding; whichever it finds is cached in masterKey.
     */
    fun getOrCreateMasterKey(): SecretKey {
        // Locked on the companion, which holds masterKey, so two instances never make two keys.
        synchronized(Companion) {
            // 内存级极速缓存，免除每次 IO 读取 KeyStore Entry 的开销
            masterKey?.let { return it }

            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // The Android Keystore must be loaded before it can be queried.
            keyStore.load(null)
            val entry = keyStore.getEntry(KEY_ALIAS, null)
            if (entry != null) {
                // The cast assumes the alias holds a secret key; any other entry type throws
                // ClassCastException.
                val secretKey = (entry as KeyStore.SecretKeyEntry).secretKey
                masterKey = secretKey
                return secretKey!!
            }
            val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            val spec = KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setKeySize(256)
                .build()
            keyGenerator.init(spec)
            val key = keyGenerator.generateKey()
            masterKey = key
            return key!!
        }
    }

    fun loadScaledBitmap(context: Context, originalEncryptedFile: File): Bitmap? {
        // Thumbnail path sits beside the original: photo.enc becomes photo_t.enc, and a name
        // without .enc just gets _t.enc appended.
        val scaledEncryptedFile = File(originalEncryptedFile.parentFile, originalEncryptedFile.name.removeSuffix(".enc") + "_t.enc")
        try {
            val bitmap: Bitmap?
            if (scaledEncryptedFile.exists()) {
                val bytes = decryptFile(context, scaledEncryptedFile)
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                // 检查旧缩略图是否需要适配新尺寸标准
                if (bitmap != null && minOf(bitmap.width, bitmap.height) > 300) {
                    // An oversized thumbnail is scaled down and overwritten, so later loads skip
                    // this step.
                    val resized = scaleBitmapDown(bitmap)
                    saveEncryptedBitmap(context, resized, scaledEncryptedFile)
                    return resized
                }
                return bitmap
            } else {
                val originalBytes = decryptFile(context, originalEncryptedFile)
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeByteArray(originalBytes, 0, originalBytes.size, bounds)
                val options = BitmapFactory.Options().apply {
                    // Decoding at up to a quarter of each dimension bounds memory before exact
                    // scaling, keeping the shorter side at 300 or more: 4000x3000 decodes to
                    // 1000x750, then scales to 400x300.
                    inSampleSize = (minOf(bounds.outWidth, bounds.outHeight) / 300).coerceIn(1, 4)
                }
                bitmap = BitmapFactory.decodeByteArray(originalBytes, 0, originalBytes.size, options)
                if (bitmap != null) {
                    val scaled = scaleBitmapDown(bitmap)
                    saveEncryptedBitmap(context, scaled, scaledEncryptedFile)
                    return scaled
                }
            }
        } catch (e: Exception) {
            // A thumbnail that fails is dropped, so the next load builds it again from the image.
            scaledEncryptedFile.delete()
        }
        // Any failure, such as a decryption or I/O error or bytes that do not decode to a bitmap,
        // yields null.
        return null
    }

    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // getPackageInfo throws NameNotFoundException when the package is not installed.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * These methods have no effect, and handleSpannable reports every input as unhandled.
     */
    fun clear() {}

    fun handleSpannable(spannable: Spannable?): Boolean {
        return false
    }

    fun refresh() {}

    fun release() {}

    fun cancel() {}

    fun dispose() {}

    fun saveEncryptedBitmap(context: Context, bitmap: Bitmap, file: File) {
        val out = java.io.ByteArrayOutputStream()
        // JPEG at quality 92 drops any alpha channel, so transparent areas are not kept in the
        // cached copy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out)
        val bytes = out.toByteArray()
        encryptToFile(context, bytes, file)
    }

    fun encryptToFile(context: Context, data: ByteArray, file: File) {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        try {
            // No IV is passed, so the cipher makes a fresh random IV on each call; it is read back
            // below and stored with the data.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateMasterKey())
        } catch (e: KeyPermanentlyInvalidatedException) {
            // 密钥永久失效，清除旧密钥后重新生成
            synchronized(Companion) {
                try {
                    // Clearing the cache sends getOrCreateMasterKey back to the Keystore, where
                    // the entry is now gone, so a new key is generated.
                    masterKey = null
                    java.security.KeyStore.getInstance("AndroidKeyStore").apply {
                        load(null)
                        deleteEntry(KEY_ALIAS)
                    }
                } catch (ce: Exception) {
                    // silent
                }
            }
            // A second failure here is not caught and reaches the caller.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateMasterKey())
        }
        
        val iv = cipher.iv
        val ciphertext = cipher.doFinal(data)

        // Missing parent directories are created first so writeBytes does not fail on a new path.
        file.parentFile?.mkdirs()

        // 构建加密载荷（IV + Ciphertext）写入文件
        val payload = iv.copyOf(iv.size + ciphertext.size)
        System.arraycopy(ciphertext, 0, payload, iv.size, ciphertext.size)
        file.writeBytes(payload)
    }

    fun decryptFile(context: Context, file: File): ByteArray {
        val fileData = file.readBytes()
        // Must match the IV length produced when encrypting; a file shorter than 12 bytes makes
        // copyOfRange throw.
        val ivSize = 12
        val iv = fileData.copyOfRange(0, ivSize)
        val ciphertext = fileData.copyOfRange(ivSize, fileData.size)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        try {
            // A 128-bit tag length matches the GCM default used by encryptToFile.
            val spec = GCMParameterSpec(128, iv)
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateMasterKey(), spec)
        } catch (e: KeyPermanentlyInvalidatedException) {
            // 密钥失效后，历史文件无法再解密，直接抛出异常，不生成新密钥
            throw IllegalStateException("安全环境变更，照片加密密钥已永久失效，无法解密历史照片", e)
        }
        
        // doFinal checks the tag and throws AEADBadTagException if the file was altered or was
        // encrypted under another key.
        return cipher.doFinal(ciphertext)
    }

}
