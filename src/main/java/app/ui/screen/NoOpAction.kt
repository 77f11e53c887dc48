/*
 * A shared function object that takes no arguments and does nothing when called.
 */
package app.ui.screen

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
