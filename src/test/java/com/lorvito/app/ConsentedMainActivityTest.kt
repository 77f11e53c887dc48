package com.lorvito.app

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.nfc.NfcAdapter
import android.nfc.Tag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.zenvaro.EncryptedBitmapCache
import com.lorvito.app.nfc.KeycardNfc
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubs.NfcCardStub
import java.io.ByteArrayOutputStream
import java.io.File

/** MainActivity past consent and splash, with the launch and keycard and NFC-read steps that the tests through MainActivity share. */
abstract class ConsentedMainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val context: Context = ApplicationProvider.getApplicationContext()
    protected val prefs get() = context.getSharedPreferences("lorvito_prefs", Context.MODE_PRIVATE)

    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /** Each test's activities end with it, so no composition of theirs keeps running. */
    @After
    fun finish() = launched.forEach { it.pause().stop().destroy() }

    @Before
    fun consented() {
        prefs.edit().putBoolean("privacy_agreed", true).putBoolean("splash_shown", true).commit()
    }

    protected fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it; compose.waitForIdle() }

    private fun cardId(n: Int) = byteArrayOf(4, 0x10, 0x20, 0x30, 0x40, 0x50, n.toByte())
    protected fun uidOf(n: Int) = KeycardNfc.getTagUidHex(NfcCardStub.newCard(cardId(n)))

    protected fun keycard(n: Int): Tag = NfcCardStub.newCard(cardId(n)).also { assertTrue(KeycardNfc.writeKeycard(it)) }

    /** "+", then the card's keycard: the editor of the stored card with that uid opens. */
    protected fun openEditor(controller: ActivityController<MainActivity>, card: Tag) {
        compose.onNodeWithContentDescription("新建").performClick()
        compose.waitForIdle()
        read(controller, card)
    }

    /** n small JPEGs stored for the card as the editor stores them, encrypted under the Keystore key. */
    protected fun storePhotos(uid: String, n: Int) {
        for (i in 1..n) {
            val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            EncryptedBitmapCache.instance.encryptToFile(context, jpeg.toByteArray(), File(context.filesDir, "encrypted_photos/$uid/photo_00$i.enc"))
        }
    }

    protected fun read(controller: ActivityController<MainActivity>, tag: Tag) {
        controller.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        compose.waitForIdle()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
    }
}
