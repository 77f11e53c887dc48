/*
 * A shared function object that accepts an Int and does nothing.
 */
package app.ui.screen

internal object IntIgnoringLambda : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
