/*
 * A no-op callback, visible only in this file, for wherever a () -> Unit is required.
 */
package app.ui.screen

private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
