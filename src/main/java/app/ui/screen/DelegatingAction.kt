/*
 * Wraps a callback so that invoking it always runs that callback, whatever kind holds.
 */
package app.ui.screen

class DelegatingAction(val kind: Int, val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        when(kind) {
            0 -> action()
            1 -> action()
            2 -> action()
            else -> action()
        }
    }
}
