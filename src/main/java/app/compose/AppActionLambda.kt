/*
 * Maps a fixed index to one app action, run by invoking the object as a no-argument function.
 * Indices 0 and 1 build and return a service object or an encrypted store; any other index falls
 * through to openLink, which starts an activity and leaves invoke returning Unit.
 */
package app.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import security.EncryptedStorage
import security.MasterKeyGenerator
import service.AppServices

class AppActionLambda(@JvmField val context: Context, @JvmField val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> AppServices.create(context)
        // The key must be generated before key() is read; a failure in either step or in creating
        // the store is rethrown as IllegalStateException with the cause kept.
        1 -> try {
            val generator = MasterKeyGenerator(context)
            generator.generate()
            EncryptedStorage.create(context, generator.key())
        } catch (e: Exception) {
            throw IllegalStateException("无法初始化加密存储。设备安全模块(Keystore)可能不可用，请检查系统是否支持密钥存储。", e)
        }
        else -> openLink()
    }

    fun openLink() {
        // Index 8 and above, and 0 or 1 if openLink is called directly, reach the else branch.
        when (index) {
            2 -> {
                // Only this branch swallows a failed start; the other branches let the exception
                // reach the caller.
                try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/demo.mp4"))) } catch (e: Exception) { /* ignored when nothing can open the video */ }
            }
            3 -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/manual.html")))
            4 -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://store.weixin.qq.com/shop/a/example-shop")))
            5 -> context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@app.example")))
            6 -> {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, "推荐一个安全又好用的 App —— 钥记启！\n密码不联网、不注册，碰一下 NFC 卡才能看，再也不怕密码泄露。\n下载链接：https://app.example")
                }
                context.startActivity(Intent.createChooser(shareIntent, "分享钥记启"))
            }
            7 -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy.html")))
            else -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms.html")))
        }
    }
}
