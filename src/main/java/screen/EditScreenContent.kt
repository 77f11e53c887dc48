/*
 * Draws the create/edit form as a composable function of the scaffold padding, with a full-screen
 * saving overlay on top while a save runs. All form data lives in the MutableState holders given
 * to the constructor. The chosen CardType decides which sections appear: photo picker, presets,
 * name field label and template fields. Each input writes straight back into its state, so
 * recomposition redraws the form. The save button passes every holder, plus the scope, context,
 * itemId and item, to a PhotoCountLoader click handler, and the overlay reads savingState,
 * savedCountState and savingTotalState to show progress.
 */
package screen

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.screen.PhotoCountLoader
import app.ui.screen.PhotoPickerSection
import app.ui.screen.QuickPresetChips
import app.ui.screen.SavingSpinner
import app.ui.screen.TemplateFieldLabel
import app.ui.screen.TemplateFields
import app.ui.screen.TypeChip
import app.ui2.CardTypeSelectAction
import app.ui2.PickerResultCallback
import com.lorvito.app.data.model.TagItem
import kotlinx.coroutines.CoroutineScope
import com.lorvito.app.data.model.CardType

/**
 * 新建 / 编辑页面内容区：分类选择、名称输入、模板字段、保存按钮及保存进度遮罩。
 */
class EditScreenContent(
    private val categoryState: MutableState<CardType>,
    private val textState: MutableState<String>,
    private val fieldsState: MutableState<Map<String, String>>,
    private val attachmentsState: MutableState<List<Uri>>,
    private val onPickPhoto: ManagedActivityResultLauncher<Array<String>, List<@JvmSuppressWildcards Uri>>,
    private val viewModel: CoroutineScope,
    private val savingState: MutableState<Boolean>,
    private val savedCountState: MutableState<Int>,
    private val savingTotalState: MutableState<Int>,
    private val onSaveCallback: (TagItem) -> Unit,
    private val context: Context,
    private val itemId: String,
    private val item: TagItem?
) : @Composable (PaddingValues) -> Unit {

    /**
     * Every state's value is read during composition, so a change to any holder recomposes this
     * function and re-evaluates which sections are shown.
     */
    @Composable
    override fun invoke(p1: PaddingValues) {
        // The function type fixes the parameter name p1, and the alias only gives it a readable
        // name for the modifier chain.
        val paddingValues = p1

        // The overlay is declared after the Column inside the same Box, so it is drawn above the
        // form and covers all of it.
        Box(modifier = Modifier.fillMaxSize()) {
            // The scaffold padding comes first and imePadding second, so the keyboard inset
            // shrinks the scroll viewport. The 20.dp horizontal padding comes after
            // verticalScroll, so it applies to the scrolled content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(Modifier.height(8.dp))

                // 钥匙卡类型选择
                Text("钥匙卡分类", color = Color.White.copy(alpha = 0.5f), fontWeight = FontWeight.Medium, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(8.dp))

                // 分组以每行 3 个方式排列
                val options = listOf(
                    CardType.BANK_CARD, CardType.PASSWORD, CardType.WIFI,
                    CardType.ACCOUNT, CardType.INSURANCE, CardType.DIGITAL_CURRENCY,
                    CardType.E_WALLET, CardType.STOCK, CardType.PRIVATE_PHOTO
                )
                // The nine options split into three rows of three. A list whose length is not a
                // multiple of three would leave a shorter last row, and its weighted chips would
                // stretch wider.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                    for (row in options.chunked(3)) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start), verticalAlignment = Alignment.Top) {
                            for (opt in row) {
                                // The callback is keyed on opt, so each chip keeps its own action.
                                // Switching to another type clears the name and the field map
                                // because each type has its own field keys; re-tapping the
                                // selected type keeps them. Photo attachments are not cleared.
                                val onSelect = remember(opt) { CardTypeSelectAction(opt, categoryState, textState, fieldsState) }
                                // weight(1f) gives each chip an equal share of the row width left
                                // after the 4.dp gaps. A chip counts as selected when it equals
                                // the current category.
                                TypeChip(opt, categoryState.value == opt, onSelect, Modifier.weight(1f))
                            }
                        }
                    }
                }

                Spacer(Modifier.height(20.dp))

                // 私密照片多图选择区
                if (categoryState.value == CardType.PRIVATE_PHOTO) {
                    // This lambda is remembered without keys and built once. It still sees the
                    // current list because it reads attachmentsState.value when called. Minus on a
                    // List drops only the first match, so [a, b, a] minus a gives [b, a].
                    val onRemove = remember { { uri: Uri -> attachmentsState.value = attachmentsState.value - uri } }
                    PhotoPickerSection(attachmentsState.value, { onPickPhoto.launch(arrayOf("image/*")) }, onRemove)
                    Spacer(Modifier.height(16.dp))
                }

                // 通用卡片快捷预设模板
                if (categoryState.value == CardType.PASSWORD) {
                    // A preset fills the name and starts the fields of the type afresh.
                    val onPreset = remember { PickerResultCallback(textState, fieldsState, 1) }
                    // Presets are offered only for PASSWORD, and their callback is remembered once
                    // for the life of this branch.
                    QuickPresetChips(onPreset)
                    Spacer(Modifier.height(16.dp))
                }

                // The heading is hidden for PRIVATE_PHOTO, which shows no template fields, only
                // the album name.
                if (categoryState.value != CardType.PRIVATE_PHOTO) {
                    Text("钥匙卡内容", color = Color.White.copy(alpha = 0.5f), fontWeight = FontWeight.Medium, style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(8.dp))
                }

                // 名称输入框，标签随卡片类型变化
                when (categoryState.value) {
                    // A label is chosen per type, and E_WALLET reuses the BANK_CARD label.
                    // PASSWORD and any other type fall to else, and the null makes ?.let skip the
                    // whole name field and its spacer.
                    CardType.BANK_CARD -> "银行名称"
                    CardType.WIFI -> "WiFi 名称"
                    CardType.ACCOUNT -> "平台名称"
                    CardType.INSURANCE -> "物品名称"
                    CardType.DIGITAL_CURRENCY -> "币种"
                    CardType.PRIVATE_PHOTO -> "相册名称"
                    CardType.E_WALLET -> "银行名称"
                    CardType.STOCK -> "股票代码"
                    else -> null
                }?.let { placeholder ->
                    val onTextChange = remember { { value: String -> textState.value = value } }
                    // The label is the string chosen by the when above. Each keystroke replaces
                    // textState.value with the full new text.
                    TextField(
                        value = textState.value,
                        onValueChange = onTextChange,
                        modifier = Modifier.fillMaxWidth().border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(28.dp)),
                        textStyle = TextStyle(color = Color.White),
                        label = { TemplateFieldLabel(placeholder) },
                        shape = RoundedCornerShape(28.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.White, unfocusedTextColor = Color.White,
                            focusedContainerColor = Color.White.copy(alpha = 0.1f), unfocusedContainerColor = Color.White.copy(alpha = 0.1f),
                            cursorColor = Color.White,
                            selectionColors = TextSelectionColors(handleColor = Color.White, backgroundColor = Color.White.copy(alpha = 0.3f)),
                            focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = Color.White, unfocusedLabelColor = Color.White.copy(alpha = 0.7f),
                            focusedPlaceholderColor = Color.White.copy(alpha = 0.4f), unfocusedPlaceholderColor = Color.White.copy(alpha = 0.4f)
                        )
                    )
                    // This spacer sits inside the let, so the gap appears only when the name field
                    // does.
                    Spacer(Modifier.height(8.dp))
                }

                // 根据卡片类型动态生成字段
                if (categoryState.value != CardType.PRIVATE_PHOTO) {
                    // Adding a pair to a Map returns a new map with that key added or replaced, so
                    // the holder gets a fresh instance. For example, {"a"="1"} plus ("a" to "2")
                    // gives {"a"="2"}.
                    val onFieldChange = remember { { key: String, value: String -> fieldsState.value = fieldsState.value + (key to value) } }
                    // The current category and map are passed on each recomposition. Template
                    // fields are skipped for PRIVATE_PHOTO, which is the same case that hides the
                    // heading.
                    TemplateFields(categoryState.value, fieldsState.value, onFieldChange)
                }

                Spacer(Modifier.height(24.dp))

                // 白色描边胶囊保存按钮（带白色阴影）
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // A dedicated interaction source is used with indication = null, so tapping
                    // the button shows no ripple.
                    val saveSource = remember { MutableInteractionSource() }
                    // The click handler is a new PhotoCountLoader on each recomposition. It
                    // receives the scope, all the state holders, the context and the existing
                    // item, so saving reads whatever the form holds at click time.
                    Box(
                        modifier = Modifier
                            .width(200.dp).height(56.dp)
                            .background(Color.White.copy(alpha = 0.10f), RoundedCornerShape(28.dp))
                            .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(28.dp))
                            .shadow(elevation = 6.dp, shape = RoundedCornerShape(28.dp), clip = false, ambientColor = Color.White, spotColor = Color.White)
                            .clickable(interactionSource = saveSource, indication = null, onClick = PhotoCountLoader(
                                viewModel, savingState, savedCountState, categoryState, attachmentsState, savingTotalState,
                                onSaveCallback, context, itemId, item, textState, fieldsState
                            )),
                        contentAlignment = Alignment.Center
                    ) {
                        // While savingState is true, the spinner replaces the label inside the
                        // button.
                        if (savingState.value) {
                            SavingSpinner(Modifier.size(26.dp), Color.White, 3.dp)
                        } else {
                            Text("保存", color = Color.White, style = MaterialTheme.typography.titleMedium)
                        }
                    }
                }

                Spacer(Modifier.height(16.dp))
            }

            // 全屏保存进度遮罩（半透明，带数量）
            if (savingState.value) {
                // The clickable with an empty onClick consumes every tap, so the form underneath
                // cannot be touched during a save. The null indication keeps the scrim free of
                // ripples.
                val saveInteraction = remember { MutableInteractionSource() }
                // The colour 0x99000000 is black with alpha 0x99 (153 of 255, about 60 percent),
                // so the form stays faintly visible.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0x99000000))
                        .clickable(interactionSource = saveInteraction, indication = null, onClick = {}),
                    contentAlignment = Alignment.Center
                ) {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        SavingSpinner(Modifier.size(40.dp), Color.White, 4.dp)
                        Spacer(Modifier.height(12.dp))
                        // Both counters are read here, so the overlay recomposes as the save
                        // handler updates them.
                        val total = savingTotalState.value
                        // With total 5 and saved 2 this shows "正在保存 2 / 5". A total of 0 or less
                        // shows the generic text without counts.
                        val statusText = if (total > 0) "正在保存 ${savedCountState.value} / $total" else "正在保存…"
                        Text(statusText, color = Color.White, style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }
}
