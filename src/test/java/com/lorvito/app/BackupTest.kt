package com.lorvito.app

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.backup.BackupCrypto
import app.zenvaro.EncryptedBitmapCache
import app.repository.TagRepository
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackupTest : ConsentedMainActivityTest() {
    private fun export(password: String) {
        compose.onNodeWithContentDescription("设置").performClick()
        compose.onNodeWithText("导出加密备份").performScrollTo().performClick()
        compose.onNode(hasSetTextAction()).performTextInput(password)
        compose.onNodeWithText("导出").performClick()
    }

    @Test
    fun exportWritesABackupOfTheCardsAndPhotos() {
        val activity = launch().get()
        export("12345678")
        compose.waitUntil(60_000) { compose.onAllNodesWithText("备份成功").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(prefs.getLong("last_backup_time", 0) > 0)

        val saved = android.net.Uri.parse(prefs.getString("last_backup_uri", null))
        val file = context.contentResolver.openInputStream(saved)!!.use { it.readBytes() }
        val restored = BackupCrypto.decryptBackup(activity, file, "12345678") { }
        assertEquals(TagRepository(context).getAll(), restored)
    }

    private fun exportAndCloseTheResult() {
        export("12345678")
        compose.waitUntil(60_000) { compose.onAllNodesWithText("备份成功").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("知道了").performClick()
    }

    private fun import(password: String) {
        compose.onNodeWithText("导入备份恢复").performScrollTo().performClick()
        compose.onNode(hasSetTextAction()).performTextInput(password)
        compose.onNodeWithText("恢复").performClick()
        compose.onNodeWithText("确认导入").performClick()
    }

    @Test
    fun importWithAWrongPasswordKeepsTheCards() {
        launch()
        exportAndCloseTheResult()
        val before = TagRepository(context).getAll()
        import("87654321")
        awaitToast("密码错误或文件损坏")
        assertEquals(before, TagRepository(context).getAll())
    }

    private fun awaitToast(text: String) =
        compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.showedToast(text) }

    /** The first card's photo goes into a backup, then the card and its photo folder are deleted; returns the photo's file. */
    private fun backUpAPhotoThenDeleteItsCard(activity: MainActivity): File {
        val card = TagRepository(context).getAll().first()
        val photo = File(context.filesDir, "encrypted_photos/${card.uid}/photo_000.enc")
        EncryptedBitmapCache.instance.encryptToFile(activity, byteArrayOf(1, 2, 3), photo)
        exportAndCloseTheResult()
        activity.tagRepo.delete(card.uid)
        photo.parentFile!!.deleteRecursively()
        return photo
    }

    @Test
    fun importBringsBackADeletedCardWithItsPhoto() {
        val activity = launch().get()
        val before = TagRepository(context).getAll()
        val photo = backUpAPhotoThenDeleteItsCard(activity)
        import("12345678")
        awaitToast("恢复成功！请拿任意已绑定钥匙卡碰一下验证")
        assertEquals(before, TagRepository(context).getAll())
        assertArrayEquals(byteArrayOf(1, 2, 3), EncryptedBitmapCache.instance.decryptFile(activity, photo))
    }

    @Test
    fun aPhotoThatCannotBeWrittenFailsTheImport() {
        val photo = backUpAPhotoThenDeleteItsCard(launch().get())
        // a file where the card's photo folder belongs
        photo.parentFile!!.writeText("")
        import("12345678")
        awaitToast("恢复失败：照片写入失败")
        assertNull(TagRepository(context).findByUid(photo.parentFile!!.name))
    }

    @Test
    fun importWithoutABackupAsksForAFile() {
        val activity = launch().get()
        compose.onNodeWithContentDescription("设置").performClick()
        compose.onNodeWithText("导入备份恢复").performScrollTo().performClick()
        awaitToast("未找到备份文件，请选择备份文件")
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun aShortPasswordWritesNothing() {
        launch()
        export("1234")
        compose.waitForIdle()
        assertTrue(ShadowToast.showedToast("密码至少需要8位数字"))
        assertEquals(0L, prefs.getLong("last_backup_time", 0))
    }

    private fun reminderShownDaysAfterABackup(days: Long): Boolean {
        prefs.edit().putBoolean("first_launch_done", true)
            .putLong("last_backup_time", System.currentTimeMillis() - days * 86_400_000).commit()
        launch()
        return compose.onAllNodesWithText("备份提醒").fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun reminderAfterSevenDaysWithoutBackup() = assertTrue(reminderShownDaysAfterABackup(8))

    @Test
    fun noReminderThreeDaysAfterABackup() = assertFalse(reminderShownDaysAfterABackup(3))
}
