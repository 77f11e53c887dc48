/*
 * Draws one page of a paged stack of tag cards: a fanned column when no card is open, or the
 * opened card on top with the rest of the page stacked below it. invoke is called once per pager
 * page. It slices that page's items out of tags and computes a vertical offset for each card from
 * a drag-driven fan value. Each card then renders either a collapsed header, the unlocked detail
 * panel, or an NFC prompt panel. All selection, lock, reorder, bounce and NFC state lives in
 * MutableState objects passed into the constructor, so the caller and the gesture and effect
 * helpers share and mutate it between recompositions.
 */
package app.ui.screen

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Nfc
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.lorvito.app.data.model.CardType
import app.ui.theme.MorandiIdentity
import com.lorvito.app.data.model.TagItem
import kotlin.math.abs
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Holds no Compose state of its own: each MutableState parameter is read during composition and
 * also handed to the gesture and coroutine helpers, so writes from any of them recompose this
 * page. pageSize fixes how many consecutive entries of tags go on one page, and selectedIndex is
 * an absolute index into tags, not a page-relative one.
 */
class HomeTagPage(
    val pageSize: Int,
    val tags: List<TagItem>,
    val constraintsScope: BoxWithConstraintsScope,
    val selectedIndex: MutableState<Int?>,
    val showNfcPrompt: MutableState<Boolean>,
    val gestureStart: MutableState<Boolean>,
    val gestureDelta: MutableState<Boolean>,
    val unlocked: MutableState<Boolean>,
    val unlockPending: MutableState<Boolean?>,
    val cardHeight: Dp,
    val sideLabels: List<String>,
    val cachedOffset: MutableState<Dp?>,
    val bouncingTagId: String?,
    val isReordering: MutableState<Boolean>,
    val movingIndex: MutableIntState,
    val nfcMessage: MutableState<String?>,
    val cardBounce: MutableState<Float>,
    val editingTag: MutableState<TagItem?>,
    val cardPhotos: ArrayList<String>,
    val pendingNfcResult: MutableState<Pair<String, Any?>?>,
    val nfcReadOk: MutableState<Boolean>,
    val photoViewerTag: MutableState<TagItem?>,
    val photoViewerOpen: MutableState<Boolean>,
    val knownTagIds: Set<String>,
    val onCardLongPress: (TagItem) -> Unit,
) {
    /**
     * The operator form lets a caller invoke an instance like a composable function with the pager
     * scope and page number; only pageIndex drives the layout.
     */
    @Composable operator fun invoke(page: PagerScope, pageIndex: Int) {
        // Page N covers tags[N*pageSize until (N+1)*pageSize]; with pageSize 4, page 1 covers
        // indices 4 to 7, and drop/take yield fewer items or none on the last page.
        val startIdx = pageIndex * pageSize
        val pageItems = tags.drop(startIdx).take(pageSize)
        val selected = selectedIndex.value
        // A page is active only when the selected absolute index falls inside its own slice, so
        // every other page keeps its fanned layout while one page shows an opened card.
        val activePage = selected != null && selected >= startIdx && selected < startIdx + pageItems.size
        // the opened card is moved to the front of its page
        val openedIndex: Int? = if (activePage) 0 else null
        // Builds the opened order as the selected card, then the cards before it, then the cards
        // after it up to the page end. Example: pageSize 4, startIdx 4, sel 6 gives [tags[6],
        // tags[4], tags[5]] plus tags.drop(7).take(1), that is [6, 4, 5, 7]. On a short last page,
        // take simply stops at the end of the list.
        val orderedItems = if (activePage) {
            val sel = selectedIndex.value!!
            // The first take count, sel - startIdx, is the number of page cards before the
            // selection; the second, startIdx + pageSize - sel - 1, is the number of page slots
            // after it.
            listOf(tags[sel]) + tags.drop(startIdx).take(sel - startIdx) +
                tags.drop(sel + 1).take(startIdx + pageSize - sel - 1)
        } else {
            pageItems
        }
        // An empty page shows only the add hint and skips the whole stack, so the layout code
        // below may assume at least one real card.
        if (pageItems.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Filled.Add, null, Modifier.size(48.dp), tint = Color.White.copy(alpha = 0.3f))
                    Spacer(Modifier.height(8.dp))
                    Text("碰 NFC 卡新建", color = Color.White.copy(alpha = 0.3f), fontSize = 14.sp)
                }
            }
        } else {
            // The NFC prompt, when shown, is one extra card appended after the page items and
            // counted in every position and gap calculation.
            val cardCount = pageItems.size + (if (showNfcPrompt.value) 1 else 0)
            // The 25dp subtracted here matches the top Spacer inside the Column, so the stack
            // block fits the remaining height.
            val ch = constraintsScope.maxHeight - 25.dp
            // With a card open, the stack gets the full height; otherwise it is 80dp shorter.
            val block = if (activePage) ch else ch - 80.dp
            val density = LocalDensity.current
            // fanOffset is the raw fan position in pixels written by the drag handler; fan below
            // is its animated value that the layout reads.
            val fanOffset = remember { mutableFloatStateOf(0f) }
            // isSettling switches the fan spring: very stiff while settling so it snaps to its
            // target, and heavily overdamped (ratio 2.6) otherwise so it trails the finger without
            // overshooting.
            val isSettling = remember { mutableStateOf(false) }
            // One fan step is 65dp in pixels; dividing the fan value by the same 65dp later turns
            // it into a card-index position.
            val step = with(density) { 65.dp.toPx() }
            val lastIndex = cardCount - 1
            // totalGap is the fan range in pixels, one step per gap. Example: 5 cards give 4 ×
            // 65dp; a single card gives 0, so any nonzero fan value then counts as overscroll.
            val totalGap = lastIndex * step
            val fan by animateFloatAsState(
                fanOffset.floatValue, if (isSettling.value) {
                    spring(stiffness = 10000f)
                } else {
                    spring(dampingRatio = 2.6f, stiffness = 500f)
                }
            )
            // Taps anywhere on the page column go to TapGestureHandler with the selection, gesture
            // and unlock states; the Unit key keeps one handler for the column's lifetime.
            Column(Modifier.fillMaxWidth().pointerInput(Unit) {
                TapGestureHandler(this, selectedIndex, gestureStart, gestureDelta, unlocked, unlockPending)
            }) {
                Spacer(Modifier.height(25.dp))
                var stackModifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(block)
                // The vertical drag that moves the fan is attached only while no card is selected,
                // so an opened card's stack can't be fanned. Keying on totalGap restarts the
                // handler when the card count changes its range.
                if (selectedIndex.value == null) {
                    stackModifier = stackModifier.pointerInput(totalGap) {
                        VerticalDragHandler(isSettling, totalGap, fanOffset, density).invoke(this)
                    }
                }
                Box(stackModifier) {
                    // fanProgress is the fan value measured in cards. Example: a fan of 130dp in
                    // pixels gives 2.0, meaning the fan is centred on the third card.
                    val fanProgress = with(density) { fan.toDp() } / 65.dp
                    // pull beyond either end of the fan moves the whole stack
                    val overscroll = if (fan < 0f) {
                        with(density) { (-fan).toDp() }
                    } else if (!(fan > totalGap)) {
                        0.dp
                    } else {
                        with(density) { (totalGap - fan).toDp() }
                    }
                    // Positions are only computed for the fanned layout. Each card's top is the
                    // running sum of the gaps above it, and each gap comes from scaleDp with the
                    // card height and three times the card's distance from fanProgress, so the
                    // gaps vary as the fan moves.
                    val positions: FloatArray? = if (openedIndex == null) {
                        val arr = FloatArray(cardCount)
                        var acc = 0f
                        for (idx in 0 until cardCount) {
                            arr[idx] = acc
                            if (idx < lastIndex) {
                                acc += scaleDp(cardHeight.value, abs(idx - fanProgress) * 3f).value
                            }
                        }
                        arr
                    } else {
                        null
                    }
                    // total is the raw top offset of the last card. cardCount is always at least 1
                    // here, so lastIndex is a valid index.
                    val total = if (positions != null && cardCount > 0) positions[lastIndex] else 0f
                    // Rescales every raw position so the last card's top lands at block -
                    // cardHeight and its bottom meets the block's bottom. Example: block 500dp,
                    // cardHeight 200dp, total 600 gives scale 0.5. With one card, total is 0 and
                    // scale stays 1.
                    val scale = if (total > 0f) (block - cardHeight).value / total else 1f
                    // a null entry stands for the NFC prompt card
                    val placeholder: List<TagItem?> = if (showNfcPrompt.value) listOf(null) else emptyList()
                    // The opened order is used only when this page has the selection; otherwise
                    // cards keep their list order, and the prompt placeholder is always last.
                    val cards = (if (openedIndex != null) orderedItems else pageItems)
                        .map<TagItem, TagItem?> { it } + placeholder
                    cards.forEachIndexed { index, tag ->
                        key(tag?.uid ?: "msg") {
                            val isPlaceholder = tag == null
                            // Side labels cycle by position in the current order, so opening a
                            // card can change which label each card shows. sideLabels must not be
                            // empty while a real card is drawn, because index % 0 throws.
                            val sideLabel = if (!isPlaceholder) sideLabels[index % sideLabels.size] else ""
                            // The opened card always sits at index 0 of the opened order, so only
                            // that position can be the vault item.
                            val isVaultItem = openedIndex != null && index == openedIndex
                            // When a reorder starts, the moving card's current fanned offset is
                            // captured once into the shared cachedOffset. It stays until something
                            // else resets it to null, so that card stops following the fan while
                            // it is being moved.
                            if (isReordering.value && cachedOffset.value == null &&
                                index == movingIndex.intValue && positions != null
                            ) {
                                cachedOffset.value = (positions[index] * scale).dp
                            }
                            // frozen is read after the capture above, so it already holds the
                            // offset captured in this same composition.
                            val frozen = cachedOffset.value
                            var targetOffset = if (openedIndex == null) {
                                if (isReordering.value && index == movingIndex.intValue && frozen != null) {
                                    frozen
                                } else {
                                    (positions!![index] * scale).dp
                                }
                            } else if (index == openedIndex) {
                                // The opened card is pinned 51dp from the top of the block, and
                                // cardY then lifts it a further 16dp.
                                51.dp
                            } else {
                                // The opened card occupies index 0, so every other card's
                                // stackIndex is its index minus one; the first card below gets 0.
                                val stackIndex = if (index < openedIndex) index else index - 1
                                // Stacked cards start a whole card height plus 200dp below the
                                // top, with further spacing from sumScaledDp for each earlier card
                                // in the stack.
                                200.dp + cardHeight + sumScaledDp(cardHeight.value, stackIndex)
                            }
                            // The 300ms tween is created on every composition so the composable
                            // call order stays fixed, but its value is used only when a card is
                            // open or a reorder runs. During normal fanning the raw target is
                            // used, so cards track the drag without lag.
                            val flyOffset = animateDpAsState(targetOffset, tween(300), label = "fly$index")
                            if (openedIndex != null || isReordering.value) {
                                targetOffset = flyOffset.value
                            }
                            // The final offset adds the vault lift and the stack-wide overscroll,
                            // so pulling past either end moves all cards together.
                            val cardY = targetOffset + (if (isVaultItem) (-16).dp else 0.dp) + overscroll
                            val revealed = remember { mutableStateOf(false) }
                            // The effect restarts whenever this card becomes or stops being the
                            // opened card, and DelayedStateCoroutine drives revealed from that
                            // flag.
                            LaunchedEffect(isVaultItem, block = DelayedStateCoroutine(isVaultItem, revealed))
                            // countdown is in seconds and starts at 30; the progress bar shows
                            // countdown / 30, so 15 fills half the bar.
                            val countdown = remember { mutableIntStateOf(30) }
                            // The countdown appears only on the opened, revealed, unlocked real
                            // card.
                            val showCountdown = isVaultItem && revealed.value && unlocked.value && !isPlaceholder
                            if (isVaultItem && !isPlaceholder) {
                                // Only the opened real card runs HomeRelockCountdown. Keying on
                                // revealed restarts it each time the reveal state flips, and it
                                // receives the selection, reorder, unlock and message states it
                                // may reset.
                                LaunchedEffect(revealed.value) {
                                    HomeRelockCountdown(
                                        revealed, countdown, selectedIndex, movingIndex, isReordering,
                                        unlocked, nfcMessage, unlockPending
                                    )
                                }
                            }
                            animateFloatAsState(
                                if (isVaultItem && revealed.value) 1f else 0f, tween(600),
                                label = "contentAlpha$index"
                            )
                            // bouncingTagId selects at most one card by uid, so a single card can
                            // be lifted at a time.
                            val isBouncing = !isPlaceholder && tag!!.uid == bouncingTagId
                            // Going up, the card rises 40dp with a critically damped spring that
                            // does not overshoot; coming back, a low damping ratio lets it bounce
                            // around its resting place.
                            val bounceLift = animateFloatAsState(
                                if (isBouncing) with(density) { (-40).dp.toPx() } else 0f,
                                if (isBouncing) {
                                    spring(dampingRatio = 1f, stiffness = 900f)
                                } else {
                                    spring(dampingRatio = 0.35f, stiffness = 350f)
                                },
                                label = "bounceLift$index"
                            )
                            // cardBounce is one shared value, so every card on the page shifts by
                            // the same amount. The stiff spring applies while it is nonzero, the
                            // bouncy one on the return to 0.
                            val cardBounceOffset = animateFloatAsState(
                                with(density) { cardBounce.value.dp.toPx() },
                                if (cardBounce.value != 0f) {
                                    spring(dampingRatio = 1f, stiffness = 900f)
                                } else {
                                    spring(dampingRatio = 0.35f, stiffness = 350f)
                                },
                                label = "cardBounce$index"
                            )
                            // Placement uses offset for the layout position, while bounce offsets
                            // are applied in graphicsLayer so they move the drawing without
                            // relayout.
                            Box(Modifier.offset(y = cardY)
                                .height(cardHeight)
                                .zIndex(if (isVaultItem) 1000f else index.toFloat())
                                .graphicsLayer { translationY = bounceLift.value + cardBounceOffset.value }
                                .shadow(0.dp, RoundedCornerShape(20.dp))
                                .background(Color.White, RoundedCornerShape(20.dp))
                                .clip(RoundedCornerShape(20.dp))
                                .pointerInput(index, isVaultItem) {
                                    // Gestures restart when a card's index or opened state
                                    // changes. TapGestureEffect gets the tag (null for the prompt)
                                    // plus the selection, lock, reorder and edit states and the
                                    // long-press callback.
                                    TapGestureEffect(
                                        isVaultItem, cachedOffset, tags, tag, isSettling, isReordering,
                                        selectedIndex, unlockPending, unlocked, nfcMessage, cardBounce, editingTag, onCardLongPress
                                    )
                                }) {
                                val context = LocalContext.current
                                // pickBackground chooses an asset path from cardPhotos using the
                                // card's position and tag.
                                val photo = pickBackground(cardPhotos, index, tag)
                                // Decoding is remembered per path, so the bitmap is decoded again
                                // only when the chosen photo changes.
                                val img: Bitmap? = remember(photo) {
                                    try {
                                        val options = BitmapFactory.Options()
                                        // The stream is closed by use even when decoding throws;
                                        // any failure, such as a missing asset, yields null and
                                        // the card keeps its plain white background.
                                        context.assets.open(photo).use { stream ->
                                            BitmapFactory.decodeStream(stream, Rect(), options)
                                        }
                                    } catch (e: Exception) {
                                        null
                                    }
                                }
                                if (img != null) {
                                    Image(painter = BitmapPainter(img.asImageBitmap()), contentDescription = null,
                                        modifier = Modifier.matchParentSize(), contentScale = ContentScale.Crop)
                                }
                                Box(Modifier.height(cardHeight)) {
                                    // A faint diagonal tint from the top-left corner is drawn over
                                    // the photo on every card, opened or not.
                                    Box(Modifier.matchParentSize().background(Brush.linearGradient(
                                        listOf(Color(0xFFF2DFB4).copy(alpha = 0.1f), Color.Transparent),
                                        start = Offset.Zero,
                                        end = Offset(200f, 120f)
                                    )))
                                    // Only the opened card, after reveal, shows a panel; before
                                    // reveal and on every other card, the collapsed header is
                                    // drawn instead.
                                    if (isVaultItem && revealed.value) {
                                        // The detail panel needs both an unlock and a real tag;
                                        // the placeholder, or a locked card, falls through to the
                                        // NFC prompt panel.
                                        if (unlocked.value && !isPlaceholder) {
                                            val item = tag!!
                                            Box(Modifier.fillMaxSize()
                                                .padding(8.dp)
                                                .shadow(4.dp, RoundedCornerShape(12.dp), clip = false,
                                                    ambientColor = Color.White, spotColor = Color.White)
                                                .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                                                .background(Color.White.copy(alpha = 0.9f), RoundedCornerShape(12.dp))
                                                .padding(if (item.itemType == CardType.PRIVATE_PHOTO) 2.dp else 12.dp)) {
                                                // The detail column scrolls, so long field lists
                                                // stay reachable within the fixed card height.
                                                Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                                                    // Photo cards skip the header, title, note and field
                                                    // rows and show only the thumbnail grid, with 2dp
                                                    // instead of 12dp padding.
                                                    if (item.itemType != CardType.PRIVATE_PHOTO) {
                                                        Row(Modifier.fillMaxWidth(),
                                                            verticalAlignment = Alignment.CenterVertically) {
                                                            val showLocked = !item.isDemo && !unlocked.value
                                                            Box(Modifier.size(26.dp).background(Color.White, CircleShape),
                                                                contentAlignment = Alignment.Center) {
                                                                Icon(Icons.Filled.Lock, null, Modifier.size(20.dp),
                                                                    tint = if (showLocked) {
                                                                        Color(0xFFDC2626)
                                                                    } else {
                                                                        Color(0xFF16A34A)
                                                                    })
                                                            }
                                                            Spacer(Modifier.width(6.dp))
                                                            Text(typeLabel(item.itemType), color = Color.Black,
                                                                fontWeight = FontWeight.Bold,
                                                                style = MaterialTheme.typography.labelLarge)
                                                            if (showCountdown) {
                                                                Spacer(Modifier.weight(1f))
                                                                LinearProgressIndicator(
                                                                    progress = countdown.intValue / 30f,
                                                                    modifier = Modifier.width(96.dp).height(4.dp)
                                                                        .clip(RoundedCornerShape(2.dp)),
                                                                    color = Color.Gray,
                                                                    trackColor = Color.Black.copy(alpha = 0.15f)
                                                                )
                                                                Spacer(Modifier.width(4.dp))
                                                                Text("${countdown.intValue}s", color = Color.Gray,
                                                                    style = MaterialTheme.typography.labelSmall)
                                                            }
                                                        }
                                                        // The title row is skipped when the title is blank
                                                        // or merely repeats the type label already shown in
                                                        // the header.
                                                        if (!item.title.isBlank() && item.title != typeLabel(item.itemType)) {
                                                            Row(Modifier.padding(vertical = 5.dp),
                                                                verticalAlignment = Alignment.CenterVertically) {
                                                                Text(getFieldLabel(item.itemType), Modifier.width(56.dp),
                                                                    color = Color.Black.copy(alpha = 0.5f),
                                                                    style = MaterialTheme.typography.labelSmall)
                                                                Text(item.title, Modifier.weight(1f), color = Color.Black,
                                                                    maxLines = 2,
                                                                    style = MaterialTheme.typography.bodyMedium)
                                                            }
                                                        }
                                                        // The note is shown under the header on its own,
                                                        // separate from the field rows below.
                                                        if (!item.fields["note"].orEmpty().isBlank()) {
                                                            Spacer(Modifier.height(2.dp))
                                                            Text(item.fields["note"].orEmpty(), color = Color.Black.copy(alpha = 0.7f),
                                                                style = MaterialTheme.typography.bodySmall)
                                                        }
                                                        Divider(Modifier.padding(vertical = 1.dp),
                                                            color = Color.Black.copy(alpha = 0.12f))
                                                    }
                                                    if (item.itemType != CardType.PRIVATE_PHOTO) {
                                                        // Only keys listed by fieldNames for this card type
                                                        // are shown, in the iteration order of item.fields;
                                                        // blank values are skipped.
                                                        val shownKeys = fieldNames(item.itemType)
                                                        for ((fieldKey, fieldValue) in item.fields) {
                                                            if (!fieldValue.isBlank() && shownKeys.contains(fieldKey)) {
                                                                // Values of these three keys are drawn bold; all
                                                                // other values use normal weight.
                                                                val sensitive = fieldKey == "password" ||
                                                                    fieldKey == "cardNumber" || fieldKey == "docNumber"
                                                                Row(Modifier.padding(vertical = 5.dp),
                                                                    verticalAlignment = Alignment.CenterVertically) {
                                                                    Text(fieldLabel(fieldKey), Modifier.width(56.dp),
                                                                        color = Color.Black.copy(alpha = 0.5f),
                                                                        style = MaterialTheme.typography.labelSmall)
                                                                    Text(fieldValue, Modifier.weight(1f),
                                                                        color = Color.Black,
                                                                        fontWeight = if (sensitive) {
                                                                            FontWeight.Bold
                                                                        } else {
                                                                            FontWeight.Normal
                                                                        },
                                                                        maxLines = 2,
                                                                        style = MaterialTheme.typography.bodyMedium)
                                                                }
                                                                Divider(Modifier.padding(vertical = 1.dp),
                                                                    color = Color.Black.copy(alpha = 0.12f))
                                                            }
                                                        }
                                                    }
                                                    if (item.itemType == CardType.PRIVATE_PHOTO) {
                                                        // Tapping the grid sets the viewer's tag before
                                                        // raising its open flag, so the viewer already has
                                                        // its tag when it opens.
                                                        PhotoThumbGrid(item.uid, {
                                                            photoViewerTag.value = item
                                                            photoViewerOpen.value = true
                                                        })
                                                    }
                                                }
                                            }
                                        } else {
                                            Box(Modifier.fillMaxSize()) {
                                                Box(Modifier.matchParentSize()
                                                    .padding(8.dp)
                                                    .shadow(4.dp, RoundedCornerShape(12.dp), clip = false,
                                                        ambientColor = Color.White, spotColor = Color.White)
                                                    .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                                                    .background(Color.White.copy(alpha = 0.9f), RoundedCornerShape(12.dp)))
                                                // The placeholder shows the text of a pending NFC
                                                // result when there is one. Every other case shows
                                                // nfcMessage or the default hint.
                                                val message = if (isPlaceholder && pendingNfcResult.value != null) {
                                                    pendingNfcResult.value!!.first
                                                } else {
                                                    nfcMessage.value ?: "请用手机碰一下钥匙卡"
                                                }
                                                val idleColor = Color(0xFFDC2626)
                                                val doneColor = Color(0xFF16A34A)
                                                // The initial ring color is taken once from
                                                // nfcReadOk; later changes come only from
                                                // BlinkColorEffect, which restarts whenever
                                                // nfcReadOk changes.
                                                val ringColor = remember {
                                                    mutableStateOf(if (nfcReadOk.value) doneColor else idleColor)
                                                }
                                                val colorSwitched = remember { mutableStateOf(false) }
                                                LaunchedEffect(nfcReadOk.value) {
                                                    BlinkColorEffect(nfcReadOk.value, doneColor, colorSwitched, ringColor)
                                                }
                                                // The icon tint fades to each new ring color over
                                                // 500ms instead of switching at once.
                                                val iconTint by animateColorAsState(ringColor.value, tween(500),
                                                    label = "readNfc")
                                                Column(Modifier.fillMaxSize(),
                                                    horizontalAlignment = Alignment.CenterHorizontally) {
                                                    // Half the card height minus half of the 120dp box
                                                    // puts the ring's centre at the card's vertical
                                                    // centre. Example: cardHeight 200dp gives a 40dp
                                                    // spacer, and the box spans 40 to 160dp.
                                                    Spacer(Modifier.height(cardHeight / 2 - 60.dp))
                                                    Box(Modifier.size(120.dp), contentAlignment = Alignment.Center) {
                                                        // Each ring is a 240dp disc inside a 120dp box,
                                                        // shrunk by graphicsLayer from a starting scale of
                                                        // 0.05 with alpha 0; BlinkAnimation animates the
                                                        // outer pair.
                                                        val outerScale = remember { Animatable(0.05f) }
                                                        val outerAlpha = remember { Animatable(0f) }
                                                        LaunchedEffect(Unit) { BlinkAnimation(outerScale, outerAlpha) }
                                                        // In the gradient, eight equal stops keep the disc
                                                        // solid out to seven-eighths of its radius, and only
                                                        // the last eighth fades to transparent.
                                                        Box(Modifier.size(240.dp)
                                                            .graphicsLayer {
                                                                scaleX = outerScale.value
                                                                scaleY = outerScale.value
                                                                alpha = outerAlpha.value
                                                            }
                                                            .background(Brush.radialGradient(listOf(
                                                                Color(0xFFD0D0D0), Color(0xFFD0D0D0), Color(0xFFD0D0D0),
                                                                Color(0xFFD0D0D0), Color(0xFFD0D0D0), Color(0xFFD0D0D0),
                                                                Color(0xFFD0D0D0), Color(0xFFD0D0D0), Color.Transparent
                                                            )), CircleShape))
                                                        // The inner ring's scale and alpha run in parallel
                                                        // each cycle; joinAll waits for both before the next
                                                        // cycle begins.
                                                        val innerScale = remember { Animatable(0.05f) }
                                                        val innerAlpha = remember { Animatable(0f) }
                                                        LaunchedEffect(Unit) {
                                                            // The loop has no exit of its own; it ends only when
                                                            // the effect's coroutine is cancelled as this panel
                                                            // leaves composition.
                                                            while (true) {
                                                                joinAll(launch { AnimateToTargetCoroutine(innerScale) },
                                                                    launch { innerAlpha.AnimatableHalfPulse() })
                                                                // Snapping back to scale 0.05 and alpha 0 makes each
                                                                // cycle start again from a small invisible disc.
                                                                innerScale.snapTo(0.05f)
                                                                innerAlpha.snapTo(0f)
                                                            }
                                                        }
                                                        Box(Modifier.size(240.dp)
                                                            .graphicsLayer {
                                                                scaleX = innerScale.value
                                                                scaleY = innerScale.value
                                                                alpha = innerAlpha.value
                                                            }
                                                            .background(Brush.radialGradient(listOf(
                                                                Color.White, Color.White, Color.White,
                                                                Color.White, Color.White, Color.White,
                                                                Color.White, Color.White, Color.Transparent
                                                            )), CircleShape))
                                                        // The icon's shadow is not clipped, so its glow
                                                        // spreads outside the 56dp icon.
                                                        Icon(Icons.Filled.Nfc, null,
                                                            Modifier.size(56.dp).shadow(24.dp, CircleShape, clip = false,
                                                                ambientColor = Color.White, spotColor = Color.White),
                                                            tint = iconTint)
                                                    }
                                                    Spacer(Modifier.height(12.dp))
                                                    // The message is pulled 40dp upward toward the ring,
                                                    // and the weighted Spacer after it takes up the rest
                                                    // of the card height.
                                                    Text(message, Modifier.offset(y = (-40).dp), color = Color.Black,
                                                        fontSize = 14.sp, fontWeight = FontWeight.Medium,
                                                        textAlign = TextAlign.Center)
                                                    Spacer(Modifier.weight(1f))
                                                }
                                            }
                                        }
                                    } else {
                                        // The collapsed placeholder draws only its photo and tint,
                                        // with no header.
                                        if (!isPlaceholder) {
                                            val item = tag!!
                                            Row(Modifier.fillMaxWidth()
                                                .padding(horizontal = 16.dp)
                                                .padding(top = 14.dp, bottom = 24.dp),
                                                verticalAlignment = Alignment.CenterVertically) {
                                                Column(Modifier.weight(1f)) {
                                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                                        // On collapsed cards, the lock icon's tint depends
                                                        // only on isDemo, not on the unlock state.
                                                        val isDemo = item.isDemo
                                                        Box(Modifier.size(26.dp).background(Color.White, CircleShape),
                                                            contentAlignment = Alignment.Center) {
                                                            Icon(Icons.Filled.Lock, null, Modifier.size(20.dp),
                                                                tint = if (isDemo) {
                                                                    Color(0xFF16A34A)
                                                                } else {
                                                                    Color(0xFFDC2626)
                                                                })
                                                        }
                                                        Spacer(Modifier.width(6.dp))
                                                        Text(typeLabel(item.itemType), color = MorandiIdentity.nearBlack,
                                                            fontWeight = FontWeight.Bold,
                                                            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 14.sp))
                                                        // The demo badge appears only for demo tags whose
                                                        // uid is not in knownTagIds.
                                                        if (item.isDemo && !knownTagIds.contains(item.uid)) {
                                                            Spacer(Modifier.width(4.dp))
                                                            Text("示例", color = Color(0xFFDC2626),
                                                                style = MaterialTheme.typography.bodySmall)
                                                        }
                                                    }
                                                    if (!item.fields["note"].orEmpty().isBlank()) {
                                                        Text(item.fields["note"].orEmpty(), color = Color.Black.copy(alpha = 0.7f),
                                                            style = MaterialTheme.typography.bodyMedium)
                                                    }
                                                }
                                                Spacer(Modifier.width(8.dp))
                                                // The side label is right-aligned in one line, and
                                                // its width is what remains after the weighted
                                                // column and the 8dp gap.
                                                Text(sideLabel, color = Color.Black.copy(alpha = 0.5f),
                                                    textAlign = TextAlign.End, maxLines = 1,
                                                    style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(0.dp))
            }
        }
    }
}
