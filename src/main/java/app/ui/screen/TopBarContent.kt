/*
 * Callable whose kind picks one of three jobs. Kind 0 draws the top app bar, with an EditTitleText
 * title that reads as edit when isNew is false and a back button that calls payload. Kind 1 treats
 * o as text, o1 as a start index, payload as a list of strings and isNew as ignore-case. It
 * returns the position and length of the first match, or null. Any other kind returns coroutine
 * context o plus element o1.
 */
package app.ui.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kotlin.coroutines.CoroutineContext

class TopBarContent(
    private val kind: Int,
    private val isNew: Boolean,
    private val payload: Any?,
) {

    /**
     * Fixes kind to 0, so only the top-bar path can be reached, and payload must be the back-click
     * handler.
     */
    constructor(isNew: Boolean, payload: () -> Unit) : this(0, isNew, payload)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(o: Any?, o1: Any?): Any? {
        when (kind) {
            0 -> {
                TopAppBar(
                    title = { EditTitleText(!isNew).invoke() },
                    navigationIcon = { IconButton(onClick = payload as () -> Unit) { EditScreenBackIcon() } },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color(4284836204L)
                    )
                )
                // Drawing the bar produces no value, so kind 0 always returns Unit.
                return Unit
            }
            1 -> {
                val fromIndex: CharSequence = o as CharSequence
                val startIndex: Int = o1 as Int
                val backAction = payload as List<String>
                val ignoreCase: Boolean = isNew
                // First of the strings found at or after startIndex, with its position
                var let8: Pair<Int, String>? = null
                // Fast path for a case-sensitive search with one string, using indexOf, e.g. "ab"
                // in "xxab" from 0 gives index 2.
                if (!ignoreCase && backAction.size == 1) {
                    val single = backAction.single()
                    val index = fromIndex.indexOf(single, startIndex)
                    if (index >= 0) {
                        let8 = Pair(index, single)
                    }
                } else {
                    // Tries every start from startIndex, with a negative value clamped to 0, up to
                    // the text length inclusive. At each position the first list string that
                    // matches there wins, so list order settles ties. E.g. ["ab","a"] on "xab"
                    // gives (1,"ab"). A string that would run past the end of the text does not
                    // match, and an empty string matches at the first position tried.
                    val indices = IntRange(startIndex.coerceAtLeast(0), fromIndex.length)
                    // String and other CharSequence texts run the same scan.
                    if (fromIndex is String) {
                        for (index in indices) {
                            val matched = backAction.firstOrNull {
                                it.regionMatches(0, fromIndex, index, it.length, ignoreCase)
                            }
                            if (matched != null) {
                                let8 = Pair(index, matched)
                                break
                            }
                        }
                    } else {
                        for (index in indices) {
                            val matched = backAction.firstOrNull {
                                it.regionMatches(0, fromIndex, index, it.length, ignoreCase)
                            }
                            if (matched != null) {
                                let8 = Pair(index, matched)
                                break
                            }
                        }
                    }
                }
                // No match at any position gives null.
                if (let8 == null) return null
                val firstValue: Int = let8.first
                val codeword: String = let8.second
                // Returns start and matched length, e.g. (1, 2) for "ab" found at 1.
                return Pair(firstValue, codeword.length)
            }
            else -> return (o as CoroutineContext).plus(o1 as CoroutineContext.Element)
        }
    }
}
