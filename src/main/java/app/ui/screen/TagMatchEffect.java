/*
 * Marks hasMatch true when the captured query equals the given tag's title; it runs once as a
 * coroutine body.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;

import com.lorvito.app.data.model.TagItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class TagMatchEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String query;
    public final TagItem tag;
    public final MutableState hasMatch;

    public TagMatchEffect(String query, TagItem tag, MutableState hasMatch, Continuation continuation) {
        super(2, continuation);
        this.query = query;
        this.tag = tag;
        this.hasMatch = hasMatch;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TagMatchEffect(this.query, this.tag, this.hasMatch, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a copy bound to the continuation and returns its body's result, which is Unit.
        return ((TagMatchEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A null query never matches, even a tag whose title is null. hasMatch is only ever set to
        // TRUE here, so a mismatch leaves any earlier value in place.
        if (this.query != null && Intrinsics.areEqual(this.query, this.tag.getTitle())) {
            this.hasMatch.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
