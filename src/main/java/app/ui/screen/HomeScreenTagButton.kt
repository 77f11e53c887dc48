/*
 * Builds a full-width, centred composable that holds one white text button for a tag. Its click
 * handler comes from TagPickAction, built from the click callback, the tag and four shared states,
 * so the button itself holds no logic.
 */
package app.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.lorvito.app.data.model.TagItem

fun HomeScreenTagButton(
    onTagClick: (TagItem) -> Unit,
    tag: TagItem,
    confirmState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    pendingState: MutableState<Int?>,
    countState: MutableState<TagItem?>
): @Composable () -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The content slot is empty, so the button draws no label of its own.
        TextButton(
            onClick = TagPickAction(
                onTagClick,
                tag,
                confirmState,
                errorState,
                pendingState,
                countState
            ),
            colors = ButtonDefaults.textButtonColors(
                contentColor = Color.White
            ),
            content = {}
        )
    }
}
