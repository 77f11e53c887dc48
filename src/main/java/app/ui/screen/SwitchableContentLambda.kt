/*
 * Puts two screens behind one composable entry point. Each public constructor fixes kind and
 * stores its own argument as subject. invoke casts subject back to the type that constructor
 * accepted.
 */
package app.ui.screen

import androidx.compose.runtime.Composable
import com.lorvito.app.data.model.TagItem

/**
 * 按 [kind] 调用标签编辑界面（0）或图案锁界面（其他）。
 */
class SwitchableContentLambda private constructor(
    private val kind: Int,
    private val title: String,
    private val onSuccess: (Any) -> Unit,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
    private val subject: Any
) {
    /**
     * Sets kind to 1 and stores the lock step as subject.
     */
    constructor(
        mode: PatternLockStep,
        title: String,
        onSuccess: (Any) -> Unit,
        onFirstAction: () -> Unit,
        onSecondAction: () -> Unit
    ) : this(1, title, onSuccess, onFirstAction, onSecondAction, mode)

    constructor(
        title: String,
        tag: TagItem,
        onSuccess: (Any) -> Unit,
        onFirstAction: () -> Unit,
        onSecondAction: () -> Unit
    ) : this(0, title, onSuccess, onFirstAction, onSecondAction, tag)

    @Composable
    operator fun invoke() {
    // The private constructor is reached only through the two public ones, so kind is 0 or 1. Each
    // cast matches its branch. PatternLockScreen takes the subject before the title.
    when (kind) {
        0 -> EditScreen(title, subject as TagItem, onSuccess, onFirstAction, onSecondAction)
        else -> PatternLockScreen(subject as PatternLockStep, title, onSuccess, onFirstAction, onSecondAction)
    }
    }
}
