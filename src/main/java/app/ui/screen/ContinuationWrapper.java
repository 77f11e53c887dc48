/*
 * Resumes a suspended QueryCollector.emit call by holding the owning collector and the resume
 * state, then passing itself back into emit when resumed.
 */
package app.ui.screen;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public QueryCollector collector;
    public Object result;
    public int label;
    public final QueryCollector this$0;

    public ContinuationWrapper(QueryCollector queryCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = queryCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before re-entry, and the resumed value is already stored in
        // result for emit to read.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
