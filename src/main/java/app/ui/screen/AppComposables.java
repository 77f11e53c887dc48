/*
 * Builds two shared ComposableLambda instances once, at class initialization, each from a
 * singleton body with a fixed integer key and the tracked flag off, so every caller reuses the
 * same objects.
 */
package app.ui.screen;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * composable 람다 두 개를 보관한다.
 */
public abstract class AppComposables {

    public static final ComposableLambda settingsTitle = ComposableLambdaKt.composableLambdaInstance(1422606589, false, SettingsTitleLambda.INSTANCE);

    public static final ComposableLambda secondaryTitle = ComposableLambdaKt.composableLambdaInstance(1774834332, false, SecondaryTitleLambda.INSTANCE);
}
