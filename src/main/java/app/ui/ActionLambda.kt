/*
 * Packs five unrelated one-argument actions into one function object: the five constructor slots
 * are cast to different types for each kind, and invoke switches on kind to pick the action. Kind
 * 0 registers an activity-result key and replays queued results. Kind 1 pushes a navigation entry
 * together with the back-stack slice that ends at it. Kind 2 deletes a tag and bumps two counters,
 * and kind 3 stores a salted pattern hash and unlocks. Any other kind clears the photo-selection
 * state. Pairing a kind with the wrong slot values fails with a ClassCastException at the first
 * cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistry.CallbackAndContract
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.BundleCompat
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.ui.action.HomeRoute
import app.ui.screen.getSelectedPhotoName
import app.ui.screen.hashPattern
import app.ui.screen.writeBooleanState
import com.lorvito.app.MainActivity
import com.lorvito.app.data.model.TagItem
import java.security.SecureRandom
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
class ActionLambda(val holder: Any?, val owner: Any?, val key: Any?, val state: Any?, val extra: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // kind is fixed at construction, so an instance always runs the same branch; kind 0
        // ignores p1.
        when (kind) {
            0 -> {
                val launcherHolder = holder as LauncherHolder
                val registry = owner as ActivityResultRegistry
                val key = key as String
                val contract = state as ActivityResultContract<Any?, Any?>
                val liveLauncher = extra as State<*>
                val callback = ResultCallback(liveLauncher, 0)

                // The callback is stored under the key before any replay, so both replay paths
                // below deliver to the same ResultCallback.
                registry.registerKey(key)
                registry.keyToCallback.put(key, CallbackAndContract(callback, contract))
                // Results that arrived while no callback was registered wait either already parsed
                // in parsedPendingResults or as a raw ActivityResult in the pendingResults bundle;
                // each is removed before delivery, so it is handed over only once.
                val parsed = registry.parsedPendingResults
                if (parsed.containsKey(key)) {
                    val pending = parsed.get(key)
                    parsed.remove(key)
                    callback.onResult(pending)
                }
                val pendingResults = registry.pendingResults
                val result = BundleCompat.getParcelable(pendingResults, key, ActivityResult::class.java)
                if (result != null) {
                    pendingResults.remove(key)
                    // A raw result still needs the contract's parseResult to turn resultCode and
                    // data into the contract's output type.
                    callback.onResult(contract.parseResult(result.resultCode, result.data))
                }

                // The launcher is set only after pending results are replayed. The returned
                // disposable unregisters it when the effect leaves.
                launcherHolder.launcher = RegisteredLauncher(registry, key, contract, 1)
                return LauncherDisposable(launcherHolder, 0)
            }
            1 -> {
                // The flag is set on every call, including when the entry is not found in the
                // list.
                val entry = p1 as NavBackStackEntry
                (holder as Ref.BooleanRef).element = true
                val list = owner as List<NavBackStackEntry>
                val indexOf = list.indexOf(entry)
                val entries: List<NavBackStackEntry>
                // Worked example: for list [A, B, C, D] with startRef at 1 and entry C at index 2,
                // entries becomes [B, C] and startRef moves to 3. A missing entry gives an empty
                // list and leaves startRef unchanged.
                if (indexOf != -1) {
                    val startRef = key as Ref.IntRef
                    val start = startRef.element
                    val end = indexOf + 1
                    // subList needs start to be no greater than indexOf + 1, so entries must
                    // arrive in list order.
                    entries = list.subList(start, end)
                    startRef.element = end
                } else {
                    entries = emptyList()
                }
                (state as NavController).addEntryToBackStack(entry.destination, extra as Bundle?, entry, entries)
                return Unit
            }
            2 -> {
                val item = p1 as TagItem
                (owner as MutableState<Any?>).value = null
                (key as MutableState<Any?>).value = null
                // Incrementing gives a new value on every delete, for example 4 becomes 5.
                // deleteCount rises before the repository delete and refreshCount after it.
                val deleteCount = state as MutableState<Int>
                deleteCount.value = deleteCount.value + 1
                val activity = holder as MainActivity
                activity.pendingWrite.value = null
                activity.tagRepo.delete(item.uid)
                val refreshCount = extra as MutableState<Int>
                refreshCount.value = refreshCount.value + 1
                return Unit
            }
            3 -> {
                val pattern = p1 as String
                val patternState = state as MutableState<String?>
                // Each save uses a fresh 16-byte salt. The stored text is "v2:" + salt text + ":"
                // + hashPattern(pattern, salt), so the salt is stored with the result.
                val salt = ByteArray(16)
                SecureRandom().nextBytes(salt)
                patternState.value = "v2:" + salt.joinToString("", transform = HomeRoute.hexDigits) + ":" + hashPattern(pattern, salt)
                val activity = holder as MainActivity
                val prefs = activity.prefs
                val editor = prefs.edit()
                // The saved string is the same value just placed in patternState, so the screen
                // state and the stored preference match.
                editor.putString("gesture_pattern", patternState.value)
                editor.apply()
                (extra as MutableState<Boolean>).value = true
                val editor2 = activity.prefs.edit()
                editor2.putBoolean("gesture_lock", true)
                editor2.apply()
                (owner as MainActivity).gestureVerified = true
                (key as NavHostController).popBackStack()
                return Unit
            }
            else -> {
                val photoState = holder as MutableState<Any?>
                // Nothing changes unless a photo name is selected and the owner flag is true;
                // photoState is cleared last.
                if (photoState.getSelectedPhotoName() != null && (owner as MutableState<Boolean>).value) {
                    (key as MutableState<Boolean>).writeBooleanState(false)
                    (state as MutableState<Boolean>).writeBooleanState(false)
                    (extra as MutableState<Any?>).value = null
                    photoState.value = null
                }
                return Unit
            }
        }
    }
}
