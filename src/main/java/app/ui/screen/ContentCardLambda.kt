/*
 * Draws an item's detail card as a vertical list: an optional title row, then one label and value
 * row per field. The title row appears only when the title is not blank and differs from the type
 * label. Field rows are filtered by a key set built per item type. Each row is a small label over
 * a body-text value and is closed by a divider of one shared color.
 */
package app.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.LabelColor
import com.lorvito.app.data.model.TagItem

@Suppress(
        "UNCHECKED_CAST",
        "USELESS_CAST",
        "unused",
        "UNUSED_PARAMETER",
        "VARIABLE_WITH_REDUNDANT_INITIALIZER",
        "CAST_NEVER_SUCCEEDS",
        "UNUSED_VALUE"
)
/**
 * Holds the item to show; the composable invoke is an extension on ColumnScope, so it can only be
 * called inside a column, and it adds its own padded inner Column.
 */
class ContentCardLambda(
        private val item: TagItem
) {
        @Composable
        fun ColumnScope.invoke() {
                Column(modifier = Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.Top) {
                        // photoCount is appended to the type's field names, so that key passes the
                        // field filter below for every item type.
                        val keysToShow = fieldNames(item.itemType) + "photoCount"
                        val name = item.title
                        // The title row and its divider are skipped when the title is blank or
                        // equals typeLabel for the item's type; a title equal to that label
                        // produces neither.
                        if (name.isNotBlank() && name != typeLabel(item.itemType)) {
                                Column(modifier = Modifier.padding(vertical = 6.dp), verticalArrangement = Arrangement.Top) {
                                        // The name label depends on the position of the item's type in its enum
                                        val label = when (item.itemType.ordinal) {
                                                // Ordinals 1 and 6 share one label, while ordinals
                                                // 0, 8, 9 and any above 10 fall back to the generic
                                                // label from fieldLabel("title").
                                                10 -> "相册名称"
                                                1, 6 -> "银行名称"
                                                2 -> "WiFi 名称"
                                                3 -> "平台名称"
                                                4 -> "物品名称"
                                                5 -> "币种"
                                                7 -> "股票代码"
                                                else -> fieldLabel("title")
                                        }
                                        // The label is drawn in LabelColor with the small label
                                        // style, and a 2 dp spacer separates it from the value
                                        // below.
                                        Text(
                                                text = label,
                                                color = LabelColor,
                                                style = MaterialTheme.typography.labelSmall,
                                        )
                                        Spacer(modifier = Modifier.height(2.dp))
                                        Text(
                                                text = name,
                                                style = MaterialTheme.typography.bodyLarge,
                                        )
                                }
                                // This divider closes the title block and uses the same color as
                                // the divider after each field row.
                                Divider(color = Color(0xFFC1A974))
                        }
                        // Rows follow the iteration order of item.fields, and an entry is shown
                        // only when its value is non-blank and its key is in keysToShow, so a
                        // skipped entry leaves no row and no divider.
                        item.fields.forEach { entry ->
                                if (entry.value.isNotBlank() && entry.key in keysToShow) {
                                        // Sensitive values are shown in bold
                                        val sensitive = entry.key == "password" || entry.key == "cardNumber" || entry.key == "docNumber"
                                        Column(modifier = Modifier.padding(vertical = 6.dp), verticalArrangement = Arrangement.Top) {
                                                Text(
                                                        text = fieldLabel(entry.key),
                                                        color = LabelColor,
                                                        style = MaterialTheme.typography.labelSmall,
                                                )
                                                Spacer(modifier = Modifier.height(2.dp))
                                                Text(
                                                        text = entry.value,
                                                        fontWeight = if (sensitive) FontWeight.Bold else FontWeight.Normal,
                                                        style = MaterialTheme.typography.bodyLarge,
                                                )
                                        }
                                        Divider(color = Color(0xFFC1A974))
                                }
                        }
                }
        }
}
