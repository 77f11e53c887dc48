/*
 * Runs as a coroutine body that, when visibleState is true and revealStartedState is still false,
 * sets the flag and then writes HomeScreenKt.boxColor(targetColor) into bgColorState. The flag is
 * written before the color, so any later run finds it true and leaves bgColorState alone. While
 * the content is not visible, a run changes nothing. All three states belong to the caller and are
 * shared by every copy that create makes.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

import java.util.List;

/* Starts the background color reveal once, as soon as the content is visible. */
public final class ColorRevealJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long targetColor;
    public final MutableState visibleState;
    public final MutableState revealStartedState;
    public final MutableState bgColorState;

    public ColorRevealJob(long targetColor, MutableState visibleState, MutableState revealStartedState,
            MutableState bgColorState, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope plus the continuation.
        super(2, continuation);
        this.targetColor = targetColor;
        this.visibleState = visibleState;
        this.revealStartedState = revealStartedState;
        this.bgColorState = bgColorState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is dropped because the body never uses it.
        return new ColorRevealJob(this.targetColor, this.visibleState, this.revealStartedState,
                this.bgColorState,
                continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ColorRevealJob job = (ColorRevealJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so it finishes here and invoke can return Unit.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List sharedList = HomeScreenKt.getPhrases();
        if ((Boolean) this.visibleState.getValue()) {
            MutableState revealStarted = this.revealStartedState;
            if (!(Boolean) revealStarted.getValue()) {
                revealStarted.setValue(Boolean.TRUE);
                this.bgColorState.setValue(HomeScreenKt.boxColor(this.targetColor));
            }
        }
        return Unit.INSTANCE;
    }
}
