package com.lorvito.app

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.repository.TagRepository
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class DetailTest : ConsentedMainActivityTest() {
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun openDetailOfStoredCard(
        card: TagItem = TagItem(uidOf(1), CardType.ACCOUNT, "邮箱", fields = mapOf("account" to "me@example"))
    ): ActivityController<MainActivity> {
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
        assertEquals(0, shown("me@example"))
        read(controller, keycard(2))
        assertEquals(0, shown("me@example"))
        read(controller, keycard(1))
        assertEquals(1, shown("me@example"))
        compose.mainClock.advanceTimeBy(31_000)
        compose.waitForIdle()
        assertEquals(0, shown("me@example"))
        read(controller, keycard(1))
        assertEquals(1, shown("me@example"))
    }

    @Test
    fun moreActionsEditTheCardOrDeleteIt() {
        val controller = openDetailOfStoredCard()
        read(controller, keycard(1))
        compose.onNodeWithText("更多操作").performClick()
        compose.mainClock.advanceTimeBy(500)
        compose.onNodeWithText("编辑").performClick()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
        assertEquals(1, shown("保存"))
        assertEquals(1, shown("邮箱"))
        controller.get().onBackPressedDispatcher.onBackPressed()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
        // back from the editor, the detail asks for the card again
        assertEquals(1, shown("请用手机碰一下钥匙卡"))
        read(controller, keycard(1))
        compose.onNodeWithText("更多操作").performClick()
        compose.mainClock.advanceTimeBy(500)
        compose.onNodeWithText("操作").performClick()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
        assertNull(TagRepository(context).findByUid(uidOf(1)))
        assertEquals(0, shown("请用手机碰一下钥匙卡"))
    }

    @Test
    fun tappingAPhotoOpensTheViewerAtThatPhoto() {
        storePhotos(uidOf(1), 2)
        val controller = openDetailOfStoredCard(TagItem(uidOf(1), CardType.PRIVATE_PHOTO, "相册", fields = mapOf("photoCount" to "2")))
        read(controller, keycard(1))
        compose.onAllNodesWithContentDescription("查看图片")[1].performClick()
        compose.mainClock.advanceTimeBy(500)
        assertEquals(1, shown("2 / 2"))
        compose.mainClock.advanceTimeBy(5_500)
        compose.waitForIdle()
        // the controls hide after 5 s, and a tap on the photo brings them back
        assertEquals(0, shown("2 / 2"))
        compose.onAllNodesWithContentDescription("查看图片")[0].performClick()
        compose.mainClock.advanceTimeBy(500)
        assertEquals(1, shown("2 / 2"))
        compose.onNodeWithContentDescription("关闭").performClick()
        compose.mainClock.advanceTimeBy(500)
        compose.waitForIdle()
        assertEquals(0, shown("2 / 2"))
        assertEquals(2, compose.onAllNodesWithContentDescription("查看图片").fetchSemanticsNodes().size)
    }
}
