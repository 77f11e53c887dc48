/*
 * Checks MainActivity's start-up without Compose: the bar colours, NFC foreground dispatch turned
 * on at resume and off at pause, and the toasts for NFC switched off or absent. Each test builds
 * the activity with Robolectric and inspects the ShadowNfcAdapter or the latest toast.
 */
package com.lorvito.app

import android.content.pm.PackageManager
import android.graphics.Color
import android.nfc.NfcAdapter
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    /**
     * Both the adapter shadow's hardware flag and the package manager's NFC feature are set, so
     * the activity finds a usable adapter.
     */
    private fun withNfc() {
        ShadowNfcAdapter.setNfcHardwareExists(true)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    @Test
    fun barsAreColouredAndNfcDispatchFollowsResumeAndPause() {
        withNfc()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(Color.parseColor("#65696C"), activity.window.statusBarColor)
        assertEquals(Color.parseColor("#65696C"), activity.window.navigationBarColor)
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity))
        // enabledActivity and disabledActivity record which activity last enabled and disabled
        // foreground dispatch.
        assertSame(activity, adapter.enabledActivity)
        controller.pause()
        assertSame(activity, adapter.disabledActivity)
    }

    @Test
    fun nfcSwitchedOffToastsOnResume() {
        withNfc()
        // NFC is disabled before setup, so the toast comes from the resume step.
        shadowOf(NfcAdapter.getDefaultAdapter(ApplicationProvider.getApplicationContext())).setEnabled(false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("请开启 NFC 功能以使用钥记启", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deviceWithoutNfcToasts() {
        ShadowNfcAdapter.setNfcHardwareExists(false)
        // Only create runs here, so the missing-hardware toast must already be raised in onCreate.
        Robolectric.buildActivity(MainActivity::class.java).create()
        assertEquals("此设备不支持 NFC，无法使用钥记启", ShadowToast.getTextOfLatestToast())
    }
}
