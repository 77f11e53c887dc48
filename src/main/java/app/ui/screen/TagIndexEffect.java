/*
 * Keeps selectedIndex in step with searchQuery by finding the first tag whose title equals the
 * query, but only while search and the menu are both closed. A second check then drops a query
 * that matches no tag, clearing searchQuery and closing the photo picker. It runs once as a
 * coroutine body with the states and tag list it captured.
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

import java.util.Iterator;
import java.util.List;

public final class TagIndexEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState isSearchActive;
    public final MutableState isMenuOpen;
    public final MutableState searchQuery;
    public final List tags;
    public final MutableState selectedIndex;
    public final MutableState isPhotoPickerOpen;

    public TagIndexEffect(MutableState isSearchActive, MutableState isMenuOpen, MutableState searchQuery, List tags, MutableState selectedIndex, MutableState isPhotoPickerOpen, Continuation continuation) {
        super(2, continuation);
        this.isSearchActive = isSearchActive;
        this.isMenuOpen = isMenuOpen;
        this.searchQuery = searchQuery;
        this.tags = tags;
        this.selectedIndex = selectedIndex;
        this.isPhotoPickerOpen = isPhotoPickerOpen;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TagIndexEffect(this.isSearchActive, this.isMenuOpen, this.searchQuery, this.tags, this.selectedIndex, this.isPhotoPickerOpen, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TagIndexEffect tagIndexEffect = (TagIndexEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        tagIndexEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Skipped while search is active or the menu is open; otherwise a null query also resets
        // selectedIndex to null.
        if (!HomeScreenKt.readBooleanState(this.isSearchActive) && !HomeScreenKt.readBooleanState(this.isMenuOpen)) {
            String query = (String) this.searchQuery.getValue();
            Integer selected = null;
            if (query != null) {
                Iterator iterator = this.tags.iterator();
                int i = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        i = -1;
                        break;
                    }
                    // areEqual compares with equals and accepts null titles, and with duplicate
                    // titles the first one wins. For titles [A, B, C] and query B, i stops at 1.
                    if (Intrinsics.areEqual(((TagItem) iterator.next()).getTitle(), query)) {
                        break;
                    }
                    i++;
                }
                Integer boxedIndex = new Integer(i);
                // -1 means no match and becomes null, so query Z on the same list leaves
                // selectedIndex null.
                Integer validIndex = boxedIndex.intValue() >= 0 ? boxedIndex : null;
                if (validIndex != null) {
                    selected = validIndex;
                }
            }
            this.selectedIndex.setValue(selected);
        }
        // This check runs even when the lookup above was skipped, reading selectedIndex through
        // HomeScreenKt.getSelectedIndex. With query Z and the menu closed, it clears the query.
        if (this.searchQuery.getValue() != null && HomeScreenKt.getSelectedIndex(this.selectedIndex) == null && !HomeScreenKt.readBooleanState(this.isMenuOpen)) {
            this.searchQuery.setValue(null);
            HomeScreenKt.writeBooleanState(this.isPhotoPickerOpen, false);
        }
        return Unit.INSTANCE;
    }
}
