/*
 * Tests of the settings screen: the big-font switch, the link rows and the gesture lock. Unlike
 * the other tests, this class builds MainActivity itself under an empty compose rule. It presets
 * consent so launch goes straight home. toggle and draw touch the screen at computed coordinates
 * instead of finding nodes, and shown checks which prompt the lock is showing.
 */
package com.lorvito.app

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Being a getter, this fetches the preferences again on every use.
     */
    private val prefs get() = context.getSharedPreferences("lorvito_prefs", Context.MODE_PRIVATE)

    @Before
    fun consented() {
        // StartTest shows the consent buttons when these are unset; setting both lets setup reach
        // the home screen.
        prefs.edit().putBoolean("privacy_agreed", true).putBoolean("splash_shown", true).commit()
    }

    private fun launchSettings(): ActivityController<MainActivity> {
        // setup runs create, start and resume, so the home screen is composed before the settings
        // tap.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()
        compose.onNodeWithContentDescription("设置").performClick()
        compose.waitForIdle()
        return controller
    }

    /** Taps the switch at the end of the row that shows this label. */
    private fun toggle(label: String) {
        val row = compose.onNodeWithText(label).fetchSemanticsNode().boundsInRoot
        val rootWidth = compose.onRoot().fetchSemanticsNode().size.width
        // The tap lands at the row label's centre height, 54 px in from the right edge; at a root
        // width of 1080 that is x = 1026.
        compose.onRoot().performTouchInput { click(Offset(rootWidth - 16f - 16f - 22f, row.center.y)) }
        compose.waitForIdle()
    }

    /**
     * The unmerged tree gives the text node itself rather than its merged row, so its height
     * follows the font size.
     */
    private fun heightOf(text: String) = compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().size.height

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bigFontGrowsTheTextAndIsStored() {
        launchSettings()
        val before = heightOf("导出加密备份")
        toggle("大字体")
        assertTrue(prefs.getBoolean("big_font", false))
        assertTrue(heightOf("导出加密备份") > before)
    }

    @Test
    fun linkRowsStartTheirIntents() {
        launchSettings()
        val app = shadowOf(context as Application)
        fun started(row: String): Intent {
            // Scrolling first reaches rows below the fold; the substring match allows labels with
            // extra text.
            compose.onNodeWithText(row, substring = true).performScrollTo().performClick()
            // Each call takes the next recorded start, so every row is checked against the intent
            // its own click produced.
            return app.nextStartedActivity
        }
        assertEquals("https://app.example/manual.html", started("使用视频").dataString)
        assertEquals(Intent.ACTION_VIEW, started("购买钥匙卡").action)
        assertEquals("mailto:support@app.example", started("用户反馈").dataString)
        // The share row is expected to wrap its intent in a chooser, so only the action is
        // checked.
        assertEquals(Intent.ACTION_CHOOSER, started("分享给朋友").action)
        assertEquals("https://app.example/privacy.html", started("隐私政策").dataString)
        assertEquals("https://app.example/terms.html", started("用户协议").dataString)
    }

    /** Draws through the dots in order on the pattern canvas under the prompt text. */
    private fun draw(prompt: String, vararg dots: Int) {
        val text = compose.onNodeWithText(prompt).fetchSemanticsNode().boundsInRoot
        val rootWidth = compose.onRoot().fetchSemanticsNode().size.width
        // The grid square spans the root width minus 64 and starts 32 below the prompt; dot i sits
        // at column i % 3 and row i / 3, in quarter steps. At width 1080 the side is 1016, so dot
        // 4 is at x = 32 + 2 × 254 = 540.
        val side = rootWidth - 64f
        val origin = Offset((rootWidth - side) / 2, text.bottom + 32f)
        fun at(i: Int) = origin + Offset((i % 3 + 1) * side / 4, (i / 3 + 1) * side / 4)
        compose.onRoot().performTouchInput {
            down(at(dots[0]))
            // The pointer jumps straight from dot to dot, with no points in between.
            dots.drop(1).forEach { moveTo(at(it)) }
            up()
        }
        compose.waitForIdle()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun gestureLockIsSetThenLocksVerifiesAndTimesOut() {
        val controller = launchSettings()
        toggle("开启手势密码")
        // Three dots are too few; the next prompt asks for at least four.
        draw("请设置手势密码", 0, 1, 2)
        assertTrue(shown("至少连接4个点"))
        draw("至少连接4个点", 0, 1, 2, 5)
        // The first pattern was 0,1,2,5, so this 0,1,2,4 confirmation must be rejected as a
        // mismatch.
        draw("请再次画出手势密码确认", 0, 1, 2, 4)
        assertTrue(shown("两次不一致，请重新设置"))
        draw("两次不一致，请重新设置", 0, 1, 2, 5)
        draw("请再次画出手势密码确认", 0, 1, 2, 5)
        assertTrue(prefs.getBoolean("gesture_lock", false))
        // Only the shape of the stored value is checked, which shows it is not the plain dot
        // sequence.
        assertTrue(prefs.getString("gesture_pattern", "")!!.matches(Regex("v2:[0-9a-f]{32}:[0-9a-f]{64}")))
        assertTrue(shown("修改手势密码"))

        // Going to the background and back must bring up the lock prompt.
        controller.pause().stop().restart().start().resume()
        compose.waitForIdle()
        assertTrue(shown("请画出手势密码"))
        draw("请画出手势密码", 3, 4, 5, 8)
        // Miss one leaves four tries, and four more misses reach the lockout.
        assertTrue(shown("手势密码错误，还可尝试 4 次"))
        // The prompt text changes after each miss, so currentPrompt finds the one on screen now.
        repeat(4) { draw(currentPrompt(), 3, 4, 5, 8) }
        assertTrue(shown("错误次数过多"))
        // the lockout counts down 30 s of the wall clock
        Thread.sleep(30_500)
        // The sleep moves the wall clock; advancing the compose clock lets the screen's timed
        // updates run before the next draw.
        compose.mainClock.advanceTimeBy(2_000)
        compose.waitForIdle()
        draw("请画出手势密码", 0, 1, 2, 5)
        // The correct pattern dismisses the lock and returns to settings.
        assertTrue(!shown("请画出手势密码"))
        assertTrue(shown("修改手势密码"))
    }

    /**
     * first throws NoSuchElementException when none of the four prompts is shown.
     */
    private fun currentPrompt(): String =
        listOf("手势密码错误，还可尝试 4 次", "手势密码错误，还可尝试 3 次", "手势密码错误，还可尝试 2 次", "手势密码错误，还可尝试 1 次")
            .first { shown(it) }
}
