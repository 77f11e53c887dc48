/*
 * Draws a pattern-style chart onto a Compose canvas: lines that join the selected points in
 * selection order, a faded line from the last selected point to the hover position, and a layered
 * circle for every point. Points are given on a grid whose side is scale, and scaledOffset maps
 * them to canvas pixels. pointsState holds indices into points, in the order they were selected.
 * All three state values are read on each call to invoke.
 */
package app.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class ChartDrawScope(
    private val radius: Float,
    private val lineColor: androidx.compose.ui.graphics.Color,
    private val scale: Float,
    private val points: List<Offset>,
    private val pointsState: MutableState<List<Int>>,
    private val hoverState: MutableState<Offset?>,
    private val highlightColor: androidx.compose.ui.graphics.Color
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val width = scope.size.width
        val height = scope.size.height
        // A segment needs two selected indices. Segment i joins selected[i] to selected[i + 1], so
        // n selections give n - 1 lines; for example, [0, 4, 8] draws 0→4 and then 4→8.
        if (pointsState.value.size >= 2) {
            val toIndex = pointsState.value.size - 1
            // Counting the range 0 until toIndex gives toIndex itself, which is one iteration per
            // segment.
            repeat((0 until toIndex).count()) { segment ->
                val startIndex = segment
                val endIndex = segment + 1
                scope.drawLine(
                    color = lineColor,
                    start = scaledOffset(
                        points,
                        width,
                        scale,
                        height,
                        pointsState.value[startIndex]
                    ),
                    end = scaledOffset(points, width, scale, height, pointsState.value[endIndex]),
                    strokeWidth = 10f,
                    cap = StrokeCap.Round
                )
            }
        }
        // The trailing line is drawn only when at least one point is selected and a hover position
        // is known.
        if (pointsState.value.isNotEmpty()) {
            val hover = hoverState.value
            if (hover != null) {
                val fadedLine = lineColor.copy(alpha = 0.6f)
                val scaledOffset =
                    scaledOffset(points, width, scale, height, pointsState.value.last())
                // The end point uses the same width / scale mapping as scaledOffset, so hover is
                // given in grid units. For example, width 300, scale 3 and hover.x 1.5 give x =
                // 150.
                scope.drawLine(
                    color = fadedLine,
                    start = scaledOffset,
                    end = Offset(
                        width / scale * hover.x,
                        height / scale * hover.y
                    ),
                    strokeWidth = 10f,
                    cap = StrokeCap.Round
                )
            }
        }
        // Circles are drawn after the lines, so in DrawScope order they sit on top of the line
        // ends.
        repeat(points.size) { pointIndex ->
            val scaledOffset = scaledOffset(points, width, scale, height, pointIndex)
            // This is a linear scan of the selected indices, run once for each point.
            val contains = pointsState.value.contains(pointIndex)
            // Three concentric discs are drawn, at radius + 10, radius + 3 and radius. Selected
            // points use highlightColor at rising alpha, while the others use faint white.
            scope.drawCircle(
                color = if (contains) highlightColor.copy(alpha = 0.15f) else Color.White.copy(
                    alpha = 0.15f
                ), radius = radius + 10f, center = scaledOffset
            )
            scope.drawCircle(
                color = if (contains) highlightColor.copy(alpha = 0.35f) else Color.White.copy(
                    alpha = 0.12f
                ), radius = radius + 3f, center = scaledOffset
            )
            scope.drawCircle(
                color = if (contains) highlightColor else Color.White.copy(
                    alpha = 0.3f
                ), radius = radius, center = scaledOffset
            )
            if (contains) {
                // Selected points get a near-opaque white centre at radius - 4, so a radius below
                // 4 gives a negative value.
                scope.drawCircle(
                    color = Color.White.copy(alpha = 0.9f),
                    radius = radius - 4f,
                    center = scaledOffset
                )
            }
        }
    }

    companion object {
        // Maps the point at index from the scale-sized grid onto the canvas size
        fun scaledOffset(points: List<Offset>, width: Float, scale: Float, height: Float, index: Int): Offset {
            // index must lie within points, otherwise the list access throws.
            val point = points[index]
            // For example, width 300, height 300, scale 3 and point (2, 1) map to (200, 100).
            return Offset(width / scale * point.x, height / scale * point.y)
        }
    }
}
