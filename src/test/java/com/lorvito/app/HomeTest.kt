/*
 * Robolectric Compose tests of the home screen: demo cards with their badge, a stored card
 * revealed by reading its keycard, long-press deletion, the shop, tutorial and settings entries,
 * and the photo viewer. Each test seeds preferences and TagRepository first, then calls launch,
 * then drives the screen through read and the compose finders. It checks the result on screen and
 * in the repository or preferences. launch, read, keycard, uidOf and storePhotos come from
 * ConsentedMainActivityTest.
 */
package com.lorvito.app

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.swipeLeft
import app.repository.TagRepository
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.NfcCardStub

@RunWith(RobolectricTestRunner::class)
class HomeTest : ConsentedMainActivityTest() {
    @Test
    fun demoCardsShowWithTheirBadge() {
        launch().let {
            compose.waitForIdle()
            // Several nodes can carry this text, so the test takes the first one rather than using
            // onNodeWithText, which fails on more than one match.
            compose.onAllNodesWithText("银行卡")[0].assertIsDisplayed()
            // The badge is only required to exist somewhere in the tree, not to be displayed.
            assertTrue(compose.onAllNodesWithText("示例").fetchSemanticsNodes().isNotEmpty())
        }
    }

    @Test
    fun readingAStoredCardRevealsItOnItsPageAndABlankCardNothing() {
        // Set before launch, as in every test here that seeds its own cards;
        // demoCardsShowWithTheirBadge leaves it unset and expects demo cards.
        prefs.edit().putBoolean("first_launch_done", true).commit()
        val repo = TagRepository(context)
        // Card n gets uidOf(n) and the password secret-n, so the text secret-25 can only come from
        // the last card.
        repo.saveAll((1..25).map { TagItem(uidOf(it), CardType.WIFI, "网络$it", fields = mapOf("password" to "secret-$it")) })
        launch().let { scenario ->
            compose.waitForIdle()
            // This id gets a fresh card with an empty message, so the read finds no keycard and
            // nothing should open.
            read(scenario, NfcCardStub.newCard(byteArrayOf(4, 9, 9, 9, 9, 9, 9)))
            // Checking right after the blank read keeps the later secret-25 assertion meaningful:
            // it must come from keycard(25).
            assertTrue(compose.onAllNodesWithText("secret-25").fetchSemanticsNodes().isEmpty())
            // the 25th card is on the second page of 20
            read(scenario, keycard(25))
            compose.onNodeWithText("secret-25").assertIsDisplayed()
        }
    }

    @Test
    fun longPressDeleteRemovesTheCard() {
        prefs.edit().putBoolean("first_launch_done", true).commit()
        // The card is named 邮箱, but the home list is found by its type label 账号密码, which the long
        // press targets.
        TagRepository(context).save(TagItem(uidOf(1), CardType.ACCOUNT, "邮箱", fields = mapOf("account" to "me")))
        launch().let {
            compose.waitForIdle()
            compose.onNodeWithText("账号密码").performTouchInput { longClick() }
            compose.onNodeWithText("删除确认").assertIsDisplayed()
            // the dialog's confirm, after the action row's 删除 under the open card
            compose.onAllNodesWithText("删除")[1].performClick()
            compose.waitForIdle()
            // The deletion is checked in both places: gone from a fresh repository and gone from
            // the list.
            assertNull(TagRepository(context).findByUid(uidOf(1)))
            assertTrue(compose.onAllNodesWithText("账号密码").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun shopTutorialAndMenu() {
        launch().let {
            compose.waitForIdle()
            compose.onNodeWithText("购买钥匙卡").performClick()
            val shop = shadowOf(context as android.app.Application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, shop.action)
            compose.onNodeWithText("使用教程").performClick()
            assertEquals(Intent.ACTION_VIEW, shadowOf(context as android.app.Application).nextStartedActivity.action)
            compose.onNodeWithContentDescription("关闭教程提示").performClick()
            // Closing the bubble must be persisted and must also remove the tutorial entry from
            // the screen.
            assertTrue(prefs.getBoolean("tutorial_bubble_dismissed", false))
            assertFalse(compose.onAllNodesWithText("使用教程").fetchSemanticsNodes().isNotEmpty())
            compose.onNodeWithContentDescription("设置").performClick()
            compose.onNodeWithText("导出加密备份").assertIsDisplayed()
        }
    }

    @Test
    fun aPhotoCardsThumbnailOpensTheViewerWithItsCountAndClose() {
        prefs.edit().putBoolean("first_launch_done", true).commit()
        // photoCount matches the three photos storePhotos writes, so the viewer can show a total
        // of 3.
        TagRepository(context).save(TagItem(uidOf(1), CardType.PRIVATE_PHOTO, "相册", fields = mapOf("photoCount" to "3")))
        storePhotos(uidOf(1), 3)
        launch().let { scenario ->
            read(scenario, keycard(1))
            // The thumbnails may not exist right after the read, so the test polls for up to 10
            // 000 ms until exactly three nodes carry this description.
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("照片").fetchSemanticsNodes().size == 3 }
            // The third thumbnail is tapped, yet 1 / 3 is expected: the viewer opens at the first
            // photo whichever thumbnail was tapped.
            compose.onAllNodesWithContentDescription("照片")[2].performClick()
            compose.onNodeWithText("1 / 3").assertIsDisplayed()
            // the viewer's dialog is the last root
            compose.onAllNodes(isRoot()).let { it[it.fetchSemanticsNodes().size - 1] }.performTouchInput { swipeLeft() }
            compose.onNodeWithText("2 / 3").assertIsDisplayed()
            compose.onNodeWithContentDescription("关闭").performClick()
            // The viewer is gone, while 隐藏 on the next line shows the card itself is still open.
            assertTrue(compose.onAllNodesWithText("2 / 3").fetchSemanticsNodes().isEmpty())
            compose.onNodeWithText("隐藏").assertIsDisplayed()
            // opened again, it starts at the first photo; leaving the app closes it with the card
            compose.onAllNodesWithContentDescription("照片")[0].performClick()
            compose.onNodeWithText("1 / 3").assertIsDisplayed()
            // This moves the activity to the background and back, which must close both the viewer
            // and the card.
            scenario.pause().stop().restart().start().resume()
            compose.waitForIdle()
            assertTrue(compose.onAllNodesWithText("1 / 3").fetchSemanticsNodes().isEmpty())
        }
    }
}
