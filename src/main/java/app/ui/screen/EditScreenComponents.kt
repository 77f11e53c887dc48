/*
 * Builds the Compose form for creating or editing a card. EditScreen holds all form state, seeds
 * it from an existing TagItem or from a blank template chosen by card type, and hands that state
 * to editScreenContent inside a Scaffold. Every type's set of field keys comes from fieldNames,
 * which newFieldMap, the key filter and TemplateFields all use, so they agree on keys and order.
 * Private photos are kept as a list of Uris. The list is filled from the gallery picker or
 * restored from local storage, shown and removed in PhotoPickerSection, and the preview cache is
 * cleared when the screen leaves composition.
 */
package app.ui.screen

import androidx.compose.material3.TextButton
import androidx.compose.material3.AlertDialog
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toFile
import screen.EditScreenContent
import coil.compose.AsyncImage
import com.lorvito.app.data.model.TagItem
import com.lorvito.app.data.model.CardType
import java.io.File
import theme.DialogBackground
import theme.AppBackground

/**
 * 编辑/新增卡片页面。
 */
@Composable
fun EditScreen(
    uid: String,
    item: TagItem? = null,
    onSave: (TagItem) -> Unit,
    onDelete: (() -> Unit)? = null,
    onCancel: () -> Unit
) {
    // ══ 状态 ══
    val selectedType = remember { mutableStateOf(item?.itemType ?: CardType.BANK_CARD) }   // 卡片类型
    // The title starts from the existing item's title, or empty for a new card.
    val noteText = remember { mutableStateOf(item?.title ?: "") }                     // 标题
    val context = LocalContext.current
    val fieldValues = remember {
        // The remember block has no keys, so this seeding runs only on the first composition.
        // Later changes to selectedType do not rebuild the map here. An existing item's fields are
        // copied with toMutableMap, so the edits below do not touch the item's own map.
        val map = if (item != null) item.fields.toMutableMap()  // 编辑模式
        else newFieldMap(selectedType.value)                                          // 新增模式
        // 数字货币：address 为空时沿用 account 的值
        if (selectedType.value == CardType.DIGITAL_CURRENCY) {
            // Example: editing a DIGITAL_CURRENCY item with {account="abc", note="x"} sets address
            // to "abc". The account key is then removed by the filter below, leaving {note="x",
            // address="abc"}.
            val account = map["account"]
            if (account != null && map["address"].isNullOrBlank()) {
                map["address"] = account
            }
        }
        // 只保留当前类型对应的字段
        val allowed = if (selectedType.value == CardType.PRIVATE_PHOTO) setOf("note", "photoCount")
        else fieldNames(selectedType.value).toSet()
        // retainAll drops every key the type does not allow, so leftover keys from another type
        // never reach the form or onSave. Private photos also keep photoCount, which fieldNames
        // does not list for that type.
        map.keys.retainAll(allowed)
        mutableStateOf<Map<String, String>>(map)
    }
    // Holds Uris from two sources: file Uris of restored photos and Uris returned by the gallery
    // picker. The picker callback appends to this list, and an empty result from a cancelled pick
    // leaves it unchanged.
    val priverPhotos = remember { mutableStateOf<List<Uri>>(emptyList()) }          // 私密照片
    // These counters and the flag are created here and passed down to editScreenContent, so their
    // values survive recomposition of the form.
    val saving = remember { mutableStateOf(false) }                                 // 保存中
    val saveCount = remember { mutableStateOf(0) }                                  // 已保存数量
    val totalCount = remember { mutableStateOf(0) }                                 // 总数量

    // Coroutines launched from this scope are cancelled when EditScreen leaves composition; the
    // scope is handed to editScreenContent.
    val scope = rememberCoroutineScope()

    // 离开页面时清除预览图片缓存
    DisposableEffect(Unit) {
        // The Unit key never changes, so this runs once, when EditScreen leaves composition. It
        // passes the same uid that is used for the restore below.
        onDispose {
            clearPhotoPreviews(context, uid)
        }
    }

    // ══ 编辑数据：进入编辑页加载本地照片 ══
    LaunchedEffect(uid) {
        // Only an existing item with stored photos triggers a restore, and a new card starts with
        // an empty list. The effect runs again if uid changes.
        // LoadPhotoPreviews yields file Uris of decrypted previews. The assignment replaces the
        // whole list instead of appending to it.
        LoadPrivatePhotosCoroutine(item != null, item, context, uid, priverPhotos)
    }

    // 相册选择
    val onSelectPhotos = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        priverPhotos.value = (priverPhotos.value + uris).take(50)
    }

    // ═════════════════════════════════════════
    //  页面主体
    // ═════════════════════════════════════════
    // 删除 asks first; the dialog is hidden until the delete button clears this flag.
    val deleteDialogHidden = remember { mutableStateOf(true) }
    if (onDelete != null && item != null && !deleteDialogHidden.value) {
        AlertDialog(
            onDismissRequest = { deleteDialogHidden.value = true },
            title = { DeleteConfirmContent() },
            text = { DeleteConfirmText(item) },
            confirmButton = {
                TextButton(onClick = { deleteDialogHidden.value = true; onDelete() }) { DeletePillLabel(this) }
            },
            dismissButton = {
                TextButton(onClick = { deleteDialogHidden.value = true }) { CancelButtonContent(this) }
            },
            containerColor = DialogBackground,
            titleContentColor = Color.White,
            textContentColor = Color.White.copy(alpha = 0.8f)
        )
    }
    Scaffold(
        containerColor = AppBackground,
        topBar = {
            TopBarContent(item == null, onCancel)(null, null)
        },
        bottomBar = { if (onDelete != null) DeleteTagButtonContent(deleteDialogHidden) }
    ) { innerPadding ->
        // ═════════════════════════════════════════
        //  表单内容
        // ═════════════════════════════════════════
        EditScreenContent(
            selectedType, noteText, fieldValues, priverPhotos, onSelectPhotos, scope, saving, saveCount,
            totalCount, onSave, context, uid, item
        )(innerPadding)
    }
}

/**
 * 读取状态值。
 */
fun readType(value: MutableState<CardType>) = value.value
/**
 * Each helper returns the state's current value. When called during composition, that read also
 * subscribes the caller to later changes.
 */
fun readList(value: MutableState<List<Uri>>) = value.value
fun readInt(value: MutableState<Int>) = value.value

/**
 * 按卡片类型生成空的模板字段表。
 */
fun newFieldMap(type: CardType): LinkedHashMap<String, String> {
    // Each key comes from fieldNames and starts empty, and LinkedHashMap keeps insertion order for
    // display. Example: BANK_CARD gives {cardNumber="", password="", branch="", note=""}.
    val fields = fieldNames(type)
    val map = LinkedHashMap<String, String>()
    for (key in fields) map[key] = ""
    return map
}

/**
 * This is the single source of field keys per type, used by newFieldMap, the filter in EditScreen
 * and TemplateFields. The when has no else branch, so the code does not compile until every
 * CardType has an entry here. STEPS has a title plus eight steps. PRIVATE_PHOTO lists only note,
 * because its photos are held outside the field map.
 */
fun fieldNames(type: CardType): List<String> = when (type) {
    CardType.PASSWORD -> listOf("password", "note")
    CardType.BANK_CARD -> listOf("cardNumber", "password", "branch", "note")
    CardType.WIFI -> listOf("password", "note")
    CardType.ACCOUNT -> listOf("account", "password", "note")
    CardType.INSURANCE -> listOf("docNumber", "name", "note")
    CardType.DIGITAL_CURRENCY -> listOf("address", "password", "note")
    CardType.E_WALLET -> listOf("account", "password", "note")
    CardType.STOCK -> listOf("relation", "date", "phone", "note")
    CardType.MEDICATION -> listOf("drugName", "dosage", "frequency", "timing", "warning", "note")
    CardType.STEPS -> listOf("title", "step1", "step2", "step3", "step4", "step5", "step6", "step7", "step8", "note")
    CardType.PRIVATE_PHOTO -> listOf("note")
}

/**
 * 类型标签映射。
 */
fun typeLabel(type: CardType): String = when (type) {
    // These are the labels shown on TypeChip. Like fieldNames, the when has no else branch, so
    // every CardType needs an entry.
    CardType.PASSWORD -> "通用密码"
    CardType.BANK_CARD -> "银行卡"
    CardType.WIFI -> "WiFi"
    CardType.ACCOUNT -> "账号密码"
    CardType.INSURANCE -> "保险箱"
    CardType.DIGITAL_CURRENCY -> "数字货币"
    CardType.E_WALLET -> "网银"
    CardType.STOCK -> "股票"
    CardType.MEDICATION -> "用药提醒"
    CardType.STEPS -> "操作步骤"
    CardType.PRIVATE_PHOTO -> "私密照片"
}
@Composable
fun TemplateFields(type: CardType, map: Map<String, String>, onFieldChange: (String, String) -> Unit) {
    // Fields are rendered in fieldNames order, not in map order, so map keys that the type does
    // not list are never shown.
    val fields = fieldNames(type)

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (f in fields) {
            // A key missing from the map shows as an empty field instead of failing.
            val value = map[f] ?: ""

            val shape = RoundedCornerShape(28.dp)
            val textFieldColors = TextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedContainerColor = Color.White.copy(alpha = 0.1f),
                unfocusedContainerColor = Color.White.copy(alpha = 0.1f),
                cursorColor = Color.White,
                selectionColors = TextSelectionColors(
                    handleColor = Color.White,
                    backgroundColor = Color.White.copy(alpha = 0.3f)
                ),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
           )

            // Each edit is reported with its key through onFieldChange. The field shows only the
            // value that comes back in map, so typed text appears only if the caller updates map.
            TextField(
                value = value,
                onValueChange = { onFieldChange(f, it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.4f),
                        shape = shape
                    ),
                textStyle = TextStyle(color = Color.White),
                label = { TemplateFieldLabel(f) },
                shape = shape,
                colors = textFieldColors
            )
        }
    }
}

/**
 * 快速预设标签（点选后回调所选文字）
 */
@Composable
fun QuickPresetChips(onPick: (String) -> Unit) {
    // Remembers the last tapped preset so that it stays highlighted. It is set only on tap and
    // never cleared here, so one preset stays marked until another is tapped.
    val hover = remember { mutableStateOf<String?>(null) }
    val presetList = listOf("支付宝", "微信", "淘宝", "网易", "QQ", "基金", "电脑", "游戏")

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // chunked(4) splits the eight presets into two rows of four. Each chip has weight 1f, so
        // the chips in a row share the width equally.
        for (page in presetList.chunked(4)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
                verticalAlignment = Alignment.Top
            ) {
                for (label in page) {
                    val selected = hover.value == label
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(46.dp)
                            .background(
                                Color.White.copy(alpha = if (selected) 0.4f else 0.1f),
                                RoundedCornerShape(23.dp),
                            )
                            .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(23.dp))
                            .shadow(
                                elevation = 6.dp,
                                shape = RoundedCornerShape(23.dp),
                                clip = false,
                                ambientColor = Color.White,
                                spotColor = Color.White
                            )
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                // The chip is highlighted first, then its text is handed to the
                                // caller.
                                hover.value = label
                                onPick(label)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = label,
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                }
            }
        }
    }
}

/**
 * 类型选择芯片
 */
@Composable
fun TypeChip(
    type: CardType,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, so its width or weight takes effect before the fixed
    // 46dp height and the styling.
    Box(
        modifier = modifier
            .height(46.dp)
            .background(
                Color.White.copy(alpha = if (selected) 0.4f else 0.1f),
                RoundedCornerShape(23.dp),
            )
            .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(23.dp))
            .shadow(
                elevation = 6.dp,
                shape = RoundedCornerShape(23.dp),
                clip = false,
                ambientColor = Color.White,
                spotColor = Color.White
            )
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = typeLabel(type),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * 照片选择区：相册按钮、提示与照片网格
 */
@Composable
fun PhotoPickerSection(
    photos: List<Uri>,
    onAdd: () -> Unit,
    onRemove: (Uri) -> Unit
) {

    // At 50 or more photos the add button loses its clickable modifier and its text switches to
    // the full message. Both texts show the current count out of 50.
    val fullPhotoCount = photos.size >= 50
    Column(
        verticalArrangement = Arrangement.Top,
    ) {
        // 相册选择（上限50张）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(23.dp))
                .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(23.dp))
                .shadow(
                    elevation = 6.dp,
                    shape = RoundedCornerShape(23.dp),
                    clip = false,
                    ambientColor = Color.White,
                    spotColor = Color.White
                )
                .then(
                    if (fullPhotoCount) Modifier
                    else Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onAdd() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Icon(
                    imageVector = Icons.Filled.AddPhotoAlternate,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
                // This gap separates the icon from the counter text.
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = if (fullPhotoCount) "照片已满（${photos.size}/50）" else "从相册选择照片（${photos.size}/50）",
                    color = Color.White
                )
            }
        }

        // These spacers separate the button, the hint and the grid.
        Spacer(modifier = Modifier.height(8.dp))

        // 提示
        Text(
            "长按可多选照片",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = Color.White,
            style = MaterialTheme.typography.bodySmall
        )

        Spacer(modifier = Modifier.height(12.dp))

        // 照片网格
        if (photos.isNotEmpty()) {
            val context = LocalContext.current
            // The grid has three fixed columns and a fixed height of 200dp, so more than two rows
            // of photos scroll inside it.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.height(200.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Tapping anywhere on a cell removes that photo. The close badge in the corner
                // only marks the cell and has no click of its own.
                items(photos) { uri ->
                    Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                        // Uris that point into the preview cache are loaded as Files, and any
                        // other Uri is passed to Coil unchanged. The uid passed here is empty, so
                        // the check compares against the photo_preview folder itself, and a
                        // preview file of any card matches.
                        AsyncImage(
                            model = if (isPhotoPreviewUri(context, "", uri)) uri.toFile() else uri,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize()
                        )
                        // 删除（点整格）
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onRemove(uri) },
                            contentAlignment = Alignment.TopEnd
                        ) {
                            Box(
                                modifier = Modifier
                                    .padding(2.dp)
                                    .size(18.dp)
                                    .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(9.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.Close,
                                    contentDescription = "删除",
                                    modifier = Modifier.size(12.dp),
                                    tint = Color.White
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * 保存中的旋转动画
 */
@Composable
fun SavingSpinner(
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    strokeWidth: Dp = 3.dp,
) {
    // The angle runs linearly from 0 to 360 over 900 ms and then restarts, so the arc makes one
    // full turn every 900 ms.
    val transition = rememberInfiniteTransition(label = "spinner")
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "angle"
    )
    Canvas(modifier = modifier) {
        // Draws a 270-degree arc that starts at the current angle, leaving a quarter-circle gap
        // that rotates. The stroke width is converted from dp to pixels for the Canvas.
        drawArc(
            color = color,
            startAngle = angle,
            sweepAngle = 270f,
            useCenter = false,
            style = Stroke(width = strokeWidth.toPx()),
        )
    }
}

/**
 * 判断 Uri 是否指向应用缓存目录中的预览图
 */
fun isPhotoPreviewUri(context: Context, uid: String, uri: Uri): Boolean {
    // Only file Uris can point into the cache directory, so content Uris from the picker return
    // false here.
    if (uri.scheme != "file") return false
    // The prefix is the absolute path of cacheDir/photo_preview/uid.
    val cacheDir = File(context.cacheDir, "photo_preview/$uid").absolutePath
    // A Uri without a path cannot be matched, so it counts as not being a preview.
    val uriPath = uri.path ?: return false
    // The match is a plain string prefix test. Example: for uid "u1", a file under the cache's
    // photo_preview/u1 folder matches, while a gallery Uri does not.
    return uriPath.startsWith(cacheDir)
}
