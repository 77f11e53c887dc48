/*
 * Holds a private no-op callback that ignores any string it receives.
 */
package app.ui.screen

private val StringConsumer: (String) -> Unit = {}
