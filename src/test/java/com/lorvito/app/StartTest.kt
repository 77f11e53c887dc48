/*
 * Launches MainActivity without presetting privacy_agreed, as SettingsTest does, and expects the
 * consent screen with its agree and refuse-and-exit buttons.
 */
package com.lorvito.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstLaunchShowsPrivacyConsent() {
        compose.onNodeWithText("同意并继续").assertIsDisplayed()
        compose.onNodeWithText("不同意并退出").assertIsDisplayed()
    }
}
