/*
 * Holds the settings callbacks and flags and replays them into SettingsScreen as a no-argument
 * composable.
 */
package app.ui.screen

import androidx.compose.runtime.Composable

// Re-invokes SettingsScreen with the same arguments when its scope recomposes.
private class SettingsActionsComposable(
    private val enabled: Boolean,
    private val onSelect: (Boolean) -> Unit,
    private val onCancel: () -> Unit,
    private val onEdit: (() -> Unit)?,
    private val onDelete: () -> Unit,
    private val onConfirm: () -> Unit,
    private val destructive: Boolean,
    private val onTextChange: ((Boolean) -> Unit)?,
    private val placeholder: (() -> Unit)?,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The nine values go in SettingsScreen's positional order. onCancel, onDelete and
        // onConfirm all have the type () -> Unit, so swapping two of them would still compile but
        // would wire the wrong action.
        SettingsScreen(enabled, onSelect, onCancel, onEdit, onDelete, onConfirm, destructive, onTextChange, placeholder)
    }
}
