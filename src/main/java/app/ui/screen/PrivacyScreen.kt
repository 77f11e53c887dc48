/*
 * Shows the privacy-policy consent screen. It has a title, a notice, a web view filling the
 * leftover height, and agree and exit buttons that forward to the caller's callbacks. The web view
 * is kept in wvState, typed Any?. The AndroidView factory fills it through StateUpdater, and the
 * back handler reads it. System back first walks back through the web view's history and calls
 * onExit only when there is nothing to go back to.
 */
package app.ui.screen

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui2.StateUpdater

@Composable
fun PrivacyScreen(onAgree: () -> Unit, onExit: () -> Unit) {
  // Remembered so the reference survives recomposition. It stays null until the factory runs, so
  // an early back press goes straight to onExit.
  val wvState = remember { mutableStateOf<Any?>(null) }
  // 系统返回：网页可后退则后退，否则退出
  BackHandler {
    // The cast expects wvState to hold either null or a WebView.
    val webView = wvState.value as WebView?
    if (webView != null && webView.canGoBack()) webView.goBack() else onExit()
  }

  // statusBarsPadding keeps the white content below the status bar.
  Box(Modifier.fillMaxSize().statusBarsPadding().background(Color.White)) {
    Column(Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 20.dp), verticalArrangement = Arrangement.Top) {
      Text("隐私政策", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color.Black)
      Spacer(Modifier.height(6.dp))
      Text(
        "为保障你的合法权益，请在使用前完整阅读并同意以下《隐私政策》。点击“同意并继续”，即表示你已阅读并同意全部内容。",
        fontSize = 13.sp,
        lineHeight = 18.sp,
        color = Color.Black.copy(alpha = 0.6f)
      )
      Spacer(Modifier.height(16.dp))
      // weight(1f) gives the web view all the Column height not used by the texts, spacers and
      // buttons.
      AndroidView(
        // The bundled privacy.html; the factory keeps the view in wvState for the back handler.
        factory = { ctx -> StateUpdater(wvState, 9)(ctx) as WebView },
        modifier = Modifier.weight(1f).fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp))
      )
      Spacer(Modifier.height(18.dp))
      // The label is drawn by AgreeButtonLabel, which receives the button's row scope as this.
      Button(
        onClick = onAgree,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1A1D20), contentColor = Color.White),
        content = { AgreeButtonLabel(this) }
      )
      // Leaving through this button runs the same onExit as a back press with no web history.
      TextButton(
        onClick = onExit,
        modifier = Modifier.fillMaxWidth().height(44.dp),
        content = DisagreeButtonText
      )
    }
  }
}
