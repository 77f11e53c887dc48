/*
 * Holds two static, untracked composable lambdas with distinct keys, one wrapping
 * EditScreenBackIcon.INSTANCE and one wrapping DeleteIconComposable.INSTANCE, each built once when
 * the class loads.
 */
package app.ui.screen;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DetailScreenLambdas {
    public static final ComposableLambda backIconLambda = ComposableLambdaKt.composableLambdaInstance(1175587587,
            false, EditScreenBackIcon.INSTANCE);
    public static final ComposableLambda deleteIconLambda = ComposableLambdaKt.composableLambdaInstance(600211555,
            false, DeleteIconComposable.INSTANCE);
}
