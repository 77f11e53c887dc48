/*
 * Renders one of four pieces of UI chosen by an integer mode. It reuses three untyped constructor
 * slots whose meaning changes with the mode and casts them back where they are used. The invoke
 * arguments are read the same way: mode 1 takes the back-stack entry from the second argument,
 * mode 2 takes the photo index from the second, and mode 3 takes the pan and zoom from the second
 * and third. A slot or argument of the wrong type for the mode throws ClassCastException at its
 * cast.
 */
package app.ui2

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorvito.app.MainActivity
import app.ui.screen.ValueAction
import app.zenvaro.EncryptedBitmapCache
import composables.TagListScreen
import handlers.UidNavigateAction
import java.io.File
import screens.TagDetailScreen
import nav.ActivityNavAction

/**
 * Shared body selected by [mode]:
 *   0 = tag list route, 1 = tag detail route,
 *   2 = photo grid cell, 3 = transform gesture handler.
 */
class MultiModeContent(
    private val context: Any?,
    private val items: Any?,
    private val state: Any?,
    private val mode: Int,
) : @Composable (Any?, Any?, Any?, Any?) -> Unit {

    /**
     * Slot order for mode 1: the tag state goes into items and the controller into state, which is
     * where the detail branch reads them.
     */
    constructor(activity: MainActivity, navController: NavHostController, tagState: MutableState<*>) :
        this(activity, tagState, navController, 1)

    /**
     * Slot order for mode 2: the context, then the photo list, then the selection state that
     * receives the tapped index.
     */
    constructor(photos: List<File>, context: Context, selectionState: MutableState<*>) :
        this(context, photos, selectionState, 2)

    @Composable
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        when (mode) {
            0 -> {
                val activity = context as MainActivity
                val navController = state as NavHostController
                TagListScreen(
                    activity.textFlow,
                    activity.inputFlow,
                    activity.extraFlow,
                    items as List<*>,
                    ActivityNavAction(4, activity, navController),
                    TagListAction(activity, 1),
                    ClearAndPopAction(activity, navController, 0),
                )
            }

            1 -> {
                // If the uid argument is missing, nothing is drawn.
                val uid = (second as NavBackStackEntry).arguments?.getString("uid")
                if (uid != null) {
                    val activity = context as MainActivity
                    val navController = state as NavHostController
                    // The lookup runs on every recomposition. A null result skips the detail
                    // screen, but the read-clearing effect below still runs.
                    val item = activity.tagRepo.findByUid(uid)
                    val selectedText = activity.textFlow.collectAsState()
                    val incomingText = activity.inputFlow.collectAsState()
                    val loaded = remember { mutableStateOf(false) }
                    // Trace: a read of "X" restarts this effect, which empties inputFlow. That
                    // change to "" restarts the effect again; this time it skips the clearing and
                    // only collects extraFlow into loaded. Each restart cancels the previous
                    // collection.
                    LaunchedEffect(incomingText.value) {
                        // Each read is handed to the detail once: both flows are emptied, so the
                        // next read of the same card is a new value again.
                        if (incomingText.value.isNotEmpty()) {
                            activity.inputFlow.value = ""
                            activity.textFlow.value = null
                        }
                        activity.extraFlow.collect { loaded.value = it }
                    }
                    // PendingTagDeleteAction receives the items slot, which in this mode holds the
                    // tag state given to the secondary constructor.
                    if (item != null) {
                        TagDetailScreen(
                            item,
                            selectedText.value,
                            loaded.value,
                            ClearAndPopAction(activity, navController, 1),
                            UidNavigateAction(2, navController, uid),
                            PendingTagDeleteAction(activity, uid, navController, items as MutableState<Int>),
                        )
                    }
                }
            }

            2 -> {
                val index = second as Int
                val file = (items as List<*>)[index] as File
                // A file that fails to decode shows an empty cell
                val bitmap = remember(file) {
                    // The decode is remembered per file, so it runs once for each file the cell
                    // shows rather than on every recomposition.
                    try {
                        EncryptedBitmapCache.instance.loadScaledBitmap(context as Context, file)
                    } catch (e: Exception) {
                        null
                    }
                }
                // The click action is rebuilt only when the index changes. It is given the
                // selection state and this cell's index.
                val onClick = remember(index) { ValueAction(state as MutableState<Int>, index) }
                // The cell is a square with an 8 dp rounded, clipped shadow and a light grey
                // background, which stays visible when no bitmap is drawn.
                Box(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .shadow(4.dp, RoundedCornerShape(8.dp), clip = true)
                        .background(Color(0xFFEEEEEE))
                        .clickable(onClick = onClick),
                    contentAlignment = Alignment.Center,
                ) {
                    if (bitmap != null) {
                        Image(
                            bitmap.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }

            else -> transform(second as Offset, third as Float)
        }
    }

    /** Mode 3: a pinch or pan on the zoomed photo. */
    fun transform(pan: Offset, zoom: Float) {
        // Zoom is kept between 1x and 5x; the offsets follow the pan
        val scale = context as MutableFloatState
        // Each gesture multiplies the current scale. For example, 4 × 1.5 = 6 is held at 5, and
        // 1.5 × 0.5 = 0.75 is raised to 1.
        scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 5f)
        val offsetX = items as MutableFloatState
        // The pan is added to the running offsets with no bound, and the offsets are not rescaled
        // when the zoom changes.
        offsetX.floatValue = pan.x + offsetX.floatValue
        val offsetY = state as MutableFloatState
        offsetY.floatValue = pan.y + offsetY.floatValue
    }
}
