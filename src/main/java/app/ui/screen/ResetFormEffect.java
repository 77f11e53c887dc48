/*
 * Resets a group of Compose states shared with the home screen whenever count is positive. It
 * opens the menu; clears the picker, selection, tag text, photo list, edit and upload states; and
 * puts savedPhotoIndex back to 0. It runs once as a coroutine body, and with count zero or below
 * it changes nothing.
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

public final class ResetFormEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int count;
    public final MutableState isMenuOpen;
    public final MutableState isPhotoPickerOpen;
    public final MutableState selectedIndex;
    public final MutableState tagText;
    public final MutableState photoList;
    public final MutableState previewUris;
    public final MutableState savedPhotoPaths;
    public final MutableState editMode;
    public final MutableState uploadProgress;
    public final MutableState savedPhotoIndex;

    /**
     * Each MutableState is held by reference, so writes here reach whoever owns it; count is a
     * value fixed at construction.
     */
    public ResetFormEffect(int count, MutableState isMenuOpen, MutableState isPhotoPickerOpen, MutableState selectedIndex, MutableState tagText, MutableState photoList, MutableState previewUris, MutableState savedPhotoPaths, MutableState editMode, MutableState uploadProgress, MutableState savedPhotoIndex, Continuation continuation) {
        super(2, continuation);
        this.count = count;
        this.isMenuOpen = isMenuOpen;
        this.isPhotoPickerOpen = isPhotoPickerOpen;
        this.selectedIndex = selectedIndex;
        this.tagText = tagText;
        this.photoList = photoList;
        this.previewUris = previewUris;
        this.savedPhotoPaths = savedPhotoPaths;
        this.editMode = editMode;
        this.uploadProgress = uploadProgress;
        this.savedPhotoIndex = savedPhotoIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The first argument is ignored; a copy with the same captured states is bound to the new
        // continuation.
        return new ResetFormEffect(this.count, this.isMenuOpen, this.isPhotoPickerOpen, this.selectedIndex, this.tagText, this.photoList, this.previewUris, this.savedPhotoPaths, this.editMode, this.uploadProgress, this.savedPhotoIndex, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResetFormEffect resetFormEffect = (ResetFormEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so invoke runs it to the end and answers Unit.
        resetFormEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.count > 0) {
            List itemList = HomeScreenKt.getPhrases();
            this.isMenuOpen.setValue(Boolean.TRUE);
            // isPhotoPickerOpen and previewUris go through HomeScreenKt.writeBooleanState with
            // false. The others are set directly: null for the selection, text, list, edit and
            // upload states, and Boolean.FALSE for savedPhotoPaths.
            HomeScreenKt.writeBooleanState(this.isPhotoPickerOpen, false);
            this.selectedIndex.setValue(null);
            this.tagText.setValue(null);
            this.photoList.setValue(null);
            HomeScreenKt.writeBooleanState(this.previewUris, false);
            this.savedPhotoPaths.setValue(Boolean.FALSE);
            this.editMode.setValue(null);
            this.uploadProgress.setValue(null);
            // Boxed as Integer 0 rather than null, so after a reset this state holds 0, unlike the
            // neighbours cleared above.
            this.savedPhotoIndex.setValue(0);
        }
        return Unit.INSTANCE;
    }
}
