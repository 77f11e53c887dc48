/*
 * Lazily splits matcher.input into the ranges between matches reported by matcher.finder,
 * beginning at the clamped startIndex. hasNext and next share the state flag, so computeNext runs
 * once per element. The last range always reaches the input's end, and a positive limit caps the
 * output at limit ranges.
 */
package search.match

internal class MatchRangeIterator(private val matcher: Matcher) : Iterator<IntRange> {
    // -1 unknown, 0 end, 1 ready
    private var state = -1
    private var rangeStart: Int = matcher.startIndex.coerceIn(0, matcher.input.length)
    
    private var nextSearchIndex: Int = rangeStart
    private var nextRange: IntRange? = null
    private var matchCount = 0

    private fun computeNext() {
        if (nextSearchIndex < 0) {
            nextRange = null
            state = 0
            return
        }
        if ((matcher.limit > 0 && ++matchCount >= matcher.limit) || nextSearchIndex > matcher.input.length) {
            nextRange = rangeStart..matcher.input.lastIndex
            nextSearchIndex = -1
        } else {
            val match = matcher.finder(matcher.input, nextSearchIndex)
            if (match == null) {
                nextRange = rangeStart..matcher.input.lastIndex
                nextSearchIndex = -1
            } else {
                val (foundIndex, foundLength) = match
                nextRange = rangeStart until foundIndex
                rangeStart = foundIndex + foundLength
                // An empty match moves the search one past it, so a zero-length hit at 3 resumes
                // at 4 instead of repeating.
                nextSearchIndex = rangeStart + if (foundLength == 0) 1 else 0
            }
        }
        state = 1
    }

    override fun next(): IntRange {
        if (state == -1) computeNext()
        // Calling next after the final range throws.
        if (state == 0) throw NoSuchElementException()
        val result = nextRange as IntRange
        nextRange = null
        state = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (state == -1) computeNext()
        return state == 1
    }
}
