/*
 * Builds eleven composable lambdas once, at class initialization, and exposes them as static
 * fields for screen code to reuse. Each wraps a singleton body with its own fixed integer key and
 * the tracked flag set to false.
 */
package app.ui.screen;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.compose.ComposableSingleton;

/**
 * 화면에서 쓰는 조각 composable 람다들을 보관한다.
 */
public abstract class ScreenComposables {

    /**
     * Unlike the others, this body comes from ComposableSingleton.DETAIL_LABEL rather than from an
     * INSTANCE field of its own class.
     */
    public static final ComposableLambda detailLabel = ComposableLambdaKt.composableLambdaInstance(1996487661, false, ComposableSingleton.DETAIL_LABEL);

    public static final ComposableLambda backIcon = ComposableLambdaKt.composableLambdaInstance(-379918610, false, BackIconComposable.INSTANCE);

    public static final ComposableLambda hideButton = ComposableLambdaKt.composableLambdaInstance(-1360129847, false, HideButtonLambda.INSTANCE);

    public static final ComposableLambda editButton = ComposableLambdaKt.composableLambdaInstance(582337458, false, EditButtonLambda.INSTANCE);

    public static final ComposableLambda deleteButton = ComposableLambdaKt.composableLambdaInstance(-871987823, false, DeleteButtonLambda.INSTANCE);

    /**
     * The three ...Content lambdas are distinct objects from hideButton, editButton and
     * deleteButton above, each with its own body and key.
     */
    public static final ComposableLambda hideButtonContent = ComposableLambdaKt.composableLambdaInstance(-93132448, false, HideButtonContent.INSTANCE);

    public static final ComposableLambda editButtonContent = ComposableLambdaKt.composableLambdaInstance(-1221836151, false, EditButtonContent.INSTANCE);

    public static final ComposableLambda deleteButtonContent = ComposableLambdaKt.composableLambdaInstance(1261563944, false, DeleteButtonContent.INSTANCE);

    public static final ComposableLambda cancelButtonLabel = ComposableLambdaKt.composableLambdaInstance(-692783681, false, CancelButtonContent.INSTANCE);

    public static final ComposableLambda deleteButtonLabel = ComposableLambdaKt.composableLambdaInstance(-333772927, false, DeleteButtonLabel.INSTANCE);

    /**
     * backButtonLabel wraps WhiteBackIcon, a different body from the BackIconComposable used by
     * backIcon.
     */
    public static final ComposableLambda backButtonLabel = ComposableLambdaKt.composableLambdaInstance(1414369163, false, WhiteBackIcon.INSTANCE);
}
