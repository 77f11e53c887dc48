/*
 * Draws a full-screen black viewer that pages horizontally through the files, with a close button
 * at the top end and a "page / total" counter overlaid. Each page is drawn by ImagePagerPage. Page
 * changes are copied back into pageState by PagerCurrentPageSync. The close button runs
 * StateSetterAction with visibleState and 0. The hosting activity's window is found by walking the
 * context chain and handed to ViewDisposeEffect.
 */
package app.ui.screen

import java.io.File
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.ComponentActivity as BaseActivity

@androidx.compose.runtime.Composable
fun ViewerContent(
    pageState: MutableState<Int>,
    items: List<File>,
    context: Context,
    visibleState: MutableState<Boolean>
) {
    // The pager starts on the page held in pageState, and its page count is read from items.size
    // through the lambda.
    val pagerState = rememberPagerState(
        initialPage = pageState.value,
        pageCount = { items.size }
    )
    // Reading currentPage here makes it the key below, so the sync effect restarts on every page
    // change.
    val currentPage = pagerState.currentPage

    LaunchedEffect(currentPage) {
        // If the page changes again before this call finishes, LaunchedEffect cancels it and
        // starts a new run for the newer page.
        PagerCurrentPageSync(pagerState, pageState, null).invokeSuspend(Unit)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // Walk the context chain to find the hosting activity's window
        var window: Window? = null
        var walker: Context? = LocalContext.current
        // Each pass unwraps one ContextWrapper layer through baseContext. If no ComponentActivity
        // is found, window stays null.
        while (walker is ContextWrapper) {
            if (walker is BaseActivity) {
                window = walker.window
                break
            }
            walker = walker.baseContext
        }

        // Keyed on Unit, so this runs once with the window found on first composition. Whatever
        // ViewDisposeEffect returns is what runs when the viewer leaves composition.
        DisposableEffect(Unit) {
            ViewDisposeEffect(window)
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            ImagePagerPage(items, context)(this, page)
        }

        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(12.dp)
                .size(36.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = CircleShape,
                    spotColor = Color.White,
                    ambientColor = Color.White
                )
                .border(1.dp, Color.White.copy(alpha = 0.4f), CircleShape)
                .background(Color.Black.copy(alpha = 0.3f), CircleShape)
                .clickable { app.ui2.StateSetterAction(visibleState, 0)() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "关闭",
                modifier = Modifier.size(18.dp),
                tint = Color.White
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 62.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(18.dp),
                    spotColor = Color.White,
                    ambientColor = Color.White
                )
                .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(18.dp))
                .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(18.dp))
                .padding(horizontal = 16.dp, vertical = 6.dp)
        ) {
            Text(
                text = "${pagerState.currentPage + 1} / ${items.size}",
                color = Color.White,
                fontSize = 13.sp
            )
        }
    }
}
