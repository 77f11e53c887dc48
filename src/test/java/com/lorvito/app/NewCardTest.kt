/*
 * Tests of making and editing cards against NfcCardStub tags: a blank card turned into a keycard,
 * a read-only card that fails, a demo card edited and then deleted, and photos encrypted on save.
 * The stub keeps what KeycardNfc writes, so a later read of the same Tag sees the new keycard.
 * Results are checked in TagRepository, the preferences and the encrypted_photos folder. The last
 * test calls EncryptedPhotoSaver directly, without any UI.
 */
package com.lorvito.app

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.repository.TagRepository
import app.ui.screen.EncryptedPhotoSaver
import app.zenvaro.EncryptedBitmapCache
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import com.lorvito.app.nfc.KeycardNfc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.NfcCardStub
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NewCardTest : ConsentedMainActivityTest() {
    @Test
    fun blankCardBecomesAKeycardForANewWifiCard() {
        val controller = launch()
        val blank = NfcCardStub.newCard(byteArrayOf(4, 1, 2, 3, 4, 5, 6))
        // The uid is taken from the tag id before anything is written, so it is the key the saved
        // card must have.
        val uid = KeycardNfc.getTagUidHex(blank)
        compose.onNodeWithContentDescription("新建").performClick()
        compose.onNodeWithText("碰 NFC 卡新建").assertIsDisplayed()
        // Reading while the new-card prompt is shown writes the keycard; verifyTag then confirms
        // that the write reached the card.
        read(controller, blank)
        assertTrue(KeycardNfc.verifyTag(blank))
        compose.onNodeWithText("新建钥匙卡").assertIsDisplayed()

        compose.onNodeWithText("WiFi").performClick()
        // Each field is matched by its editable role plus its label text, which keeps the WiFi
        // name and password fields apart.
        compose.onNode(hasSetTextAction() and hasText("WiFi 名称")).performTextInput("家里")
        compose.onNode(hasSetTextAction() and hasText("密码")).performTextInput("pass-1234")
        compose.onNodeWithText("保存").performScrollTo().performClick()
        // The save can finish after the click returns, so the test polls the repository for up to
        // 10 000 ms.
        compose.waitUntil(10_000) { TagRepository(context).findByUid(uid) != null }
        compose.waitForIdle()

        val saved = TagRepository(context).findByUid(uid)!!
        assertEquals(CardType.WIFI, saved.itemType)
        assertEquals("pass-1234", saved.fields["password"])
        // Only card_bg_1.jpg through card_bg_9.jpg pass; for example card_bg_0.jpg or
        // card_bg_10.jpg would fail.
        assertTrue(saved.bgPath.matches(Regex("card_bg_[1-9]\\.jpg")))
        // back home, the new card's keycard opens it
        read(controller, blank)
        compose.onNodeWithText("pass-1234").assertIsDisplayed()
    }

    @Test
    fun failedWriteCreatesNothing() {
        val controller = launch()
        // With writable = false the card refuses writes with an IOException, which the app reports
        // as a toast.
        val readOnly = NfcCardStub.newCard(byteArrayOf(4, 7, 7, 7, 7, 7, 7), writable = false)
        compose.onNodeWithContentDescription("新建").performClick()
        compose.waitForIdle()
        read(controller, readOnly)
        assertTrue(ShadowToast.showedToast("钥匙卡写入失败，请重试"))
        // After the failed write the editor never opens and no card is saved.
        assertTrue(compose.onAllNodesWithText("新建钥匙卡").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun editingADemoCardRecordsItAndDeleteAsksFirst() {
        // The card is made a keycard before launch, so opening the editor only has to read it, not
        // write it.
        val card = NfcCardStub.newCard(byteArrayOf(4, 3, 3, 3, 3, 3, 3)).also { KeycardNfc.writeKeycard(it) }
        val uid = KeycardNfc.getTagUidHex(card)
        prefs.edit().putBoolean("first_launch_done", true).commit()
        // A demo card with a fixed background, so the test can check that an edit keeps both
        // isDemo and bgPath.
        TagRepository(context).save(TagItem(uid, CardType.WIFI, "示例网络", fields = mapOf("password" to "p"), bgPath = "card_bg_5.jpg", isDemo = true))
        val controller = launch()
        openEditor(controller, card)
        compose.onNodeWithText("编辑钥匙卡").assertIsDisplayed()
        compose.onNodeWithText("保存").performScrollTo().performClick()
        // The uid set is written on save; the test polls until it is non-empty, then checks that
        // this uid is in it.
        compose.waitUntil(10_000) { prefs.getStringSet("edited_demo_uids", emptySet())!!.isNotEmpty() }
        compose.waitForIdle()
        assertTrue(prefs.getStringSet("edited_demo_uids", emptySet())!!.contains(uid))
        val kept = TagRepository(context).findByUid(uid)!!
        assertTrue(kept.isDemo)
        assertEquals("card_bg_5.jpg", kept.bgPath)

        openEditor(controller, card)
        compose.onNodeWithText("删除").performClick()
        compose.onNodeWithText("删除确认").assertIsDisplayed()
        // Index 1 is the dialog's confirm button, because the editor's own 删除 is still in the
        // tree.
        compose.onAllNodesWithText("删除")[1].performClick()
        compose.waitForIdle()
        assertNull(TagRepository(context).findByUid(uid))
        assertTrue(compose.onAllNodesWithText("编辑钥匙卡").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun savingAPhotoCardEncryptsEachPickedPhotoWithAThumbnail() {
        val card = keycard(1)
        prefs.edit().putBoolean("first_launch_done", true).commit()
        TagRepository(context).save(TagItem(uidOf(1), CardType.PRIVATE_PHOTO, "相册"))
        val controller = launch()
        openEditor(controller, card)
        // The label shows the picked count out of 50; it starts at 0 here.
        compose.onNodeWithText("从相册选择照片（0/50）").performScrollTo().performClick()
        // The picker request is captured here so that receiveResult can answer it with files the
        // test made.
        val picker = shadowOf(controller.get()).nextStartedActivityForResult
        // Two real 400×300 JPEGs in the cache directory stand in for gallery images the app can
        // decode.
        val images = (1..2).map { n ->
            File(context.cacheDir, "pick$n.jpg").also { f ->
                f.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        }
        val picked = Intent().apply {
            // Both URIs are delivered through clipData, the way a multi-select picker returns
            // them; the label then reads 2/50.
            clipData = ClipData.newRawUri(null, Uri.fromFile(images[0])).apply { addItem(ClipData.Item(Uri.fromFile(images[1]))) }
        }
        shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        compose.waitForIdle()
        compose.onNodeWithText("从相册选择照片（2/50）").assertIsDisplayed()
        compose.onNodeWithText("保存").performScrollTo().performClick()
        // Idling the main looper on every poll lets posted main-thread work run while the test
        // waits up to 30 000 ms for photoCount 2.
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            TagRepository(context).findByUid(uidOf(1))?.fields?.get("photoCount") == "2"
        }
        // the save ends back home
        compose.waitUntil(10_000) { compose.onAllNodesWithText("从相册选择照片", substring = true).fetchSemanticsNodes().isEmpty() }
        val folder = File(context.filesDir, "encrypted_photos/${uidOf(1)}")
        // Each photo yields a full file and a _t thumbnail, numbered from 001 in three digits, so
        // two photos give four files.
        assertEquals(listOf("photo_001.enc", "photo_001_t.enc", "photo_002.enc", "photo_002_t.enc"), folder.list()!!.sorted())
        for (file in folder.listFiles()!!) {
            // Every file, thumbnails included, must decrypt through EncryptedBitmapCache to bytes
            // that BitmapFactory can decode.
            val bytes = EncryptedBitmapCache.instance.decryptFile(context, file)
            assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
    }

    @Test
    fun aPickedPhotoThatCannotBeReadFailsThePhotoSaveAndKeepsTheStoredPhotos() {
        storePhotos(uidOf(1), 2)
        val item = TagItem(uidOf(1), CardType.PRIVATE_PHOTO, "相册", fields = mapOf("photoCount" to "2"))
        // This URI points at a file that is never created, so reading it must fail.
        val gone = listOf(Uri.fromFile(File(context.cacheDir, "gone.jpg")))
        val saver = EncryptedPhotoSaver(
            context, uidOf(1), item, mutableStateOf("相册"), mutableStateOf(CardType.PRIVATE_PHOTO),
            mutableStateOf(gone), mutableStateOf(0), mutableStateOf(0), mutableStateOf(mapOf("note" to "")), null
        )
        // invokeSuspend runs the saver's body on the test thread with Unit; the unreadable photo
        // must surface as IllegalStateException.
        assertThrows(IllegalStateException::class.java) { saver.invokeSuspend(Unit) }
        // Only the two files from storePhotos remain: the failed save neither removed them nor
        // added any.
        assertEquals(listOf("photo_001.enc", "photo_002.enc"), File(context.filesDir, "encrypted_photos/${uidOf(1)}").list()!!.sorted())
    }
}
