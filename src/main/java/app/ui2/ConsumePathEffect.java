/*
 * Effect body that consumes a pending path from the activity. When the observed path is non-null
 * it copies the string into valueState, sets visibleState to true, and then sets the activity's
 * pending path to null so the path is handled once. With a null path nothing changes.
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
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ConsumePathEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final State pathState;
    public final MutableState valueState;
    public final MutableState visibleState;

    public ConsumePathEffect(MainActivity mainActivity, State state, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.pathState = state;
        this.valueState = mutableState;
        this.visibleState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConsumePathEffect(this.activity, this.pathState, this.valueState, this.visibleState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConsumePathEffect consumePathEffect = (ConsumePathEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        consumePathEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        State state = this.pathState;
        if (((String) state.getValue()) != null) {
            MutableState mutableState = this.valueState;
            // The state is read a second time here; checkNotNull throws NullPointerException if
            // that read returns null.
            String str = (String) state.getValue();
            Intrinsics.checkNotNull(str);
            mutableState.setValue(str);
            this.visibleState.setValue(Boolean.TRUE);
            // Clearing comes last, after valueState already holds the string, so the shown value
            // outlives the pending path.
            this.activity.getPendingPath().setValue(null);
        }
        return Unit.INSTANCE;
    }
}
