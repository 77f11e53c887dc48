/*
 * Writes and checks NFC keycards whose first NDEF record is an external-type record holding an
 * AES-GCM encrypted JSON stamp. writeKeycard encrypts under a key derived from the tag UID;
 * verifyTag reads the record back and decrypts with the same UID-derived key, so a record copied
 * onto a tag with another UID fails authentication. The foreground-dispatch helpers route tag
 * intents to the visible activity, and getTagFromIntent extracts the Tag.
 */
package com.lorvito.app.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import org.json.JSONObject
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object KeycardNfc {

    /**
     * Must equal the type string createExternal builds from the domain and type passed in
     * writeKeycard, since isValidRecord compares against it.
     */
    private const val KEYCARD_TYPE = "yaoshiji:keycard"
    /**
     * verifyPayload splits the first 12 bytes off as the IV, so the provider-generated IV in
     * encryptPayload must have this length.
     */
    private const val IV_LENGTH = 12
    /**
     * 128 bits is the 16-byte GCM tag counted in the size check of verifyPayload.
     */
    private const val TAG_BITS = 128

    /**
     * lazy unmasks the secret once, on the first key derivation, and shares it afterwards.
     */
    private val secretLazy = lazy { decodeSecret() }
    private fun getSecret(): String = secretLazy.value

    // The HMAC key is stored XOR-masked.
    private val maskedSecret: ByteArray = "HMAC_KEY_PLACEHOLDER".toByteArray(Charsets.UTF_8)
    private val xorMask: ByteArray = ByteArray(maskedSecret.size)

    /**
     * Each byte is XORed with the mask byte of the same index; both arrays have the same length by
     * construction.
     */
    private fun decodeSecret(): String {
        val bytes = ByteArray(maskedSecret.size) { i ->
            (maskedSecret[i].toInt() xor xorMask[i].toInt()).toByte()
        }
        return String(bytes, Charsets.UTF_8)
    }

    // The AES key is the HMAC-SHA256 of the tag id.
    private fun deriveKey(tagId: ByteArray): SecretKey {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(getSecret().toByteArray(Charsets.UTF_8), "HmacSHA256"))
        // The 32-byte HMAC becomes an AES-256 key, so each UID gets its own key.
        val hash = mac.doFinal(tagId)
        return SecretKeySpec(hash, "AES")
    }

    // Returns the IV followed by the ciphertext and GCM tag.
    private fun encryptPayload(tagId: ByteArray): ByteArray {
        val json = """{"v":1,"ts":${System.currentTimeMillis() / 1000}}"""
        val key = deriveKey(tagId)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is supplied, so the cipher generates a fresh one for each write, read back on the
        // next line.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv
        val encrypted = cipher.doFinal(json.toByteArray(Charsets.UTF_8))
        // A 10-digit ts gives 23 JSON bytes, so the record holds 12 IV + 23 ciphertext + 16 tag =
        // 51 bytes.
        return iv + encrypted
    }

    private fun verifyPayload(tagId: ByteArray, payload: ByteArray): Boolean {
        if (payload.size < IV_LENGTH + 16) return false
        val iv = payload.copyOfRange(0, IV_LENGTH)
        val encrypted = payload.copyOfRange(IV_LENGTH, payload.size)
        val key = deriveKey(tagId)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        // A wrong UID or altered bytes make doFinal throw; isValidRecord's catch turns that into
        // false.
        val decrypted = cipher.doFinal(encrypted)
        return try {
            val json = String(decrypted, Charsets.UTF_8)
            val obj = JSONObject(json)
            // A missing v reads as -1 and fails.
            obj.optInt("v", -1) == 1 && obj.has("ts")
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Returns true only if connect, encryption and write all succeed; close always runs through
     * finally.
     */
    fun writeKeycard(tag: Tag): Boolean {
        val ndef = Ndef.get(tag) ?: return false
        return try {
            ndef.connect()
            try {
                val tagId = tag.id
                val payload = encryptPayload(tagId)
                val record = NdefRecord.createExternal("yaoshiji", "keycard", payload)
                ndef.writeNdefMessage(NdefMessage(arrayOf(record)))
            } finally {
                ndef.close()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun verifyTag(tag: Tag): Boolean {
        if (tag.id.size < 4) return false
        val ndef = Ndef.get(tag) ?: return false
        // Two attempts: an exception, a missing message or an empty record list moves on, with a
        // 100 ms pause only after an exception.
        for (attempt in 0..1) {
            try {
                ndef.connect()
                try {
                    // continue still runs the finally, so the tag is closed before the next
                    // connect.
                    val msg = ndef.ndefMessage ?: continue
                    val record = msg.records.firstOrNull() ?: continue
                    // A decided result is returned at once and never retried.
                    return isValidRecord(tag.id, record)
                } finally {
                    ndef.close()
                }
            } catch (e: Exception) {
                if (attempt < 1) Thread.sleep(100)
            }
        }
        return false
    }

    /**
     * && short-circuits, so decryption runs only for matching external records; a null payload
     * yields null, which == true turns into false.
     */
    private fun isValidRecord(tagId: ByteArray, record: NdefRecord): Boolean {
        return record.tnf == NdefRecord.TNF_EXTERNAL_TYPE &&
                String(record.type, Charsets.UTF_8) == KEYCARD_TYPE &&
                record.payload?.let { payload ->
                    try {
                        verifyPayload(tagId, payload)
                    } catch (_: Exception) {
                        false
                    }
                } == true
    }

    fun getTagUidHex(tag: Tag): String {
        // Two uppercase hex digits per byte, negative bytes included: 0x04, 0xA1 gives "04A1".
        return tag.id.joinToString("") { "%02X".format(it) }
    }

    fun enableNfcForeground(activity: Activity) {
        val adapter = NfcAdapter.getDefaultAdapter(activity) ?: return
        val intent = Intent(activity, activity.javaClass).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // FLAG_MUTABLE lets the system fill the tag extras into the intent.
        val pi = PendingIntent.getActivity(
            activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        // Each inner array is one required tech set; matching either Ndef or NfcA dispatches to
        // this activity.
        adapter.enableForegroundDispatch(activity, pi, null, arrayOf(
            arrayOf("android.nfc.tech.Ndef"),
            arrayOf("android.nfc.tech.NfcA")
        ))
    }

    fun disableNfcForeground(activity: Activity) {
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        adapter?.disableForegroundDispatch(activity)
    }

    fun getTagFromIntent(intent: Intent): Tag? {
        return when (intent.action) {
            NfcAdapter.ACTION_TECH_DISCOVERED,
            NfcAdapter.ACTION_TAG_DISCOVERED,
            NfcAdapter.ACTION_NDEF_DISCOVERED -> intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
            else -> null
        }
    }

    fun isNfcAvailable(ctx: Context): Boolean = NfcAdapter.getDefaultAdapter(ctx) != null
    fun isNfcEnabled(ctx: Context): Boolean = NfcAdapter.getDefaultAdapter(ctx)?.isEnabled == true
}
