/*
 * Runs once as a coroutine body. When count is positive, it opens the menu and clears the picker,
 * selection, tag, photo list, preview and delete-dialog states it was given. It follows the same
 * pattern as ResetFormEffect but has no saved-photo, edit or progress state to touch.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class ResetSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int count;
    public final MutableState isMenuOpen;
    public final MutableState isPhotoPickerOpen;
    public final MutableState selectedIndex;
    public final MutableState tagText;
    public final MutableState photoList;
    public final MutableState previewUris;
    public final MutableState showDeleteDialog;

    /**
     * count is fixed at construction; zero or a negative value turns the body into a no-op.
     */
    public ResetSelectionEffect(int count, MutableState isMenuOpen, MutableState isPhotoPickerOpen, MutableState selectedIndex, MutableState tagText, MutableState photoList, MutableState previewUris, MutableState showDeleteDialog, Continuation continuation) {
        super(2, continuation);
        this.count = count;
        this.isMenuOpen = isMenuOpen;
        this.isPhotoPickerOpen = isPhotoPickerOpen;
        this.selectedIndex = selectedIndex;
        this.tagText = tagText;
        this.photoList = photoList;
        this.previewUris = previewUris;
        this.showDeleteDialog = showDeleteDialog;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Ignores the value argument and copies every captured state into a new instance for the
        // given continuation.
        return new ResetSelectionEffect(this.count, this.isMenuOpen, this.isPhotoPickerOpen, this.selectedIndex, this.tagText, this.photoList, this.previewUris, this.showDeleteDialog, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResetSelectionEffect resetSelectionEffect = (ResetSelectionEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resetSelectionEffect.invokeSuspend(unit);
        // The body never suspends, so Unit is returned once it finishes.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.count > 0) {
            List itemList = HomeScreenKt.getPhrases();
            this.isMenuOpen.setValue(Boolean.TRUE);
            // isPhotoPickerOpen, selectedIndex and showDeleteDialog are written through
            // HomeScreenKt.writeBooleanState with false. tagText, photoList and previewUris are
            // set straight to null.
            HomeScreenKt.writeBooleanState(this.isPhotoPickerOpen, false);
            HomeScreenKt.writeBooleanState(this.selectedIndex, false);
            this.tagText.setValue(null);
            this.photoList.setValue(null);
            this.previewUris.setValue(null);
            HomeScreenKt.writeBooleanState(this.showDeleteDialog, false);
        }
        return Unit.INSTANCE;
    }
}
