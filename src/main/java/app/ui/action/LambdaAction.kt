/*
 * Calls the target's secondary action when kind is 1, and its primary action for any other value.
 */
package app.ui.action

class LambdaAction(private val target: ActionTarget, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> target.onSecondaryAction()
            else -> target.onPrimaryAction()
        }
    }
}
