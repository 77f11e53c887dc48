package app.ui.screen

import androidx.compose.runtime.MutableState

// Puts the key/value pair into a copy of the map held by the state and stores the copy back.
internal class StateSetterAction(private val state: MutableState<Map<String, String>>) : Function2<String, String, Unit> {
    override fun invoke(key: String, value: String) {
        // toMutableMap copies, so the previously held map is never modified. An existing key is
        // overwritten.
        val map = state.value.toMutableMap(); map[key] = value; state.value = map
    }
}
