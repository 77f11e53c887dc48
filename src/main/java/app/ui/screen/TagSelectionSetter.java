/*
 * Runs as a coroutine body that looks up tagUid in tags and, on a match, writes the index and uid
 * into the selection states, requests a scroll and clears pendingUidState. A null tagUid or a uid
 * not in the list changes nothing, so the pending uid survives until a run sees a list that
 * contains it. All four states belong to the caller.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;

import com.lorvito.app.data.model.TagItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

import java.util.Iterator;
import java.util.List;

/* Selects the tag with the pending uid once it is present in the list. */
public final class TagSelectionSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Uid to select; null makes the run a no-op.
     */
    public final String tagUid;
    public final MutableState selectedIndexState;
    public final MutableState selectedUidState;
    public final MutableState scrollRequestState;
    /**
     * List searched by this run; create passes the same reference on.
     */
    public final List<TagItem> tags;
    public final MutableState pendingUidState;

    public TagSelectionSetter(String tagUid, List<TagItem> tags, MutableState selectedIndexState,
            MutableState selectedUidState,
            MutableState scrollRequestState,
            MutableState pendingUidState, Continuation continuation) {
        super(2, continuation);
        this.tagUid = tagUid;
        this.tags = tags;
        this.selectedIndexState = selectedIndexState;
        this.selectedUidState = selectedUidState;
        this.scrollRequestState = scrollRequestState;
        this.pendingUidState = pendingUidState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TagSelectionSetter(this.tagUid, this.tags, this.selectedIndexState, this.selectedUidState,
                this.scrollRequestState,
                this.pendingUidState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TagSelectionSetter setter = (TagSelectionSetter) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String uid = this.tagUid;
        if (uid != null) {
            Iterator<TagItem> it = this.tags.iterator();
            int index = 0;
            // Linear search for the first equal uid: uids [a, b, c] with tagUid b give index 1,
            // and no match leaves -1. With duplicate uids the first one wins.
            while (true) {
                if (!it.hasNext()) {
                    index = -1;
                    break;
                }
                // areEqual accepts nulls, so an item whose uid is null never matches the non-null
                // uid.
                if (Intrinsics.areEqual(it.next().getUid(), uid)) {
                    break;
                }
                index++;
            }
            if (index >= 0) {
                Integer boxedIndex = new Integer(index);
                List sharedList = HomeScreenKt.getPhrases();
                // Index and uid are written together so both selection states point at the same
                // item.
                this.selectedIndexState.setValue(boxedIndex);
                this.selectedUidState.setValue(uid);
                // scrollRequestState is set through HomeScreenKt.writeBooleanState.
                HomeScreenKt.writeBooleanState(this.scrollRequestState, true);
                // Cleared last, and only after a match, so an unmatched uid stays pending for the
                // next run.
                this.pendingUidState.setValue(null);
            }
        }
        return Unit.INSTANCE;
    }
}
