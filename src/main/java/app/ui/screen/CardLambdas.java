/*
 * Builds one static, untracked composable lambda around WhiteBackIcon.INSTANCE once, so every use
 * shares the same instance.
 */
package app.ui.screen;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class CardLambdas {
    public static final ComposableLambda backIconLambda = ComposableLambdaKt.composableLambdaInstance(-315058419,
            false, WhiteBackIcon.INSTANCE);
}
