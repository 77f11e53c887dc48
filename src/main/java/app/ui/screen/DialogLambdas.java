/*
 * Holds two static, untracked composable lambdas: one wraps AgreeButtonLabel.INSTANCE, the other
 * whatever DisagreeButtonTextKt.getDisagreeButtonText() returns when this class first loads.
 */
package app.ui.screen;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DialogLambdas {
    public static final ComposableLambda headerActionLambda = ComposableLambdaKt.composableLambdaInstance(
            -1337228017, false, AgreeButtonLabel.INSTANCE);
    public static final ComposableLambda footerActionLambda = ComposableLambdaKt.composableLambdaInstance(
            690565538, false, DisagreeButtonTextKt.getDisagreeButtonText());
}
