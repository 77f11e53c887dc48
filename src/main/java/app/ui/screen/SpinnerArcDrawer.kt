/*
 * Draws one frame of a spinning arc. It reads the current angle from state, rotates the canvas
 * around the center by that angle, strokes an open 260-degree arc with round caps, and then undoes
 * the rotation.
 */
package app.ui.screen

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

private class SpinnerArcDrawer(
    private val angleState: State<Float>,
    private val arcColor: Color,
    private val strokeWidth: Dp
) : (DrawScope) -> Unit {
    override operator fun invoke(drawScope: DrawScope) {
        // The state is read inside the draw block, so a change of angle causes a redraw without
        // recomposition.
        val currentAngle = angleState.value
        val center = drawScope.center
        val canvasSize = drawScope.drawContext.size
        // save and restore bracket the rotation so that later drawing in this scope is not
        // rotated.
        drawScope.drawContext.canvas.save()
        drawScope.drawContext.transform.rotate(currentAngle, center)
        // The arc starts at 0 degrees and leaves a 100-degree gap. With an angle of 90, the
        // visible arc runs from 90 to 350 degrees.
        drawScope.drawArc(
            color = arcColor,
            startAngle = 0f,
            sweepAngle = 260f,
            useCenter = false,
            style = Stroke(
                width = with(drawScope) { strokeWidth.toPx() },
                cap = StrokeCap.Round
            )
        )
        drawScope.drawContext.canvas.restore()
        drawScope.drawContext.size = canvasSize
    }
}
