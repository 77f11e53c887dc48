/*
 * Maps a template field key to a Chinese display label and shows it in white at 70 percent alpha.
 * Any key not listed falls through to the raw key itself, so an unmapped field still shows
 * readable text.
 */
package app.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun TemplateFieldLabel(fieldKey: String) {
    // The key is matched by exact, case-sensitive string equality, so "Note" takes the else branch
    // and is shown as "Note" unchanged.
    val label = when (fieldKey) {
        "bankName" -> "银行名称"
        "cardNumber" -> "卡号"
        "account" -> "账号"
        "password" -> "密码"
        "relation" -> "持仓数量"
        "content" -> "密码"
        "phone" -> "买入价格"
        "expireDate" -> "有效期"
        "walletName" -> "币种"
        "address" -> "帐号"
        "name" -> "位置"
        "title" -> "标题"
        "docNumber" -> "密码/编号"
        "timing" -> "服用时间"
        "note" -> "备注"
        "ssid" -> "WiFi 名称"
        "frequency" -> "每天几次"
        "dosage" -> "每次剂量"
        "docType" -> "物品名称"
        "date" -> "买入日期"
        "warning" -> "禁忌提醒"
        "drugName" -> "药品名称"
        "personName" -> "股票代码"
        "photoCount" -> "照片数量"
        "branch" -> "开户行"
        "platform" -> "平台"
        "step1" -> "步骤1"
        "step2" -> "步骤2"
        "step3" -> "步骤3"
        "step4" -> "步骤4"
        "step5" -> "步骤5"
        "step6" -> "步骤6"
        "step7" -> "步骤7"
        "step8" -> "步骤8"
        else -> fieldKey
    }
    Text(
        text = label,
        color = Color.White.copy(alpha = 0.7f),
    )
}
