/*
 * Runs as a coroutine body that reads pagerState.getCurrentPage() once and passes it, boxed as an
 * Integer, to onPageChanged. Each run reports one value; later page changes reach the callback
 * only if a new run is started.
 */
package app.ui.screen;

import androidx.compose.foundation.pager.PagerState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/* Reports the pager's current page to the callback. */
public final class PagerPageReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the page as an Integer; its return value is ignored.
     */
    public final Function1 onPageChanged;
    public final PagerState pagerState;

    public PagerPageReporter(Function1 onPageChanged, PagerState pagerState, Continuation continuation) {
        super(2, continuation);
        this.onPageChanged = onPageChanged;
        this.pagerState = pagerState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope is unused, so only the captured callback and pager carry over to the copy.
        return new PagerPageReporter(this.onPageChanged, this.pagerState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PagerPageReporter reporter = (PagerPageReporter) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        reporter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int currentPage = this.pagerState.getCurrentPage();
        // The callback runs inside invokeSuspend, so an exception it throws fails this run.
        this.onPageChanged.invoke(new Integer(currentPage));
        return Unit.INSTANCE;
    }
}
