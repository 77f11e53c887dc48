/*
 * Holds five static, untracked composable lambdas with distinct keys, each built once when the
 * class loads. homeCardLambda wraps whatever HomeCardLambdaKt.getHomeCardLambda() returns at that
 * moment.
 */
package app.ui.screen;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsScreenLambdas {
    public static final ComposableLambda deleteButtonLabelLambda = ComposableLambdaKt.composableLambdaInstance(
            810914445, false, DeletePillLabel.INSTANCE);
    public static final ComposableLambda cancelButtonLambda = ComposableLambdaKt.composableLambdaInstance(
            -697134133, false, CancelButtonContent.INSTANCE);
    /**
     * Wraps DeleteConfirmContent.INSTANCE and is also exposed through getDefaultLambda.
     */
    public static final ComposableLambda defaultLambda = ComposableLambdaKt.composableLambdaInstance(1963454316,
            false, DeleteConfirmContent.INSTANCE);
    public static final ComposableLambda keyCardIntroLambda = ComposableLambdaKt.composableLambdaInstance(
            338501877, false, KeyCardIntroContent.INSTANCE);
    public static final ComposableLambda homeCardLambda = ComposableLambdaKt.composableLambdaInstance(-1084985137,
            false, HomeCardLambdaKt.getHomeCardLambda());

    /**
     * Returns the same shared instance on every call.
     */
    public static ComposableLambda getDefaultLambda() {
        return defaultLambda;
    }
}
