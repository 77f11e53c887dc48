/*
 * Effect body that turns a pending request flag into a visible dialog. When the observed flag is
 * true it sets visibleState to true and then resets the activity's pending flag to false, so each
 * request is acted on once. invoke runs the body straight away on a fresh copy.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.lorvito.app.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConsumeFlagEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final State flagState;
    public final MutableState visibleState;

    public ConsumeFlagEffect(MainActivity mainActivity, State state, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.flagState = state;
        this.visibleState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConsumeFlagEffect(this.activity, this.flagState, this.visibleState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConsumeFlagEffect consumeFlagEffect = (ConsumeFlagEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        consumeFlagEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Unboxing assumes the flag state holds a non-null Boolean; a null value would throw
        // NullPointerException here.
        if (((Boolean) this.flagState.getValue()).booleanValue()) {
            this.visibleState.setValue(Boolean.TRUE);
            // On the next run the flag reads false, so this effect does not reopen the dialog by
            // itself.
            this.activity.getPendingFlag().setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
