/*
 * Draws a horizontally swipeable set of cards and, once a card is tapped, a row of three action
 * buttons under it. HomeCardsContent returns a composable lambda that runs inside a
 * BoxWithConstraints scope, so it can size each card from maxWidth. It shows either an empty-state
 * message or a pager of cards. The lambda shares state with its caller only through MutableState
 * parameters: tapping a card writes selectedCard, and the buttons read that index and write
 * pendingState, menuState, titleState or confirmState, or call onItemAction. sumScaledDp gives
 * each page its own spacer height, and pickBackground chooses a background name for a page.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvito.app.data.model.TagItem

/**
 * Adds base/(i*i + 18) dp for every i from 0 up to index - 1, so each term is smaller than the one
 * before and the total grows more slowly as index rises. For example, base 10 and index 3 give
 * 10/18 + 10/19 + 10/22 ≈ 0.556 + 0.526 + 0.455 ≈ 1.54dp.
 */
internal fun sumScaledDp(base: Float, index: Int): Dp {
    // An index of zero or below makes repeat run no times, so the result is 0.dp.
    var sum = 0.dp
    repeat(index) { i ->
        sum += (base / (i * i + 18f)).dp
    }
    return sum
}

/**
 * Divides base by index + 2, so the result shrinks as index grows; for example, base 10 and index
 * 3 give 2dp.
 */
internal fun scaleDp(base: Float, index: Float): Dp =
    (base / (index + 2f)).dp

/**
 * Only the pager in this lambda reads pagerState, items, cardCount and selectedCard, and the
 * button row reads cardKeys and the state holders it writes. The returned lambda takes
 * BoxWithConstraintsScope as its receiver, which is why maxWidth can be read in its body.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun HomeCardsContent(
    items: List<TagItem>,
    pagerState: PagerState,
    selectedTag: MutableState<String?>,
    cardCount: Int,
    cardKeys: List<String>,
    selectedCard: MutableState<Int?>,
    pendingState: MutableState<Int?>,
    menuState: MutableState<Int?>,
    enabledState: MutableState<Boolean>,
    titleState: MutableState<String?>,
    itemState: MutableState<TagItem?>,
    keyword: String,
    pageState: MutableState<String?>,
    pageIndex: MutableIntState,
    sortState: MutableState<String?>,
    filterState: MutableState<Boolean?>,
    showActions: MutableState<Boolean>,
    dialogState: MutableState<Int>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    resultState: MutableState<String?>,
    selectedIds: Set<String?>,
    slideAnimation: Animatable<Float, AnimationVector1D>,
    onItemAction: (String?) -> Unit,
    confirmState: MutableState<Boolean>,
): @Composable BoxWithConstraintsScope.() -> Unit = {
                // 卡片区域：使用实际宽度（减去两侧 padding）作为高度基准
                val cardWidth = (maxWidth - 32.dp) / 1.586f

                items.size
                // 读取该状态，使其变化时重组此内容
                selectedTag.value

                if (items.isEmpty()) {
                    // When there are no items, only this centred two-line message is shown. The
                    // button row further down can still appear if selectedCard is non-null and
                    // showActions is true.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(32.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "还没有钥匙卡",
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = 16.sp
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "点击下方按钮新建",
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 13.sp
                        )
                    }
                } else {
                    // Because remember sits inside the else branch, the shuffled order stays fixed
                    // while cards remain on screen. If items becomes empty and then fills again,
                    // the branch leaves and re-enters composition, so the order is shuffled again.
                    val gitLyrics = remember { phrases.shuffled() }

                    val bgPool = (1..9).map { "card_bg_${it}.jpg" }
                    // The card height, cardWidth, is (maxWidth - 32dp) / 1.586. With a maxWidth of
                    // 360dp this is 328 / 1.586 ≈ 206.8dp, and it is the same for every page.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(0.dp),
                        pageSpacing = 0.dp
                    ) { page ->
                        val cSymbol = gitLyrics[page % gitLyrics.size]

                        // Both numbers are left-padded with zeros to seven characters. For
                        // example, cardCount 12 and page 3 give "0000012.0000003". padStart never
                        // cuts a longer string, so a number with more than seven digits is shown
                        // in full.
                        val label = "${cardCount.toString().padStart(7, '0')}.${page.toString().padStart(7, '0')}"

                        // This page counts as tapped only while selectedCard holds this exact page
                        // index.
                        val isTapped = selectedCard.value == page
                        val cardShape = RoundedCornerShape(16.dp)
                        // The border animates to 2dp only when this card is selected and
                        // enabledState is true. Otherwise it animates back to 0dp, so a selected
                        // card loses its border while the buttons are disabled.
                        val borderDp by animateDpAsState(
                            targetValue = if (isTapped && enabledState.value) 2.dp else 0.dp, label = ""
                        )
                        // The order of modifiers matters here: padding is applied before clip, so
                        // the 8dp gap sits outside the rounded shape. clip comes before background
                        // and border, so both follow the 16dp corners.
                        Box(
                            modifier = Modifier
                                .padding(8.dp)
                                .fillMaxWidth()
                                .height(cardWidth)
                                .clip(cardShape)
                                .background(Color.White.copy(alpha = 0.08f))
                                .border(borderDp, Color.White.copy(alpha = 0.6f), cardShape)
                                .clickable(
                                    indication = null,
                                    interactionSource = remember { MutableInteractionSource() }
                                ) {
                                    // Tapping a card toggles it: tapping the selected card clears
                                    // the selection, and tapping any other card moves the
                                    // selection to that page.
                                    selectedCard.value = if (selectedCard.value == page) null else page
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            val cardContentModifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 20.dp, vertical = 16.dp)

                            Column(
                                modifier = cardContentModifier,
                                horizontalAlignment = Alignment.Start,
                                verticalArrangement = Arrangement.Top
                            ) {
                                // Pages past the end of the shuffled list wrap around through page
                                // % gitLyrics.size, so cSymbol entries repeat on later pages.
                                Text(
                                    text = cSymbol.toString(),
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    maxLines = 1
                                )
                                // This fixed gap grows with the page index through sumScaledDp.
                                // Page 0 gets 0dp, and page 3 gets about 1.54dp.
                                Spacer(Modifier.height(sumScaledDp(10f, page)))
                                // The weighted spacer takes all remaining height, which pushes the
                                // label to the bottom of the card whatever the fixed gap above it.
                                Spacer(Modifier.weight(1f))
                                Text(text = label, color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp, fontFamily = FontFamily.Monospace, maxLines = 1)
                            }
                        }
                    }
                }

                // 选中卡片下方的操作按钮行，随 slideAnimation 滑入
                if (selectedCard.value != null && showActions.value) {
                    // The offset is 68dp plus the card height. With a cardWidth of 206.8dp, the
                    // row starts about 274.8dp below the top of the box.
                    val btnTopPadding = 51.dp + 25.dp + cardWidth - 8.dp
                    val btnStyle = RoundedCornerShape(24.dp)
                    // The top padding is applied first, so that move shapes the layout.
                    // graphicsLayer then shifts what is drawn sideways by slideAnimation.value
                    // pixels without changing layout, and the 48dp horizontal padding sits inside
                    // that layer, so it slides along with the buttons.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = btnTopPadding)
                            .graphicsLayer { translationX = slideAnimation.value }
                            .padding(horizontal = 48.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // 隐藏按钮
                        run {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .shadow(6.dp, btnStyle, clip = false, ambientColor = Color.White, spotColor = Color.White)
                                    .border(1.dp, Color.White.copy(alpha = 0.4f), btnStyle)
                                    .background(Color.White.copy(alpha = 0.1f), btnStyle)
                                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = remember {
                                        {
                                            // Each button checks enabledState when clicked, not
                                            // when composed. The remembered lambda reads the
                                            // MutableState objects themselves, so it always sees
                                            // their current values.
                                            if (enabledState.value) {
                                                // The selected index has to be copied into
                                                // pendingState before selectedCard is cleared on the
                                                // next line; in the other order, pendingState would
                                                // receive null.
                                                pendingState.value = selectedCard.value
                                                selectedCard.value = null
                                                menuState.value = null
                                                titleState.value = null
                                            }
                                        }
                                    })
                                    .padding(vertical = 10.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // A disabled button stays visible and clickable, but it is drawn
                                // at 40% opacity and its click does nothing.
                                Row(
                                    modifier = Modifier.alpha(if (enabledState.value) 1f else 0.4f),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Icon(Icons.Filled.VisibilityOff, null, Modifier.size(16.dp), Color.White)
                                    Spacer(Modifier.width(4.dp))
                                    Text("隐藏", color = Color.White, fontSize = 13.sp)
                                }
                            }
                        }
                        // 修改按钮
                        run {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .shadow(6.dp, btnStyle, clip = false, ambientColor = Color.White, spotColor = Color.White)
                                    .border(1.dp, Color.White.copy(alpha = 0.4f), btnStyle)
                                    .background(Color.White.copy(alpha = 0.1f), btnStyle)
                                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {
                                        if (enabledState.value) {
                                            // The selected page index is used to look up the key
                                            // in cardKeys, so cardKeys must line up with the pager
                                            // pages. Unlike hide, this button leaves selectedCard
                                            // set, so the buttons stay on screen.
                                            selectedCard.value?.let { onItemAction(cardKeys[it]) }
                                            // menuState and titleState are cleared even when no
                                            // card is selected and onItemAction is skipped.
                                            menuState.value = null
                                            titleState.value = null
                                        }
                                    })
                                    .padding(vertical = 10.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Row(
                                    modifier = Modifier.alpha(if (enabledState.value) 1f else 0.4f),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Icon(Icons.Filled.Edit, null, Modifier.size(16.dp), Color.White)
                                    Spacer(Modifier.width(4.dp))
                                    Text("修改", color = Color.White, fontSize = 13.sp)
                                }
                            }
                        }
                        // 删除按钮
                        run {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .shadow(6.dp, btnStyle, clip = false, ambientColor = Color.White, spotColor = Color.White)
                                    .border(1.dp, Color.White.copy(alpha = 0.4f), btnStyle)
                                    .background(Color.White.copy(alpha = 0.1f), btnStyle)
                                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = remember {
                                        {
                                            // Delete only closes the menu and sets confirmState.
                                            // It leaves selectedCard unchanged, so the chosen
                                            // index is still there when confirmState is handled.
                                            if (enabledState.value) {
                                                menuState.value = null
                                                confirmState.value = true
                                            }
                                        }
                                    })
                                    .padding(vertical = 10.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Row(
                                    modifier = Modifier.alpha(if (enabledState.value) 1f else 0.4f),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Icon(Icons.Filled.Delete, null, Modifier.size(16.dp), Color.White)
                                    Spacer(Modifier.width(4.dp))
                                    Text("删除", color = Color.White, fontSize = 13.sp)
                                }
                            }
                        }
                    }
                }
            }

/**
 * A non-empty bgPath on the item takes priority. Otherwise the name is chosen from library by page
 * % library.size; with nine entries, page 11 picks index 2. library must not be empty and page
 * must not be negative, or the lookup throws.
 */
internal fun pickBackground(library: List<String>, page: Int, item: TagItem?): String {
    // 优先使用卡片自带的图片
    if (item != null && item.bgPath.isNotEmpty()) return item.bgPath
    // 否则按页面索引选取背景
    return library[page % library.size]
}
