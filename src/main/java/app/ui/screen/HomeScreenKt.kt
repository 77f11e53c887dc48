/*
 * Shows the saved tag items as a horizontal pager of fanned pages of 20 cards, with a top bar, an
 * add button, a tutorial bubble, page dots, a delete prompt and two full-screen photo viewers,
 * plus helpers that list, thumbnail and decode encrypted photos and label card fields. HomeScreen
 * keeps selection, detail, edit and viewer state in remembered MutableStates and hands many of the
 * state objects themselves to HomeTagPage and PauseResetEffect, so all of them read and write the
 * same values. A scanned UID arrives through scannedUidFlow: a match opens and unlocks its card,
 * anything else goes to pendingWriteFlow, and the flow is then set back to "". Refresh, reset,
 * ON_STOP, pause and leaving composition each clear the selection state. Photos live under
 * filesDir/encrypted_photos/<uid>, are decrypted through EncryptedBitmapCache and are downsampled
 * by decodeSampledBitmap.
 */
@file:JvmName("HomeScreenKt")

package app.ui.screen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BrokenImage
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.compose.AppActionLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import app.zenvaro.EncryptedBitmapCache
import com.lorvito.app.data.model.CardType
import com.lorvito.app.data.model.TagItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import theme.DialogBackground
import theme.AppBackground

// ===== 名句库 =====
val phrases = listOf(
    "君不密，则失臣", "洗心退藏于密", "藏于不竭之府",
    "藏天下于方寸", "鱼不可脱于渊", "几事不密则害成",
    "心有灵犀一点通", "触之则神与物会", "触之则心与物通",
    "晦于外而明于内", "非其人虽触不显",
    "事以密成，语以泄败", "寂然不动，感而遂通",
    "感而遂通天下之故", "不触不知，触而不忘",
    "记不如藏，藏不如触", "藏器于身，触而后现",
    "不言之教，触之即知", "方寸之间，自有乾坤",
    "一语藏机，一触知天", "国之利器，藏于此器",
    "藏之名山，传之其人", "大隐于市，深藏不露",
    "心有灵犀，触而通之", "君子不器，器藏君子",
    "心中有数，口中无言", "不着一字，尽得风流",
    "触类旁通，一通百通",
    // 更多名句
    "善闭无关楗而不可开", "善结无绳约而不可解",
    "善守者藏于九地之下", "国之利器不可以示人",
    "君子藏器于身，待时而动", "此本所藏，皆汝身家要事",
    "不着一字处，自有乾坤藏", "藏天下于方寸，触而后知",
    "世间万物，唯记与忘二字", "庖丁解牛毕，善刀而藏之",
    "不触不可见，非汝不可知", "天下大事，成于密而败于泄",
    "此本之设，为君守天下之密"
)

// State accessors the screen's effects use: each reads or writes the state's value.
fun <T> State<T>.getSelectedIndex(): T = value
fun <T> State<T>.getSelectedPhotoName(): T = value
/**
 * The state must hold a Boolean; any other value makes the cast throw ClassCastException.
 */
fun State<*>.readBooleanState(): Boolean = value as Boolean
/**
 * The unchecked cast lets a star-projected state be written, but nothing checks the state's real
 * type at write time, so only states that hold a Boolean may be passed here.
 */
@Suppress("UNCHECKED_CAST")
fun MutableState<*>.writeBooleanState(flag: Boolean) { (this as MutableState<Any?>).value = flag }
fun MutableState<Float>.setProgress(progress: Float) { value = progress }
/** A packed colour as the boxed Color a state holds. */
fun boxColor(packed: Long): Any = Color(packed.toULong())

/** The tutorial bubble's ▶: the demo video. */
fun openTutorial(context: Context) {
    // Builds the action for this context and invokes it at once; nothing is kept.
    AppActionLambda(context, 2)()
}

/** Colours the home screen names. */
object AppColors {
    /**
     * Used by ThumbItem to tint the broken-image icon shown while a thumbnail is loading or could
     * not be decoded.
     */
    val TextSecondary = com.lorvito.app.ui.theme.TextSecondary
}

// ===== 主界面 =====
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun HomeScreen(
    items: List<TagItem>,
    onNewClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onBuyCardClick: () -> Unit = {},
    onItemClick: (TagItem) -> Unit = {},
    onDeleteItem: (TagItem) -> Unit = {},
    pendingWriteFlow: MutableStateFlow<String?> = MutableStateFlow(null),
    scannedUidFlow: MutableStateFlow<String> = MutableStateFlow(""),
    isNfcBusyFlow: StateFlow<Boolean> = MutableStateFlow(false),
    onScanMatched: (TagItem) -> Unit = {},
    onScanUnmatched: (String) -> Unit = {},
    searchText: String? = null,
    focusUid: String? = null,
    focusRequestId: Int = 0,
    scrollToUid: String? = null,
    navController: NavHostController,
    refreshTrigger: Int = 0,
    resetTrigger: Int = 0,
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle,
    onBack: () -> Unit = {},
    hiddenUids: Set<String> = emptySet()
) {
    // Each state is kept as a val next to its delegate so that the state object itself can be
    // passed to HomeTagPage and PauseResetEffect. selectedIndex is a position in sortedItems, not
    // in items. selectedUid anchors it, so the effect keyed on the list size can find the card
    // again after the list changes.
    val selectedUidState = remember { mutableStateOf<String?>(null) }
    var selectedUid by selectedUidState
    val selectedIndexState = remember { mutableStateOf<Int?>(null) }
    var selectedIndex by selectedIndexState
    // When false the pager is not composed at all; each change of selectedIndex sets it back to
    // true.
    var gridVisible by remember { mutableStateOf(true) }
    val showDeleteDialogState = remember { mutableStateOf(false) }
    var showDeleteDialog by showDeleteDialogState
    val photoViewerUidState = remember { mutableStateOf<String?>(null) }
    var photoViewerUid by photoViewerUidState
    // Start page of the photo viewers; every reset and the closing of the inline viewer put it
    // back to 0.
    val photoViewerIndexState = remember { mutableStateOf(0) }
    var photoViewerIndex by photoViewerIndexState
    val isDetailOpenState = remember { mutableStateOf(false) }
    var isDetailOpen by isDetailOpenState
    var showSearch by remember { mutableStateOf(false) }
    val skipNextScanState = remember { mutableStateOf(false) }
    var skipNextScan by skipNextScanState
    var searchPage by remember { mutableIntStateOf(0) }
    var searchResults by remember { mutableStateOf<List<TagItem>?>(null) }
    val prefs = LocalContext.current.getSharedPreferences("lorvito_prefs", Context.MODE_PRIVATE)
    // Read from the shared preferences on the first composition only; a missing flag shows the
    // bubble. The close button on the bubble writes the flag, so once dismissed it stays hidden on
    // later launches.
    var tutorialVisible by remember { mutableStateOf(!prefs.getBoolean("tutorial_bubble_dismissed", false)) }
    val isEditingState = remember { mutableStateOf(false) }
    var isEditing by isEditingState
    val editingFieldState = remember { mutableStateOf<String?>(null) }
    var editingField by editingFieldState
    val isFieldDirtyState = remember { mutableStateOf(false) }
    var isFieldDirty by isFieldDirtyState
    val pendingEditState = remember { mutableStateOf<Pair<String, Any?>?>(null) }
    var pendingEdit by pendingEditState
    val isScrollingState = remember { mutableStateOf(false) }
    var isScrolling by isScrollingState
    val isExpandAnimatingState = remember { mutableStateOf(false) }
    var isExpandAnimating by isExpandAnimatingState
    // Any non-zero drag offset is pulled back to 0 by the effect below.
    val dragOffsetState = remember { mutableStateOf(0f) }
    var dragOffset by dragOffsetState
    // True while the open card's own keycard has been read; closing the card locks it again.
    val unlockedState = remember { mutableStateOf(false) }
    // Keyed on selectedIndex, so every path that clears the selection, including all the resets
    // below, locks the card again.
    LaunchedEffect(selectedIndex) { if (selectedIndex == null) unlockedState.value = false }

    // A new non-zero value cancels the running effect and starts a fresh one, so the offset
    // returns to 0 only 300 ms after the last change. Writing 0 re-runs the effect, which then
    // does nothing.
    LaunchedEffect(dragOffset) {
        if (dragOffset != 0f) {
            delay(300)
            dragOffset = 0f
        }
    }

    // 0 is the starting value, so the first composition does nothing. A later change closes the
    // detail and editing, but it leaves pendingEdit, the photo viewer and isExpandAnimating as
    // they are.
    LaunchedEffect(refreshTrigger) {
        if (refreshTrigger != 0) {
            skipNextScan = false
            isDetailOpen = false
            isEditing = false
            selectedIndex = null
            selectedUid = null
            editingField = null
            isFieldDirty = false
        }
    }

    // A fuller reset than refreshTrigger: it also clears pendingEdit, the animation flag and the
    // photo viewer. It does not touch isDetailOpen.
    LaunchedEffect(resetTrigger) {
        if (resetTrigger != 0) {
            skipNextScan = false
            isEditing = false
            selectedIndex = null
            selectedUid = null
            editingField = null
            isFieldDirty = false
            isExpandAnimating = false
            pendingEdit = null
            photoViewerUid = null
            photoViewerIndex = 0
        }
    }

    // Leaving the screen (app stopped) drops any open detail, edit or photo viewer
    DisposableEffect(lifecycle) {
        // The observer is registered on the lifecycle passed in and removed in onDispose. If a
        // different lifecycle is passed, the effect re-keys, unregisters from the old one and
        // registers with the new one.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                skipNextScan = false
                isEditing = false
                editingField = null
                isFieldDirty = false
                selectedIndex = null
                selectedUid = null
                isExpandAnimating = false
                pendingEdit = null
                photoViewerUid = null
                photoViewerIndex = 0
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    // The same reset is registered as the slot that onPause runs, so leaving the app locks an
    // open card too; leaving composition runs it once more.
    DisposableEffect(Unit, effect = PauseResetEffect(
        skipNextScanState, unlockedState, editingFieldState, isFieldDirtyState, selectedIndexState,
        selectedUidState, isExpandAnimatingState, pendingEditState, photoViewerUidState, photoViewerIndexState
    ))

    // Keyed on Unit, so onDispose runs once, when HomeScreen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            skipNextScan = false
            isEditing = false
            editingField = null
            isFieldDirty = false
            selectedIndex = null
            selectedUid = null
            isExpandAnimating = false
            pendingEdit = null
            photoViewerUid = null
            photoViewerIndex = 0
        }
    }

    val context = LocalContext.current
    // Runs once each time the screen enters composition, so returning to it starts with no card
    // open, no search and page 0 of the search.
    LaunchedEffect(Unit) {
        selectedIndex = null
        searchResults = null
        isEditing = false
        selectedUid = null
        skipNextScan = false
        showSearch = false
        searchPage = 0
    }

    // A card's page is its sortedItems index divided by this value, using integer division: index
    // 45 is on page 2.
    val itemsPerPage = 20
    // The fanned pages' own state: the cards' side phrases and backgrounds, the unlock wait, the
    // reordering fly-back and the photo viewer request.
    val sideLabels = remember { phrases.shuffled() }
    // Holds nine background file names, card_bg_1.jpg through card_bg_9.jpg, created once per
    // composition of the screen.
    val cardPhotos = remember { ArrayList((1..9).map { "card_bg_$it.jpg" }) }
    val unlockPendingState = remember { mutableStateOf<Boolean?>(null) }
    val cachedOffsetState = remember { mutableStateOf<Dp?>(null) }
    val isReorderingState = remember { mutableStateOf(false) }
    val movingIndexState = remember { mutableIntStateOf(0) }
    val editingTagState = remember { mutableStateOf<TagItem?>(null) }
    val photoViewerTagState = remember { mutableStateOf<TagItem?>(null) }
    val photoViewerOpenState = remember { mutableStateOf(false) }
    // A thumbnail tap opens ViewerContent at the first of the card's photos, listed as the inline
    // viewer lists them. It closes with its card, as when the app is left, and then goes back to
    // page 0.
    if (photoViewerOpenState.value && selectedIndex != null) {
        // The list is read once, when this branch enters composition. It keeps only photo_*.enc
        // files, drops the *_t.enc ones and orders them with SortComparator(4), the same order the
        // second viewer below uses. A folder that does not exist gives null from listFiles and so
        // an empty list.
        val viewerPhotos = remember { File(context.filesDir, "encrypted_photos/${photoViewerTagState.value?.uid}").listFiles()
            ?.filter { it.name.startsWith("photo_") && it.name.endsWith(".enc") && !it.name.contains("_t.enc") }?.sortedWith(app.backup.SortComparator(4)) ?: emptyList() }
        // Runs when the branch leaves composition, for example when selectedIndex turns null. The
        // viewer is then marked closed, so it does not come back when the next card opens.
        DisposableEffect(Unit) { onDispose { photoViewerIndex = 0; photoViewerOpenState.value = false } }
        // Turning off the platform default width lets the viewer content span the whole screen
        // rather than a dialog-sized box.
        Dialog(onDismissRequest = { photoViewerOpenState.value = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            ViewerContent(photoViewerIndexState, viewerPhotos, context, photoViewerOpenState)
        }
    }
    // The list is sorted again only when a new items list is passed. Every index on this screen
    // (selectedIndex, page numbers, the delete prompt) refers to this order.
    val sortedItems = remember(items) { items.sortedWith(app.backup.SortComparator(3)) }
    // Ceiling division, with at least one page: 0 items gives 1 page, 20 gives 1, 21 gives 2.
    val pageCount = ((sortedItems.size + itemsPerPage - 1) / itemsPerPage).coerceAtLeast(1)
    // The lambda reads pageCount at each use, so the pager follows changes in the item count
    // without being recreated.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { pageCount })

    // Animates to the page of the selected card: index 45 scrolls to page 2. A null selection
    // leaves the page where it is.
    LaunchedEffect(selectedIndex) {
        selectedIndex?.let { pagerState.animateScrollToPage(it / itemsPerPage) }
    }

    // A second effect on the same key. It runs on its own and resets the scroll flag, and it
    // brings back the grid whenever the selection changes.
    LaunchedEffect(selectedIndex) {
        isScrolling = false
        gridVisible = true
    }

    // A read that is no valid keycard is said on the open card's read panel.
    val nfcBusy by isNfcBusyFlow.collectAsState()
    // When the busy flag turns true, editingField carries the message for the read panel and the
    // dirty flag is lowered. Turning false changes nothing here, so the message stays until
    // another path clears editingField.
    LaunchedEffect(nfcBusy) {
        if (nfcBusy) {
            editingField = "无效钥匙卡"
            isFieldDirty = false
        }
    }

    val scannedUid by scannedUidFlow.collectAsState()
    // An empty string means no read is waiting, so the reset to "" at the end re-runs this effect
    // harmlessly. Busy is read from the flow itself, not from the collected value, so a read is
    // skipped if the flow says busy at that moment. Because of the reset, the same UID scanned
    // twice still fires: the value goes uid, then "", then uid again.
    LaunchedEffect(scannedUid) {
        if (scannedUid.isEmpty() || isNfcBusyFlow.value) return@LaunchedEffect
        // A match selects the card, opens its detail, unlocks it and raises isFieldDirty. It then
        // jumps to its page without animation: index 23 jumps to page 1.
        val index = sortedItems.indexOfFirst { it.uid == scannedUid }
        if (index >= 0) {
            selectedIndex = index
            selectedUid = scannedUid
            isDetailOpen = true
            // The card's own keycard was read: its content is shown, and the read mark turns green.
            unlockedState.value = true
            isFieldDirty = true
            pagerState.scrollToPage(index / itemsPerPage)
            onScanMatched(sortedItems[index])
        } else {
            // An unknown UID is left in pendingWriteFlow for whoever collects that flow, and is
            // also reported through onScanUnmatched.
            pendingWriteFlow.value = scannedUid
            onScanUnmatched(scannedUid)
        }
        scannedUidFlow.value = ""
    }

    // Finds the selected card again when the list size changes. For example, if the card at index
    // 5 is selected and an earlier card is deleted, its index becomes 4. If the UID is gone,
    // everything is closed.
    LaunchedEffect(selectedUid, sortedItems.size) {
        val uid = selectedUid ?: return@LaunchedEffect
        val index = sortedItems.indexOfFirst { it.uid == uid }
        if (index >= 0) {
            selectedIndex = index
        } else {
            selectedIndex = null
            isDetailOpen = false
            isEditing = false
            isExpandAnimating = false
        }
    }

    // focusRequestId is part of the key, so asking again for the same UID re-runs the effect. It
    // opens the detail in view mode. An unknown UID is ignored.
    LaunchedEffect(focusUid, focusRequestId) {
        val uid = focusUid ?: return@LaunchedEffect
        val index = sortedItems.indexOfFirst { it.uid == uid }
        if (index >= 0) {
            selectedIndex = index
            selectedUid = uid
            isDetailOpen = true
            isEditing = false
            editingField = null
            isFieldDirty = false
        }
    }

    // Selects the card without opening its detail and without lowering isFieldDirty. The same UID
    // sent twice does not re-run the effect, because the key has not changed.
    LaunchedEffect(scrollToUid) {
        val uid = scrollToUid ?: return@LaunchedEffect
        val index = sortedItems.indexOfFirst { it.uid == uid }
        if (index >= 0) {
            selectedIndex = index
            selectedUid = uid
            isEditing = false
            editingField = null
        }
    }

    rememberCoroutineScope()
    val bgAlpha = remember { Animatable(0f) }
    LocalDensity.current.run { 200.dp.toPx() }

    // This catches taps that no child takes. It closes an open detail; while no detail is open,
    // such taps do nothing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .background(AppBackground)
            .pointerInput(Unit) {
                detectTapGestures {
                    if (isDetailOpen) {
                        selectedIndex = null
                        isDetailOpen = false
                        isEditing = false
                        selectedUid = null
                    }
                }
            }
    ) {
        // The Scaffold only applies the status-bar insets; the navigation bar is already padded by
        // the outer Box.
        Scaffold(
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets.statusBars
        ) { innerPadding ->
            if (gridVisible) {
                // The pager is composed only while gridVisible is true, and it lies under the
                // status bar through innerPadding.
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize().padding(innerPadding)) { page ->
                    // Each page is the fanned stack of its 20 cards; the card height follows the
                    // width as a bank card's does.
                    BoxWithConstraints(Modifier.fillMaxSize()) {
                        // HomeTagPage returns a page lambda, which is called at once with the
                        // pager scope and the page number. The card height is the width minus 32
                        // dp, divided by 1.586: a 360 dp width gives 328 / 1.586 ≈ 206.8 dp. The
                        // last argument selects the item by its position in sortedItems and raises
                        // the delete prompt.
                        HomeTagPage(
                            itemsPerPage, sortedItems, this, selectedIndexState, isEditingState,
                            isDetailOpenState, isExpandAnimatingState, unlockedState, unlockPendingState,
                            (maxWidth - 32.dp) / 1.586f, sideLabels, cachedOffsetState, selectedUid, isReorderingState,
                            movingIndexState, editingFieldState, dragOffsetState, editingTagState, cardPhotos,
                            pendingEditState, isFieldDirtyState, photoViewerTagState, photoViewerOpenState, hiddenUids,
                            { item ->
                                selectedIndex = sortedItems.indexOf(item)
                                showDeleteDialog = true
                            }
                        )(this@HorizontalPager, page)
                    }
                }
            }
        }

        // The action row under the open card: 隐藏 closes it, 修改 opens its detail, 删除 asks first.
        // It lies 8 dp (the home grid's row gap) under the open card of HomeTagPage: the page's
        // 25 dp spacer, the card at 51 dp - 16 dp, and the card height the pager hands it. On a
        // short screen (320 x 470 dp) the tutorial bubble reaches up to it, so the row lies above.
        val openIndex = selectedIndex
        // Checking the size guards against a list that shrank before the selection effect could
        // clear the index.
        if (openIndex != null && openIndex < sortedItems.size) {
            // zIndex 2 puts the row above the pager and above the tutorial bubble, which has
            // zIndex 1.
            BoxWithConstraints(Modifier.fillMaxSize().statusBarsPadding().zIndex(2f)) {
                // With a 360 dp width, the top padding is 25 + 51 − 16 = 60 dp, plus 206.8 dp of
                // card, plus 8 dp, which is about 274.8 dp below the status bar.
                Row(
                    modifier = Modifier.align(Alignment.TopCenter)
                        .padding(top = 25.dp + 51.dp - 16.dp + (maxWidth - 32.dp) / 1.586f + 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Hiding clears only the index and the detail flag. The selection effect then
                    // unlocks the card.
                    TextButton(onClick = { selectedIndex = null; isDetailOpen = false }) { HideButtonLambda(this) }
                    // openIndex is captured when the row is composed, so the item passed is the
                    // one the row was drawn for.
                    TextButton(onClick = { onItemClick(sortedItems[openIndex]) }) { EditButtonLambda(this) }
                    // The prompt below reads the item through selectedIndex, which is still set
                    // when this is tapped.
                    TextButton(onClick = { showDeleteDialog = true }) { DeleteButtonLambda(this) }
                }
            }
        }

        // Top bar: the app label on the left, then the buy-card pill and the menu pill on the
        // right.
        Box(modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 4.dp, vertical = 8.dp)) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
                    .height(36.dp)
                    .shadow(4.dp, RoundedCornerShape(18.dp), clip = false, ambientColor = Color.White, spotColor = Color.White)
                    .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(18.dp))
                    .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(18.dp))
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "钥记启", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            }

            // The 52 dp end padding puts this pill to the left of the menu pill, which sits 8 dp
            // from the edge. Both pills close any open card before handing off.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 52.dp)
                    .height(36.dp)
                    .shadow(4.dp, RoundedCornerShape(18.dp), clip = false, ambientColor = Color.White, spotColor = Color.White)
                    .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(18.dp))
                    .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(18.dp))
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        isDetailOpen = false
                        isEditing = false
                        selectedUid = null
                        selectedIndex = null
                        onBuyCardClick()
                    }
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "购买钥匙卡", color = Color.White, fontSize = 12.sp)
            }

            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp)
                    .height(36.dp)
                    .shadow(4.dp, RoundedCornerShape(18.dp), clip = false, ambientColor = Color.White, spotColor = Color.White)
                    .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(18.dp))
                    .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(18.dp))
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        isDetailOpen = false
                        isEditing = false
                        selectedUid = null
                        selectedIndex = null
                        onSettingsClick()
                    }
                    .padding(horizontal = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(imageVector = Icons.Filled.Menu, contentDescription = "设置", modifier = Modifier.size(18.dp), tint = Color.White)
            }
        }

        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .align(Alignment.BottomCenter)
                .padding(start = 16.dp, end = 16.dp, bottom = 19.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Offset 60 dp downward, so it is drawn lower than its place in the Column without
            // moving the other rows. pointerInput is keyed on the item count, so the tap detector
            // restarts when cards are added or removed. It switches into editing before onNewClick
            // runs.
            Box(
                modifier = Modifier
                    .offset(y = 60.dp)
                    .size(73.dp)
                    .background(Color.Black.copy(alpha = 0.45f), CircleShape)
                    .border(1.dp, Color.White, CircleShape)
                    .pointerInput(items.size) {
                        detectTapGestures {
                            isDetailOpen = false
                            selectedUid = null
                            selectedIndex = null
                            isEditing = true
                            editingField = null
                            isFieldDirty = false
                            pendingEdit = null
                            // The new card's keycard is read on the "new" route.
                            onNewClick()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(imageVector = Icons.Filled.Add, contentDescription = "新建", modifier = Modifier.size(40.dp), tint = Color.White)
            }

            // offset only moves the drawing and not the layout, so the bubble still takes up its
            // 70 dp of height.
            if (tutorialVisible) {
                Box(
                    modifier = Modifier
                        .offset(y = (-123).dp)
                        .size(160.dp, 70.dp)
                        .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(35.dp))
                        .border(1.dp, Color.White, RoundedCornerShape(35.dp))
                        .zIndex(1f)
                        .clickable { openTutorial(context) },
                    contentAlignment = Alignment.Center
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(text = "▶", color = Color.White, fontSize = 18.sp)
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(text = "使用教程", color = Color.White, fontSize = 14.sp)
                    }
                    // The close button hides the bubble now and stores the flag that is read when
                    // tutorialVisible is first created.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 4.dp)
                            .offset(x = 25.dp)
                            .size(22.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.35f), CircleShape)
                            .clickable {
                                tutorialVisible = false
                                context.getSharedPreferences("lorvito_prefs", Context.MODE_PRIVATE).edit().putBoolean("tutorial_bubble_dismissed", true).apply()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = "关闭教程提示", modifier = Modifier.size(13.dp), tint = Color.White)
                    }
                }
            } else {
                // Takes the bubble's 70 dp height, so the dots stay at the same height whether or
                // not the bubble shows.
                Spacer(modifier = Modifier.height(70.dp))
            }

            Spacer(modifier = Modifier.height(27.dp))

            // The fixed 12 dp height keeps the row the same size with or without dots. Dots appear
            // only with two or more pages; the current page shows as a 12 dp white dot and the
            // others as faded 6 dp dots.
            Box(modifier = Modifier.height(12.dp), contentAlignment = Alignment.Center) {
                if (pageCount > 1) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                        repeat(pageCount) { i ->
                            Box(modifier = Modifier.size(if (i == pagerState.currentPage) 12.dp else 6.dp).background(if (i == pagerState.currentPage) Color.White else Color.White.copy(alpha = 0.3f), CircleShape))
                        }
                    }
                }
            }
        }
    }

    // The item is read from sortedItems at the selected index. Confirming calls onDeleteItem and
    // then clears the selection; the list shrinks only when a new items list arrives.
    if (showDeleteDialog && selectedIndex != null) {
        val item = sortedItems[selectedIndex!!]
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    onDeleteItem(item)
                    showDeleteDialog = false
                    isEditing = false
                    selectedUid = null
                    selectedIndex = null
                }) {
                    Text(text = "删除")
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }) {
                    Text(text = "取消")
                }
            },
            title = { Text(text = "删除确认") },
            text = { Text(text = "确定删除「${item.title}」吗？") },
            containerColor = DialogBackground,
            titleContentColor = Color.White,
            textContentColor = Color.White.copy(alpha = 0.8f)
        )
    }

    // A second viewer, opened through photoViewerUid. Its file list is remembered per UID, so a
    // different UID lists its folder again. With no photos, no dialog is shown.
    if (photoViewerUid != null) {
        val viewerUid = photoViewerUid!!
        val dialogContext = LocalContext.current
        val photosDir = remember(viewerUid) { File(dialogContext.filesDir, "encrypted_photos/$viewerUid") }
        val photoFiles = remember(viewerUid) {
            photosDir.listFiles()?.filter { it.name.startsWith("photo_") && it.name.endsWith(".enc") && !it.name.contains("_t.enc") }
                ?.sortedWith(app.backup.SortComparator(4)) ?: emptyList()
        }
        if (photoFiles.isNotEmpty()) {
            Dialog(onDismissRequest = { photoViewerUid = null }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
                // Opens at photoViewerIndex. A tap anywhere on the black backdrop closes the
                // viewer by clearing the UID.
                val viewerPager = rememberPagerState(initialPage = photoViewerIndex, pageCount = { photoFiles.size })
                Box(modifier = Modifier.fillMaxSize().background(Color.Black).clickable { photoViewerUid = null }) {
                    HorizontalPager(state = viewerPager, modifier = Modifier.fillMaxSize()) { page ->
                        val photo by produceState<Bitmap?>(initialValue = null, photoFiles[page].absolutePath) {
                            value = withContext(Dispatchers.IO) { decodeSampledBitmap(dialogContext, photoFiles[page], 2048) }
                        }
                        photo?.let {
                            Image(bitmap = it.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lays out a card's photos as thumbnails, three per row, up to 300 dp tall. It lists photo_*.enc
 * files, leaves out *_t.enc files and orders them with SortComparator(5). It draws nothing when
 * there are no photos. The list is remembered without a key, so it is read on the first
 * composition only. A tap on any thumbnail passes the whole list to onImageTap.
 */
@Composable
internal fun PhotoThumbGrid(
    uid: String,
    onImageTap: (List<File>) -> Unit = {},
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The File is rebuilt on every recomposition, but the listing below is not repeated.
    val photosDir = File(context.filesDir, "encrypted_photos/$uid")
    val photoFiles = remember {
        photosDir.listFiles()?.filter { it.name.startsWith("photo_") && it.name.endsWith(".enc") && !it.name.contains("_t.enc") }
            ?.sortedWith(app.backup.SortComparator(5)) ?: emptyList()
    }

    if (photoFiles.isEmpty()) {
        return
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.heightIn(max = 300.dp).then(modifier),
        contentPadding = PaddingValues(0.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        items(photoFiles) { file ->
            ThumbItem(file = file, context = context, onTap = { onImageTap(photoFiles) })
        }
    }
}

/**
 * Each thumbnail decodes its file on the IO dispatcher to at most 256 pixels per side, keyed on
 * the path. The broken-image icon shows both while loading and when decoding gives null.
 */
@Composable
private fun ThumbItem(file: File, context: Context, onTap: () -> Unit) {
    val thumb by produceState<Bitmap?>(initialValue = null, file.absolutePath) {
        value = withContext(Dispatchers.IO) { decodeSampledBitmap(context, file, 256) }
    }

    Box(
        modifier = Modifier
            .size(80.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onTap() },
        contentAlignment = Alignment.Center
    ) {
        if (thumb != null) {
            Image(
                bitmap = thumb!!.asImageBitmap(),
                contentDescription = "照片",
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
        } else {
            Icon(Icons.Default.BrokenImage, contentDescription = null, tint = AppColors.TextSecondary, modifier = Modifier.size(24.dp))
        }
    }
}

/**
 * Decrypts the file, then decodes it with a power-of-two sample size chosen so that both sides are
 * no larger than reqSize. Any exception during decryption returns null. Example: a 4000 × 3000
 * image with reqSize 2048 gives sample 2 (2000 × 1500); with 256 it gives sample 16 (250 × 187).
 */
fun decodeSampledBitmap(context: Context, file: File, reqSize: Int): Bitmap? {
    val decryptedBytes = try {
        EncryptedBitmapCache.instance.decryptFile(context, file)
    } catch (_: Exception) {
        return null
    }
    // A bounds-only decode: it returns no bitmap and only fills outWidth and outHeight. If the
    // bytes cannot be read, these stay negative, the loop below never runs and the sample size
    // stays 1.
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.size, options)
    var inSampleSize = 1
    val w = options.outWidth
    val h = options.outHeight
    // Uses integer division, so a side counts as fitting once it is at most reqSize after
    // truncation.
    while ((w / inSampleSize) > reqSize || (h / inSampleSize) > reqSize) { inSampleSize *= 2 }
    // A failed or out-of-memory decode is retried with coarser sampling, up to 128
    var bitmap: Bitmap? = try {
        BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.size, BitmapFactory.Options().also { it.inSampleSize = inSampleSize })
    } catch (_: Throwable) {
        null
    }
    // Each failure doubles the sample size and tries again. Starting from 2, the retries use 4, 8,
    // 16, 32, 64 and 128, after which null is returned.
    while (bitmap == null && inSampleSize < 128) {
        inSampleSize *= 2
        bitmap = try {
            BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.size, BitmapFactory.Options().also { it.inSampleSize = inSampleSize })
        } catch (_: Throwable) {
            null
        }
    }
    return bitmap
}

// ===== 卡片字段中英文翻译 =====
internal fun getFieldLabel(type: CardType): String = when (type.ordinal) {
    // Labels depend on CardType's declaration order, because they are picked by ordinal.
    // Reordering the enum changes which label each type gets. Ordinals 1 and 6 share a label, and
    // any ordinal not listed falls back to the "title" label.
    1, 6 -> "银行名称"
    2 -> "WiFi 名称"
    3 -> "平台名称"
    4 -> "物品名称"
    5 -> "币种"
    7 -> "股票代码"
    10 -> "相册名称"
    else -> translateFieldName("title")
}

/**
 * Maps a field key to its display label. Keys not listed are returned unchanged, so a new field
 * shows its raw key until a case is added. In this file it is only called with "title".
 */
private fun translateFieldName(field: String): String = when (field) {
    "bankName" -> "银行名称"
    "branch" -> "开户行"
    "personName" -> "股票代码"
    "platform" -> "平台"
    "ssid" -> "WiFi 名称"
    "phone" -> "买入价格"
    "date" -> "买入日期"
    "account" -> "账号"
    "password" -> "密码"
    "address" -> "帐号"
    "drugName" -> "药品名称"
    "dosage" -> "每次剂量"
    "frequency" -> "每天几次"
    "timing" -> "服用时间"
    "expireDate" -> "有效期"
    "docNumber" -> "密码/编号"
    "docType" -> "物品名称"
    "title" -> "标题"
    "name" -> "位置"
    "content" -> "密码"
    "walletName" -> "币种"
    "relation" -> "持仓数量"
    "note" -> "备注"
    "warning" -> "禁忌提醒"
    "photoCount" -> "照片数量"
    "step1" -> "步骤1"
    "step2" -> "步骤2"
    "step3" -> "步骤3"
    "step4" -> "步骤4"
    "step5" -> "步骤5"
    "step6" -> "步骤6"
    "step7" -> "步骤7"
    "step8" -> "步骤8"
    else -> field
}
