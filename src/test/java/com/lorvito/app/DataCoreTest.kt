/*
 * Robolectric tests of storage and keycard logic without UI: repository persistence and encryption
 * at rest, the keycard write-and-verify round trip on NfcCardStub tags, and tamper detection in
 * the photo cipher. Fresh TagRepository objects prove that state lives on disk. The NFC checks go
 * through the Ndef shadow, so verifyTag reads back whatever writeKeycard stored.
 */
package com.lorvito.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.repository.TagRepository
import app.zenvaro.EncryptedBitmapCache
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import com.lorvito.app.nfc.KeycardNfc
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NfcCardStub

@RunWith(RobolectricTestRunner::class)
class DataCoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun repositoryKeepsCardsAcrossInstancesAndDeletes() {
        val card = TagItem("04A1B2C3", CardType.WIFI, "家里", fields = mapOf("password" to "s3cret"), bgPath = "card_bg_2.jpg")
        TagRepository(context).save(card)
        // Saving the same uid again replaces the card: the fresh instance below expects one entry,
        // holding the new title.
        TagRepository(context).save(card.copy(title = "家里 5G"))

        val again = TagRepository(context)
        assertEquals(listOf(card.copy(title = "家里 5G")), again.getAll())
        // The raw text of tags.enc must not contain the password.
        assertFalse("stored encrypted", File(context.filesDir, "tags.enc").readText().contains("s3cret"))

        again.delete("04A1B2C3")
        assertNull(TagRepository(context).findByUid("04A1B2C3"))
    }

    @Test
    fun saveAllReplacesEveryCard() {
        val repo = TagRepository(context)
        repo.save(TagItem("A1", CardType.PASSWORD, "old"))
        // saveAll drops A1 rather than merging, so only B2 survives.
        repo.saveAll(listOf(TagItem("B2", CardType.STOCK, "new")))
        assertEquals(listOf("B2"), TagRepository(context).getAll().map { it.uid })
    }

    @Test
    fun writtenKeycardVerifiesOnlyOnItsOwnTag() {
        val id = byteArrayOf(4, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66)
        val card = NfcCardStub.newCard(id)
        assertFalse("a blank card is no keycard", KeycardNfc.verifyTag(card))

        assertTrue(KeycardNfc.writeKeycard(card))
        assertTrue(KeycardNfc.verifyTag(card))
        // The uid is the id bytes as uppercase two-digit hex: 4, 0x11 … 0x66 gives 04112233445566.
        assertEquals("04112233445566", KeycardNfc.getTagUidHex(card))

        // the same payload copied to a card with another id does not verify
        val other = NfcCardStub.newCard(byteArrayOf(4, 9, 9, 9, 9, 9, 9))
        KeycardNfc.verifyTag(other)
        // The stub accepts this copy because the second card is writable and in the field, so the
        // false below must come from verifyTag tying the payload to the tag id.
        android.nfc.tech.Ndef.get(other).writeNdefMessage(NfcCardStub.messageOn(id)!!)
        assertFalse(KeycardNfc.verifyTag(other))
    }

    @Test
    fun keycardWriteFailsOnReadOnlyCard() {
        val card = NfcCardStub.newCard(byteArrayOf(4, 1, 2, 3), writable = false)
        // writeKeycard must report the refusal as false rather than throwing.
        assertFalse(KeycardNfc.writeKeycard(card))
        assertFalse(KeycardNfc.verifyTag(card))
    }

    @Test
    fun encryptedFileDecryptsAndDetectsChanges() {
        val cache = EncryptedBitmapCache.instance
        val file = File(context.filesDir, "encrypted_photos/X/photo_001.enc")
        val data = ByteArray(1000) { (it * 7).toByte() }
        cache.encryptToFile(context, data, file)
        assertArrayEquals(data, cache.decryptFile(context, file))

        val bytes = file.readBytes()
        // Flips the lowest bit at offset 40; with authenticated encryption such a change fails the
        // tag check instead of yielding altered data.
        bytes[40] = (bytes[40].toInt() xor 1).toByte()
        file.writeBytes(bytes)
        try {
            cache.decryptFile(context, file)
            // fail throws AssertionError, which the catch does not take, so a successful decrypt
            // or any other exception fails the test.
            fail("a changed byte must not decrypt")
        } catch (expected: javax.crypto.AEADBadTagException) {
        }
    }
}
