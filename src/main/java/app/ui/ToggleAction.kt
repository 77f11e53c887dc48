/*
 * Kind 0 sets a BackCallback's enabled flag and then runs its change callback, if one is set;
 * other kinds call target with the negated flag.
 */
package app.ui

@Suppress("UNCHECKED_CAST")
class ToggleAction(val kind: Int, val flag: Boolean, val target: Any?) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            (target as BackCallback).enabled = flag
            (target as BackCallback).enabledChangedCallback?.invoke()
        } else {
            (target as (Boolean) -> Any?)(!flag)
        }
    }
}
