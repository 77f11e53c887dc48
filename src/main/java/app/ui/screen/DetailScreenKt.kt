/*
 * Shows a tag-bound item's fields and encrypted photos behind an NFC lock. DetailScreen starts on
 * a tap prompt and switches to the content only when the read tag string equals the item's uid, or
 * at once for demo items. While content shows, a 30-second countdown runs, and at zero the screen
 * relocks and clears the match flag. The content is ContentCard, which labels each field through
 * fieldLabel, and PhotoViewer, which lists encrypted photo files, decrypts them through
 * EncryptedBitmapCache into a thumbnail grid and opens FullscreenPhoto in a dialog for swiping.
 * Each composable holds its own remembered state, and the screen keeps the display awake while
 * content shows.
 */
package app.ui.screen

import app.zenvaro.EncryptedBitmapCache
import android.graphics.BitmapFactory
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.lorvito.app.data.model.TagItem
import com.lorvito.app.ui.theme.ColPrimary
import com.lorvito.app.ui.theme.TextDim
import com.lorvito.app.ui.theme.TextLabel
import com.lorvito.app.ui.theme.TextPrimary
import com.lorvito.app.ui.theme.TextSecondary
import kotlinx.coroutines.delay
import java.io.File

/**
 * 详情页 — 连拍模式下只显示内容卡片，不显示编辑/操作按钮。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailScreen(
    item: TagItem,
    targetMatchString: String?,
    continuousMode: Boolean = false,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    onAction: () -> Unit = {}
) {
    val context = LocalContext.current
    // Starts locked. It becomes SHOWING either at once for items with no bound tag, or after a
    // matching tag is read.
    val state = remember { mutableStateOf(LoadState.WAITING) }
    // Seconds left while content shows. After a relock it stays at 0 until the next match resets
    // it to 30. For demo items the timer never runs, so the label keeps showing "30s".
    val countdown = remember { mutableStateOf(30) }
    val tagMatched = remember { mutableStateOf(false) }
    // Whether the edit/action row is expanded. It is remembered at screen level, so it keeps its
    // value across relocks and unlocks.
    val showActions = remember { mutableStateOf(false) }
    val view = LocalView.current

    // System back goes to onBack here, the same callback as the top bar button.
    BackHandler(onBack = onBack)

    // 显示内容时保持屏幕常亮
    DisposableEffect(state.value) {
        // Keying on state makes the previous effect dispose first, so each switch clears the flag
        // and then sets the new value. Leaving the screen always ends with the flag cleared.
        view.keepScreenOn = state.value != LoadState.WAITING
        onDispose { view.keepScreenOn = false }
    }

    // 未绑定标签的物品直接显示
    LaunchedEffect(Unit) {
        // Demo items skip the tag check. The timer effect also checks isDemo, so they stay in
        // SHOWING for as long as the screen is open.
        if (item.isDemo) {
            state.value = LoadState.SHOWING
        }
    }

    // 校验读到的标签是否与物品绑定的标签一致
    LaunchedEffect(targetMatchString) {
        // Runs each time targetMatchString changes. The stored uid is trimmed but the read string
        // is compared as given, and case is ignored: a uid of " ab12 " matches a read of "AB12",
        // while a read of "AB12 " does not. Null or blank on either side never matches.
        val exp = item.uid
        if (!targetMatchString.isNullOrBlank() && !exp.isNullOrBlank() &&
            targetMatchString.equals(exp.trim(), ignoreCase = true)
        ) {
            // The relock below sets tagMatched back to false, so reading the tag again after a
            // relock unlocks once more.
            tagMatched.value = true
        }
    }

    // 匹配成功后显示内容并重置倒计时
    LaunchedEffect(tagMatched.value) {
        if (tagMatched.value) {
            // The countdown is reset before switching to SHOWING, so the timer loop keyed on state
            // starts from 30.
            countdown.value = 30
            state.value = LoadState.SHOWING
        }
    }

    // 30s倒计时结束后重新锁定
    LaunchedEffect(state.value) {
        // The effect is keyed on state, so leaving SHOWING cancels this loop. Each tick is about 1
        // s, so content stays for about 30 s. Setting SHOWING while already in SHOWING does not
        // restart the timer. Items with no bound tag never relock, as no read could show them again.
        if (state.value == LoadState.SHOWING && !item.isDemo) {
            // The condition is checked before each delay. After a reset to 30, thirty one-second
            // ticks bring it to 0 and the screen relocks. A countdown already at 0 relocks at
            // once.
            while (countdown.value > 0) {
                delay(1000)
                countdown.value--
            }
            state.value = LoadState.WAITING
            // Clearing tagMatched lets the match effect above fire again the next time it flips to
            // true.
            tagMatched.value = false
        }
    }

    // The top bar's title and back icon are drawn transparent, but the IconButton still takes
    // taps, so an unseen back target stays at the top-left.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("", color = Color.Transparent, fontSize = 18.sp) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Rounded.ArrowBack, "返回", tint = Color.Transparent)
                    }
                }
            )
        }
    ) { padding ->
        if (state.value == LoadState.WAITING) {
            // 等待碰卡
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                // The prompt leaves composition while content is shown, so its blink state is
                // created fresh. A timeout clears tagMatched, so the prompt is back in its idle
                // color.
                NfcReaderPrompt(blink = tagMatched.value)
            }
        } else {
            // The whole column scrolls. The photo grid inside scrolls in the same direction, so it
            // needs the height cap set in PhotoViewer.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 12.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 8.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // 内容卡片
                ContentCard(item)

                Spacer(modifier = Modifier.height(10.dp))

                // 图片数据加载
                val tagFolder = item.uid
                // The item's uid doubles as the photo folder name under encrypted_photos.
                PhotoViewer(tagFolder)
                Spacer(modifier = Modifier.height(14.dp))

                // Shows the remaining seconds, updated once a second while SHOWING.
                Text("${countdown.value}s", color = TextSecondary, fontSize = 14.sp)

                // In continuous mode only the card, photos and countdown are shown. The toggle and
                // the edit/action buttons are left out.
                if (!continuousMode) {
                    Spacer(modifier = Modifier.height(10.dp))
                    TextButton(onClick = { showActions.value = !showActions.value }) {
                        Text(if (showActions.value) "收起" else "更多操作")
                    }
                    if (showActions.value) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // weight(1f) on both buttons splits the row evenly after the 8 dp gap.
                            Button(onClick = onEdit, modifier = Modifier.weight(1f)) { Text("编辑") }
                            Button(onClick = onAction, modifier = Modifier.weight(1f)) { Text("操作") }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a pulsing card with a prompt pill. When blink turns true, the pill flickers and its color
 * slides to the success color. Turning blink back to false does not restore the idle color; only a
 * fresh composition does.
 */
@Composable
internal fun NfcReaderPrompt(
    prompt: String = "请用手机碰一下钥匙卡",
    color: Color = Color.Black,
    blink: Boolean = false
) {
    val idleColor = Color(0xFFDC2626)
    val successColor = Color(0xFF16A34A)
    // Starts at the idle color and is only ever set to successColor, by the blink loop below.
    val blinkColor = remember { mutableStateOf(idleColor) }
    val blinkInvisible = remember { mutableStateOf(false) }
    // blink 为 true 时快速闪烁，最后停在成功颜色
    LaunchedEffect(blink) {
        if (blink) {
            // Eight rounds of 40 ms hidden and 40 ms shown take about 640 ms. The color target
            // switches on the first round, and the later rounds only repeat the same value.
            repeat(8) {
                blinkInvisible.value = true
                delay(40)
                blinkInvisible.value = false
                blinkColor.value = successColor
                delay(40)
            }
        }
    }
    // clr follows blinkColor over 500 ms, so the pill's text, icon and background tint glide to
    // the success color while the flicker plays over them.
    val clr by animateColorAsState(
        targetValue = blinkColor.value,
        animationSpec = tween(500, easing = FastOutSlowInEasing),
        label = "nfcColor"
    )
    val scale = remember { Animatable(0.95f) }
    LaunchedEffect(prompt) {
        // Pulses between 0.95 and 1.05, taking 600 ms each way (1.2 s per cycle), for as long as
        // the prompt is composed. The loop is keyed on prompt, so a new prompt restarts it from
        // the current scale.
        while (true) { scale.animateTo(1.05f, tween(600)); scale.animateTo(0.95f, tween(600)) }
    }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // Width is 65% of the row and height follows the aspect ratio. The scale is read inside
        // graphicsLayer, so the pulse redraws without changing layout or recomposing.
        Card(
            modifier = Modifier.fillMaxWidth(0.65f).aspectRatio(1.586f).graphicsLayer { scaleX = scale.value; scaleY = scale.value },
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.height(6.dp))
                Surface(
                    modifier = Modifier.width(240.dp).height(150.dp), shape = RoundedCornerShape(12.dp),
                    color = ColPrimary.copy(alpha = 0.15f), shadowElevation = 3.dp
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Spacer(modifier = Modifier.height(6.dp))
                        Box(modifier = Modifier.width(52.dp).height(60.dp).background(ColPrimary, RoundedCornerShape(6.dp)), contentAlignment = Alignment.Center) {
                            Icon(Icons.Rounded.Phone, null, tint = Color.White, modifier = Modifier.size(32.dp))
                        }
                        Spacer(modifier = Modifier.height(6.dp))
                        Text("NFC", fontSize = 20.sp, fontWeight = FontWeight.Black, color = color, letterSpacing = 1.sp)
                        Spacer(modifier = Modifier.height(8.dp))
                        Icon(Icons.Rounded.PlayArrow, null, tint = ColPrimary, modifier = Modifier.size(24.dp))
                    }
                }
                // This is the only weighted child, so it takes all the card height left over and
                // pushes the pill toward the bottom.
                Spacer(modifier = Modifier.weight(0.5f))
                // Alpha 0 hides the pill but keeps its space, so the flicker never shifts the
                // layout.
                Surface(
                    modifier = Modifier.alpha(if (blinkInvisible.value) 0f else 1f),
                    shape = RoundedCornerShape(14.dp),
                    color = clr.copy(alpha = 0.10f),
                    contentColor = clr
                ) {
                    Row(modifier = Modifier.padding(horizontal = 28.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Rounded.Info, null, modifier = Modifier.size(22.dp), tint = clr)
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(prompt, fontSize = 17.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp, color = clr)
                    }
                }
                Spacer(modifier = Modifier.height(6.dp))
            }
        }
    }
}

@Composable
internal fun ContentCard(item: TagItem) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // 字段展示（不显示 key）
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // An empty field set shows a placeholder instead of an empty card.
            if (item.fields.isEmpty()) {
                Text("暂无内容", fontSize = 13.sp, color = TextDim)
            } else {
                // Rows follow the iteration order of item.fields. A raw key is shown only when
                // fieldLabel has no entry for it; both "password" and "content" map to the same
                // label.
                for ((key, value) in item.fields) {
                    val displayKey = fieldLabel(key)
                    Row {
                        Text(
                            "$displayKey：",
                            fontSize = 13.sp,
                            color = TextLabel,
                            fontWeight = FontWeight.SemiBold
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            value,
                            fontSize = 13.sp,
                            color = TextPrimary
                        )
                    }
                }
            }
        }
    }
}

/**
 * 字段 key → 中文标签映射
 */
fun fieldLabel(key: String): String = when (key) {
    "bankName" -> "银行名称"
    "platform" -> "平台"
    "personName" -> "股票代码"
    "phone" -> "买入价格"
    "account" -> "账号"
    "password" -> "密码"
    "drugName" -> "药品名称"
    "relation" -> "持仓数量"
    "dosage" -> "每次剂量"
    "frequency" -> "每天几次"
    "timing" -> "服用时间"
    "warning" -> "禁忌提醒"
    "docType" -> "物品名称"
    "docNumber" -> "密码/编号"
    "date" -> "买入日期"
    "walletName" -> "币种"
    "address" -> "帐号"
    "branch" -> "开户行"
    "expireDate" -> "有效期"
    "photoCount" -> "照片数量"
    "name" -> "位置"
    "note" -> "备注"
    "ssid" -> "WiFi 名称"
    "cardNumber" -> "卡号"
    "title" -> "标题"
    "content" -> "密码"
    "step1" -> "步骤1"
    "step2" -> "步骤2"
    "step3" -> "步骤3"
    "step4" -> "步骤4"
    "step5" -> "步骤5"
    "step6" -> "步骤6"
    "step7" -> "步骤7"
    "step8" -> "步骤8"
    else -> key
}

/**
 * 全屏图片查看 — 支持左右滑动
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun FullscreenPhoto(
    photoFiles: List<File>,
    initialIndex: Int,
    photoCount: Int,
    onPageChanged: (Int) -> Unit,
    onClose: () -> Unit
) {
    // 控制栏是否显示
    val visible = remember { mutableStateOf(true) }
    // Needed to decrypt each page's file.
    val ctx = LocalContext.current

    // pageCount reads photoCount. initialIndex applies only when the pager state is first created,
    // so later values passed in after onPageChanged do not move the pager.
    val pagerState = rememberPagerState(
        initialPage = initialIndex,
        pageCount = { photoCount }
    )

    // 当前页变化时回传
    LaunchedEffect(pagerState.currentPage) {
        // Fires once on open with the starting page, then each time currentPage changes.
        onPageChanged(pagerState.currentPage)
    }

    // 5秒后自动隐藏控制栏
    LaunchedEffect(pagerState.currentPage, visible.value) {
        // Keyed on page and visibility. Swiping while the bar shows restarts the 5 s wait. A tap
        // that hides the bar cancels the wait, and a tap that shows it starts a new one.
        if (visible.value) {
            delay(5000)
            visible.value = false
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // HorizontalPager 横向分页滑动
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val file = photoFiles.getOrNull(page)
            // A page index beyond photoFiles gives a null file and an empty black page. Any
            // failure to decrypt or decode gives null as well. The bitmap is kept per file only
            // while the page stays composed; a page that leaves composition decrypts again when
            // shown.
            val bmp = remember(file) {
                file?.let {
                    runCatching {
                        val bytes = EncryptedBitmapCache.instance.decryptFile(ctx, it)
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    }.getOrNull()
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // A tap on any page toggles the bar, while horizontal drags still go to
                        // the pager.
                        detectTapGestures(onTap = {
                            visible.value = !visible.value
                        })
                    },
                contentAlignment = Alignment.Center
            ) {
                if (bmp != null) {
                    Image(
                        bitmap = bmp.asImageBitmap(),
                        contentDescription = "查看图片",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }

        // 页码指示器 + 关闭按钮
        AnimatedVisibility(
            visible = visible.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Pages are zero-based, so the first of four photos shows "1 / 4".
                val cur = pagerState.currentPage + 1
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = Color.Black.copy(alpha = 0.45f)
                ) {
                    Text(
                        "$cur / $photoCount",
                        fontSize = 14.sp,
                        color = Color.White,
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                    )
                }
                IconButton(onClick = onClose) {
                    Icon(
                        Icons.Rounded.Close,
                        contentDescription = "关闭",
                        tint = Color.White,
                        modifier = Modifier.size(28.dp)
                    )
                }
            }
        }
    }
}

@Composable
internal fun PhotoViewer(tagFolder: String) {
    val ctx = LocalContext.current
    // Photos are read from filesDir/encrypted_photos/<tagFolder>.
    val dir = File(ctx.filesDir, "encrypted_photos/$tagFolder")

    // 只取 photo_*.enc，跳过名字含 _t.enc 的文件
    val photoFiles = remember {
        // listFiles returns null for a missing folder, which gives an empty list and the
        // placeholder. The filter keeps photo_3.enc and drops photo_3_t.enc. Names sort as
        // strings, so photo_10.enc comes before photo_2.enc. The folder is listed once each time
        // the viewer enters composition, which in DetailScreen is on each unlock.
        dir.listFiles()
            ?.filter { it.name.startsWith("photo_") && it.name.endsWith(".enc") && !it.name.contains("_t.enc") }
            ?.sortedBy { it.name }
            ?: emptyList()
    }
    val photoCount = photoFiles.size

    // With no files there is no grid and no dialog.
    if (photoCount == 0) {
        Text("暂无照片", color = TextDim)
        return
    }

    // 当前查看的照片索引，null 表示未打开
    val selectedIndex = remember { mutableStateOf<Int?>(null) }

    // While an index is set, the dialog replaces the grid. Grid thumbnails leave composition and
    // are decrypted again after the dialog closes.
    if (selectedIndex.value != null) {
        // usePlatformDefaultWidth = false lets the viewer span the full screen width. Dismissing
        // by back or by tapping outside clears the index, just like the close button.
        Dialog(
            onDismissRequest = { selectedIndex.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
            content = {
                FullscreenPhoto(
                    photoFiles = photoFiles,
                    initialIndex = selectedIndex.value ?: 0,
                    photoCount = photoCount,
                    onPageChanged = { i -> selectedIndex.value = i },
                    onClose = { selectedIndex.value = null }
                )
            }
        )
    } else {
        // 照片网格
        val spacing = 4

        // Three fixed columns. The 500 dp cap gives the lazy grid a bounded height inside the
        // parent's verticalScroll, which it needs in order to measure.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.heightIn(max = 500.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            verticalArrangement = Arrangement.spacedBy(spacing.dp)
        ) {
            items(photoFiles.size) { i ->
                val file = photoFiles[i]
                // Decrypts during composition, once per file while the cell stays composed. A
                // failure stores null, so the cell keeps showing "加载中".
                val bmp: android.graphics.Bitmap? = remember(file) {
                    runCatching {
                        val bytes = EncryptedBitmapCache.instance.decryptFile(ctx, file)
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    }.getOrNull()
                }
                Surface(
                    modifier = Modifier
                        .size(140.dp)
                        .clickable {
                            // i is the position in the sorted list, which is also the pager page
                            // opened.
                            selectedIndex.value = i
                        },
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White.copy(alpha = 0.08f)
                ) {
                    if (bmp != null) {
                        Image(
                            bitmap = bmp.asImageBitmap(),
                            contentDescription = "查看图片",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Box(
                            modifier = Modifier.fillMaxSize().padding(2.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("加载中", fontSize = 12.sp, color = TextDim)
                        }
                    }
                }
            }
        }
    }
}
