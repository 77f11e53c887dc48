/*
 * Covers MainActivity's first launch: consent, the timed splash, seeding of demo cards and their
 * encrypted photos, and the background migration. Tests preset the consent and splash flags in
 * shared preferences when they want those screens skipped. They launch through ActivityScenario,
 * so a second launch in one test sees the files and flags the first left behind.
 */
package com.lorvito.app

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.repository.TagRepository
import app.zenvaro.EncryptedBitmapCache
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use fetches the preferences from the context again.
     */
    private val prefs get() = context.getSharedPreferences("lorvito_prefs", Context.MODE_PRIVATE)

    @Test
    fun agreeThenSplashThenHomeWithDemoCards() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("同意并继续").performClick()
            assertTrue(prefs.getBoolean("privacy_agreed", false))
            compose.onNodeWithText("钥记启").assertIsDisplayed()
            // The flags and the nine seeded cards are checked after 2000 ms, once the splash has
            // ended.
            compose.mainClock.advanceTimeBy(2000)
            compose.waitForIdle()
            assertTrue(prefs.getBoolean("splash_shown", false))
            assertEquals(9, TagRepository(context).getAll().size)
            assertTrue(prefs.getBoolean("first_launch_done", false))
            compose.onAllNodesWithText("银行卡").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        }
        // a second launch skips consent and splash and seeds nothing more
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForIdle()
            assertTrue(compose.onAllNodesWithText("同意并继续").fetchSemanticsNodes().isEmpty())
            // Still nine: first_launch_done keeps the seeding from running twice.
            assertEquals(9, TagRepository(context).getAll().size)
        }
    }

    @Test
    fun disagreeEndsTheApp() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("不同意并退出").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun demoPhotosAreStoredEncrypted() {
        // Consent and splash are preset, so launching goes straight to first-run seeding.
        prefs.edit().putBoolean("privacy_agreed", true).putBoolean("splash_shown", true).commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForIdle()
            val dir = File(context.filesDir, "encrypted_photos/SMPL000000000003")
            // Files ending in _t.enc are left out and the rest sorted by name, so the list
            // compares in order against the four numbered photos.
            val photos = dir.listFiles()!!.filter { !it.name.endsWith("_t.enc") }.sortedBy { it.name }
            assertEquals(listOf("photo_001.enc", "photo_002.enc", "photo_003.enc", "photo_004.enc"), photos.map { it.name })
            val bytes = EncryptedBitmapCache.instance.decryptFile(context, photos[0])
            // A non-null bitmap shows the decrypted bytes are a real image, not only that
            // decryption passed.
            assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            assertEquals("4", TagRepository(context).findByUid("SMPL000000000003")!!.fields["photoCount"])
        }
    }

    @Test
    fun migrationGivesACardWithoutBackgroundAnUnusedOne() {
        // first_launch_done keeps demo cards from being seeded, so only A1's background is taken.
        prefs.edit().putBoolean("privacy_agreed", true).putBoolean("splash_shown", true)
            .putBoolean("first_launch_done", true).commit()
        val repo = TagRepository(context)
        repo.save(TagItem("A1", CardType.WIFI, "one", bgPath = "card_bg_1.jpg"))
        repo.save(TagItem("B2", CardType.WIFI, "two"))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForIdle()
            // A1 holds card_bg_1.jpg, so B2, which had none, gets card_bg_2.jpg.
            assertEquals("card_bg_2.jpg", TagRepository(context).findByUid("B2")!!.bgPath)
            assertTrue(prefs.getBoolean("bgpath_migrated", false))
        }
    }
}
