/*
 * Runs as a coroutine body that reads pagerState.getCurrentPage() once and stores it, boxed as an
 * Integer, in currentPageState. It does not observe the pager, so the state only changes when a
 * new run is started. Copies made by create share the same pager and state.
 */
package app.ui.screen;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

import java.util.List;

/* Copies the pager's current page into a state. */
public final class PagerCurrentPageSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PagerState pagerState;
    public final MutableState currentPageState;

    public PagerCurrentPageSync(PagerState pagerState, MutableState currentPageState, Continuation continuation) {
        // Arity 2 matches Function2: scope plus continuation.
        super(2, continuation);
        this.pagerState = pagerState;
        this.currentPageState = currentPageState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PagerCurrentPageSync(this.pagerState, this.currentPageState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PagerCurrentPageSync sync = (PagerCurrentPageSync) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so the copy finishes inside this call and Unit is returned.
        sync.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int currentPage = this.pagerState.getCurrentPage();
        List sharedList = HomeScreenKt.getPhrases();
        // Boxing is needed because the state holds Objects.
        Integer page = currentPage;
        this.currentPageState.setValue(page);
        return Unit.INSTANCE;
    }
}
