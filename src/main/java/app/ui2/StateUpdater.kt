/*
 * Turns one MutableState into a one-argument callback whose effect is chosen by the integer mode,
 * so a single class serves as tap, text, index and view-factory handler. Each call casts the
 * argument to what its mode expects, so a mismatched type throws ClassCastException. Modes 0 to 8
 * return Unit, and any other mode builds and returns a WebView.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.ui.screen.ExternalLinkBlockingClient

@Suppress("UNCHECKED_CAST")
internal class StateUpdater(
    state: MutableState<*>,
    private val mode: Int
) : (Any?) -> Any? {
    private val state = state as MutableState<Any?>

    override fun invoke(it: Any?): Any? {
        return when (mode) {
            8 -> { it as Offset; state.value = true; Unit }
            7 -> {
                // Prepends the non-null new items to the current list and keeps the first 50; for
                // example, 3 new plus 49 old drops the last two old ones.
                val clipped = (it as List<*>).filterNotNull().plus(state.value as List<*>).take(50)
                state.value = clipped
                Unit
            }
            6 -> { state.value = it as String; Unit }
            5 -> {
                val list = (state.value as List<*>).toMutableList()
                list.removeAt(it as Int)
                state.value = list
                Unit
            }
            4 -> { state.value = it as Int; Unit }
            3 -> { it as Offset; state.value = !(state.value as Boolean); Unit }
            2 -> {
                it as Offset
                // Anything up to 1 becomes 2.5 and anything above 1 becomes 1, so repeated taps go
                // 1 → 2.5 → 1.
                state.value = if (!((state.value as Number).toFloat() > 1f)) 2.5f else 1f
                Unit
            }
            1 -> { state.value = it as String; Unit }
            0 -> { state.value = it as String; Unit }
            else -> {
                // case 9: PrivacyPolicyWebView 工厂
                val context = it as android.content.Context
                val webView = android.webkit.WebView(context).apply {
                    layoutParams = android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(android.graphics.Color.WHITE)
                    settings.javaScriptEnabled = false
                    webViewClient = ExternalLinkBlockingClient()
                    loadUrl("file:///android_asset/privacy.html")
                }
                state.value = webView
                webView
            }
        }
    }
}
