/*
 * Builds a scrollable settings list with Jetpack Compose. It is written as a callable object so it
 * can be passed straight to a BoxWithConstraints as its content. The host supplies all state
 * (hasGesture, bigFont) and callbacks through the constructor. The UI only reads that state and
 * forwards taps and toggles to those callbacks. A null callback hides its row, and several rows
 * send taps to AppActionLambda instances built from the Context and an integer code.
 */
package app.ui.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.AppActionLambda

/**
 * All fields are read-only inputs with no internal state. hasGesture and bigFont set the switch
 * positions, and onGestureSetup and onImportBackup decide whether their rows appear.
 * onChangeGesture controls the extra link in the gesture row. context is used only to build
 * AppActionLambda instances.
 */
class SettingsContent(
    val onGestureSetup: ((Boolean) -> Unit)?,
    val onExportBackup: () -> Unit,
    val onImportBackup: (() -> Unit)?,
    val context: Context,
    val hasGesture: Boolean,
    val onChangeGesture: (() -> Unit)?,
    val bigFont: Boolean,
    val onBigFontToggle: (Boolean) -> Unit
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // Modifier order matters here. heightIn comes after verticalScroll, so it constrains the
        // scrolled content rather than the viewport. For example, a 600dp viewport forces at least
        // 601dp of content, so the list always has at least 1dp of scroll range even when the rows
        // are short. Padding comes first, so the 16dp side inset stays outside the scroll.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
                .heightIn(min = scope.maxHeight + 1.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // A new AppActionLambda with code 3 is created on each recomposition, and its bound
            // invoke becomes the row's click handler. The later action rows follow the same
            // pattern, each with its own code.
            SettingsRow("\u4f7f\u7528\u89c6\u9891", AppActionLambda(context, 3)::invoke)
            // This is a controlled toggle. The switch shows bigFont and hands the new value to
            // onBigFontToggle, so it only moves once the host passes an updated bigFont.
            SettingsToggleRow("大字体", bigFont, onBigFontToggle)
            // A null onGestureSetup hides the whole gesture row. Inside this branch the val
            // smart-casts to non-null, which lets it be passed to ToggleSwitch directly.
            if (onGestureSetup != null) {
                run {
                    // Built inline rather than through SettingsRow because it holds both a
                    // secondary link and a switch. A 23dp corner radius on a 46dp height gives
                    // fully rounded ends.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp)
                            .height(46.dp)
                            .background(
                                Color.White.copy(alpha = 0.1f),
                                RoundedCornerShape(23.dp)
                            )
                            .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(23.dp))
                            .shadow(
                                6.dp,
                                RoundedCornerShape(23.dp),
                                ambientColor = Color.White,
                                spotColor = Color.White
                            ),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) makes this inner Row take all remaining width, which
                            // pushes ToggleSwitch to the right edge.
                            Row(
                                modifier = Modifier.weight(1f),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = "\u5f00\u542f\u624b\u52bf\u5bc6\u7801",
                                    style = MaterialTheme.typography.titleMedium,
                                    color = Color.White,
                                    fontWeight = FontWeight.Medium
                                )
                                // The change link needs both an existing gesture and a handler. If
                                // hasGesture is false or onChangeGesture is null, only the title
                                // text remains.
                                if (hasGesture && onChangeGesture != null) {
                                    Spacer(modifier = Modifier.width(12.dp))
                                    Text(
                                        text = "\u4fee\u6539\u624b\u52bf\u5bc6\u7801",
                                        modifier = Modifier.clickable(
                                            onClick = onChangeGesture
                                        ),
                                        color = Color.White.copy(alpha = 0.7f),
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }
                            // Uses the same controlled pattern as the font toggle: checked mirrors
                            // hasGesture and the new value goes to onGestureSetup.
                            ToggleSwitch(
                                checked = hasGesture,
                                onToggle = onGestureSetup
                            )
                        }
                    }
                }
            }
            SettingsRow("\u5bfc\u51fa\u52a0\u5bc6\u5907\u4efd", onExportBackup)
            // Import appears only when the host supplies onImportBackup, while the export row
            // above is always shown.
            if (onImportBackup != null) {
                SettingsRow("\u5bfc\u5165\u5907\u4efd\u6062\u590d", onImportBackup)
            }
            SettingsRow("\u8d2d\u4e70\u94a5\u5319\u5361", AppActionLambda(context, 4)::invoke)
            SettingsRow("\u7528\u6237\u53cd\u9988  feedback@mail.example", AppActionLambda(context, 5)::invoke)
            SettingsRow("\u5206\u4eab\u7ed9\u670b\u53cb", AppActionLambda(context, 6)::invoke)
            SettingsRow("\u9690\u79c1\u653f\u7b56", AppActionLambda(context, 7)::invoke)
            SettingsRow("\u7528\u6237\u534f\u8bae", AppActionLambda(context, 8)::invoke)
            run {
                // Unlike the gesture row, this card has no fixed height, so it grows with its
                // centred text lines. The trailing padding modifier sits inside the border.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp)
                        .background(
                            Color.White.copy(alpha = 0.1f),
                            RoundedCornerShape(23.dp)
                        )
                        .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(23.dp))
                        .padding(16.dp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            text = "\u5173\u4e8e\u94a5\u8bb0\u542f v1.0.0",
                            style = MaterialTheme.typography.titleMedium,
                            color = Color.White,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = "\u6570\u636e\u672c\u5730\u52a0\u5bc6\u50a8\u5b58\uff01\n\u94a5\u5319\u5361+\u5bc6\u7801\u5206\u5f00\u4fdd\u7ba1,\u5b89\u5168\u770b\u5f97\u89c1!",
                            style = MaterialTheme.typography.bodySmall,
                            color = Color.White.copy(alpha = 0.7f),
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "\u793a\u4f8b\u5de5\u4f5c\u5ba4",
                            style = MaterialTheme.typography.bodySmall,
                            color = Color.White.copy(alpha = 0.5f)
                        )
                        Text(
                            text = "\u7ca4ICP\u59070000000000\u53f7",
                            style = MaterialTheme.typography.bodySmall,
                            color = Color.White.copy(alpha = 0.5f)
                        )
                    }
                }
            }
            // Leaves space below the last card when the list is scrolled to its end.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
