package search.match

/**
 * What a split over input needs: where to start, how many ranges at most (0 for no limit), and a
 * finder giving the next match's index and length at or after an index, or null.
 */
internal class Matcher(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val finder: (CharSequence, Int) -> Pair<Int, Int>?
)
