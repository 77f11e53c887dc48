package app.ui.action

/** Something with a primary and a secondary action. */
interface ActionTarget {
    fun onPrimaryAction()
    fun onSecondaryAction()
}
