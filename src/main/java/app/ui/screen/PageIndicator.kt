/*
 * Draws an overlay column. A close button sits at the top left. A weighted spacer pushes a
 * one-based page counter to the bottom, where it sits on a translucent rounded background. The
 * counter reads pagerState.currentPage during composition, so it recomposes when the page changes.
 */
package app.ui.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalFoundationApi::class)
class PageIndicator(
                         val onClick: () -> Unit,
    val pagerState: PagerState,
    val pageCount: Int
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            TextButton(
                onClick = onClick,
                modifier = Modifier.padding(4.dp),
                content = { Text("关闭", color = Color.White) }
            )
            // Takes all leftover height; this works because the column fills a bounded size.
            Spacer(modifier = Modifier.weight(1f))
            // Example: currentPage 0 with pageCount 5 shows "1 / 5". pageCount is passed in and
            // not read from the pager. The first padding is an outer margin outside the
            // background; the last is inner spacing.
            Text(
                text = "${pagerState.currentPage + 1} / $pageCount",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 24.dp)
                    .background(Color(0x80000000), RoundedCornerShape(12.dp))
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = Color(0xFFF2DFB4)
            )
        }
    }
}
