/*
 * Supplies a fixed Int: invoke returns value whatever kind holds.
 */
package app.ui.screen

class IntValueSupplier(private val value: Int, private val kind: Int) : () -> Int {
  override fun invoke(): Int = when (kind) {
    0 -> value
    else -> value
  }
}
