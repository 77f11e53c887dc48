package app.compose

import androidx.compose.runtime.DisposableEffectResult
import com.lorvito.app.onPauseRelock

/** Kind 1: leaving composition runs the registered reset once more and then drops it. */
class DisposeResetHandle(private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        onPauseRelock?.invoke()
        onPauseRelock = null
    }
}
