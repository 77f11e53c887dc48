/*
 * Stand-in for an NFC card in the reader's field, which Robolectric cannot give: shadows of
 * android.nfc.tech.Ndef and its BasicTagTechnology base that keep each card's NDEF message in
 * memory by tag id, so what is written to a card is read back from it. newCard makes the Tag
 * (Tag.createMockTag with the NDEF technology), as the system would hand it to the app.
 * Registered in robolectric.properties (shadows=).
 */
package stubs

import android.nfc.FormatException
import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter

object NfcCardStub {
    private const val NDEF = 6 // TagTechnology.NDEF

    internal val contents = HashMap<String, NdefMessage?>()
    internal val readOnly = HashSet<String>()

    /** A blank card with this id in the field; a read-only card refuses writes. */
    fun newCard(id: ByteArray, writable: Boolean = true): Tag {
        val key = id.toHex()
        contents.putIfAbsent(key, null)
        if (!writable) readOnly.add(key)
        val extras = Bundle().apply {
            putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 888)
            putInt(Ndef.EXTRA_NDEF_CARDSTATE, if (writable) Ndef.NDEF_MODE_READ_WRITE else Ndef.NDEF_MODE_READ_ONLY)
            putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2)
        }
        return Tag.createMockTag(id, intArrayOf(NDEF), arrayOf(extras), 0L)
    }

    /** What the card with this id holds now. */
    fun messageOn(id: ByteArray): NdefMessage? = contents[id.toHex()]

    internal fun ByteArray.toHex() = joinToString("") { "%02X".format(it) }
}

@Implements(className = "android.nfc.tech.BasicTagTechnology")
open class ShadowBasicTagTechnology {
    private var connected = false

    @Implementation
    fun connect() { connected = true }

    @Implementation
    fun close() { connected = false }

    @Implementation
    fun isConnected(): Boolean = connected

    companion object {
        @Resetter
        @JvmStatic
        fun reset() {
            NfcCardStub.contents.clear()
            NfcCardStub.readOnly.clear()
        }
    }
}

@Implements(Ndef::class)
class ShadowNdefCard : ShadowBasicTagTechnology() {
    @RealObject
    lateinit var real: Ndef

    private val key get() = with(NfcCardStub) { real.tag.id.toHex() }

    @Implementation
    fun getNdefMessage(): NdefMessage? {
        if (!NfcCardStub.contents.containsKey(key)) throw IOException("card left the field")
        return NfcCardStub.contents[key]
    }

    @Implementation
    fun writeNdefMessage(msg: NdefMessage) {
        if (!NfcCardStub.contents.containsKey(key)) throw IOException("card left the field")
        if (key in NfcCardStub.readOnly) throw IOException("read-only card")
        if (msg.toByteArray().size > 888) throw FormatException("message too large")
        NfcCardStub.contents[key] = msg
    }
}
