/*
 * Drives MainActivity's card detail screen through Robolectric and Compose, with helpers from
 * ConsentedMainActivityTest to launch it and feed it keycard reads. Most tests store a card, open
 * its detail from home with 修改, and check the following: fields appear only after the matching
 * keycard is read, they hide again after a timeout or 隐藏, and the edit, delete and photo-viewer
 * paths behave. After openDetail the Compose clock is manual, so each wait is an explicit
 * advanceTimeBy, followed by waitForIdle where recomposition must settle.
 */
package com.lorvito.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.repository.TagRepository
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.NfcCardStub
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetailTest : ConsentedMainActivityTest() {
    /**
     * Counts nodes whose text equals the string exactly: 0 means absent, 1 means shown once.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun openDetailOfStoredCard(
        card: TagItem = TagItem(uidOf(1), CardType.ACCOUNT, "邮箱", fields = mapOf("account" to "me@example"))
    ): ActivityController<MainActivity> {
        // With first launch marked done, the activity starts as a later launch showing this stored
        // card instead of seeding demo cards.
        prefs.edit().putBoolean("first_launch_done", true).commit()
        TagRepository(context).save(card)
        val controller = launch()
        read(controller, keycard(1))
        openDetail()
        return controller
    }

    /** 修改 under home's open card. The detail's NFC prompt pulses for ever, so from here time moves only when the test says. */
    private fun openDetail() {
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("修改").performClick()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
    }

    @Test
    fun detailShowsTheFieldsOnlyWhileItsCardIsRead() {
        val controller = openDetailOfStoredCard()
        // The read made on home does not carry over: the detail starts locked and needs its own
        // read.
        assertEquals(0, shown("me@example"))
        read(controller, keycard(2))
        assertEquals(1, shown("无效钥匙卡"))
        read(controller, keycard(1))
        assertEquals(1, shown("me@example"))
        // 31 s is one second past the 30 s unlock window, so the fields lock again.
        compose.mainClock.advanceTimeBy(31_000)
        compose.waitForIdle()
        assertEquals(0, shown("me@example"))
        // A blank card never written as a keycard is rejected like another keycard.
        read(controller, NfcCardStub.newCard(byteArrayOf(4, 9, 9, 9, 9, 9, 9)))
        assertEquals(1, shown("无效钥匙卡"))
        read(controller, keycard(1))
        assertEquals(1, shown("me@example"))
        compose.onNodeWithText("隐藏").performClick()
        compose.mainClock.advanceTimeBy(500)
        assertEquals(0, shown("me@example"))
    }

    @Test
    fun editOpensTheEditorAndDeleteAsksFirst() {
        val controller = openDetailOfStoredCard()
        read(controller, keycard(1))
        compose.onNodeWithText("修改").performClick()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
        assertEquals(1, shown("保存"))
        controller.get().onBackPressedDispatcher.onBackPressed()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
        // back from the editor, the detail asks for the card again
        assertEquals(1, shown("请用手机碰一下钥匙卡"))
        read(controller, keycard(1))
        compose.onNodeWithText("删除").performClick()
        compose.mainClock.advanceTimeBy(500)
        assertEquals(1, shown("取消"))
        // Index 1 is the dialog's confirm button; index 0 is the detail's own 删除 that opened it.
        compose.onAllNodesWithText("删除")[1].performClick()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
        assertNull(TagRepository(context).findByUid(uidOf(1)))
        // With the card gone, the detail closes and its read prompt disappears.
        assertEquals(0, shown("请用手机碰一下钥匙卡"))
    }

    @Test
    fun aDemoCardShowsWithoutARead() {
        prefs.edit().putBoolean("first_launch_done", true).commit()
        // isDemo marks a card whose fields the detail reveals on a timer instead of after a
        // keycard read.
        TagRepository(context).save(TagItem(uidOf(1), CardType.WIFI, "示例网络", fields = mapOf("password" to "demo-pass"), isDemo = true))
        val controller = launch()
        read(controller, keycard(1))
        openDetail()
        assertEquals(0, shown("demo-pass"))
        // 1.5 s after the detail opens
        compose.mainClock.advanceTimeBy(600)
        compose.waitForIdle()
        assertEquals(1, shown("demo-pass"))
        // no read could show it again, so it does not lock after 30 s
        compose.mainClock.advanceTimeBy(31_000)
        compose.waitForIdle()
        assertEquals(1, shown("demo-pass"))
    }

    /** In its own class from the photo-save test: after that test, a photo editor opened in the same JVM never gets idle. */
    @Test
    fun editingAPhotoCardShowsItsPhotosAndARemovedOneIsDropped() {
        val card = keycard(1)
        prefs.edit().putBoolean("first_launch_done", true).commit()
        TagRepository(context).save(TagItem(uidOf(1), CardType.PRIVATE_PHOTO, "相册", fields = mapOf("photoCount" to "2")))
        storePhotos(uidOf(1), 2)
        val controller = launch()
        openEditor(controller, card)
        // The counter reads 2 of at most 50 only once the stored photos are loaded, so this waits
        // up to 10 s for it.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("从相册选择照片（2/50）").fetchSemanticsNodes().isNotEmpty() }
        val previews = File(context.cacheDir, "photo_preview/${uidOf(1)}")
        // The editor keeps one preview file per photo in the cache, here two.
        assertEquals(2, previews.list()!!.size)
        compose.onAllNodesWithContentDescription("删除")[0].performClick()
        compose.onNodeWithText("从相册选择照片（1/50）").assertIsDisplayed()
        controller.get().onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        // Leaving the editor deletes the whole preview directory.
        assertFalse(previews.exists())
    }

    @Test
    fun tappingAPhotoOpensTheViewerAtThatPhoto() {
        // Photos are stored before launch so the detail finds them when it opens.
        storePhotos(uidOf(1), 2)
        val controller = openDetailOfStoredCard(TagItem(uidOf(1), CardType.PRIVATE_PHOTO, "相册", fields = mapOf("photoCount" to "2")))
        read(controller, keycard(1))
        // Index 1 is the second thumbnail; the counter reads position over total, 2 / 2.
        compose.onAllNodesWithContentDescription("查看图片")[1].performClick()
        compose.mainClock.advanceTimeBy(500)
        assertEquals(1, shown("2 / 2"))
        compose.onNodeWithContentDescription("关闭").performClick()
        compose.mainClock.advanceTimeBy(500)
        compose.waitForIdle()
        assertEquals(0, shown("2 / 2"))
        compose.onAllNodesWithContentDescription("查看图片")[0].performClick()
        compose.mainClock.advanceTimeBy(500)
        assertEquals(1, shown("1 / 2"))
        // the controls hide after 5 s
        compose.mainClock.advanceTimeBy(5_500)
        compose.waitForIdle()
        assertEquals(0, shown("1 / 2"))
        // a photo card has no 30 s countdown: the photo stays shown until 隐藏
        compose.mainClock.advanceTimeBy(31_000)
        compose.waitForIdle()
        // After the 31 s that would lock an ordinary card, one 查看图片 node remains.
        assertEquals(1, compose.onAllNodesWithContentDescription("查看图片").fetchSemanticsNodes().size)
    }
}
