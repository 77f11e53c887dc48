package app.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-invokes SettingsScreen with the same arguments when its scope recomposes.
private class SettingsActionsComposable(
    private val enabled: Boolean,
    private val onSelect: (String) -> Unit,
    private val onCancel: () -> Unit,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val onConfirm: () -> Unit,
    private val destructive: Boolean,
    private val onTextChange: (String) -> Unit,
    private val placeholder: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Replays captured flags with bit 0 set to force recomposition. The incoming changed
        // argument is ignored, and defaultFlags passes through unchanged.
        SettingsScreen(enabled, onSelect, onCancel, onEdit, onDelete, onConfirm, destructive, onTextChange, placeholder, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
