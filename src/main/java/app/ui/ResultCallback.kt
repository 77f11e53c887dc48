package app.ui

import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State

/** Hands a result to the callback the state holds now (kind 0). */
@Suppress("UNCHECKED_CAST")
class ResultCallback(private val current: State<*>, private val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) = onResult(result)

    fun onResult(result: Any?) {
        (current.value as (Any?) -> Unit)(result)
    }
}
