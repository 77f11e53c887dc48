package app.ui.screen;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * Effect body that resets the home screen's edit form. create must forward all eleven delegates in
 * constructor order. Otherwise a value lands in the wrong state holder.
 */
public final class ResetFormEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $count;
    public final MutableState $isMenuOpen$delegate;
    public final MutableState $isPhotoPickerOpen$delegate;
    public final MutableState $selectedIndex$delegate;
    public final MutableState $tagText$delegate;
    public final MutableState $photoList$delegate;
    public final MutableState $previewUris$delegate;
    public final MutableState $savedPhotoPaths$delegate;
    public final MutableState $editMode$delegate;
    public final MutableState $uploadProgress$delegate;
    public final MutableState $savedPhotoIndex$delegate;

    public ResetFormEffect(int count, MutableState isMenuOpen, MutableState isPhotoPickerOpen, MutableState selectedIndex, MutableState tagText, MutableState photoList, MutableState previewUris, MutableState savedPhotoPaths, MutableState editMode, MutableState uploadProgress, MutableState savedPhotoIndex, Continuation continuation) {
        super(2, continuation);
        this.$count = count;
        this.$isMenuOpen$delegate = isMenuOpen;
        this.$isPhotoPickerOpen$delegate = isPhotoPickerOpen;
        this.$selectedIndex$delegate = selectedIndex;
        this.$tagText$delegate = tagText;
        this.$photoList$delegate = photoList;
        this.$previewUris$delegate = previewUris;
        this.$savedPhotoPaths$delegate = savedPhotoPaths;
        this.$editMode$delegate = editMode;
        this.$uploadProgress$delegate = uploadProgress;
        this.$savedPhotoIndex$delegate = savedPhotoIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResetFormEffect(this.$count, this.$isMenuOpen$delegate, this.$isPhotoPickerOpen$delegate, this.$selectedIndex$delegate, this.$tagText$delegate, this.$photoList$delegate, this.$previewUris$delegate, this.$savedPhotoPaths$delegate, this.$editMode$delegate, this.$uploadProgress$delegate, this.$savedPhotoIndex$delegate, continuation);
    }

    /**
     * The value from invokeSuspend is dropped. Callers always get Unit.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResetFormEffect resetFormEffect = (ResetFormEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resetFormEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Runs only for a positive count. Flags get fixed booleans and nullable fields get null.
        // savedPhotoIndex goes back to 0 rather than null, so its readers get an int after a
        // reset.
        if (this.$count > 0) {
            List itemList = HomeScreenKt.getPhrases();
            this.$isMenuOpen$delegate.setValue(Boolean.TRUE);
            HomeScreenKt.setPhotoPickerOpen(this.$isPhotoPickerOpen$delegate, false);
            this.$selectedIndex$delegate.setValue(null);
            this.$tagText$delegate.setValue(null);
            this.$photoList$delegate.setValue(null);
            HomeScreenKt.setDeleteDialogOpen(this.$previewUris$delegate, false);
            this.$savedPhotoPaths$delegate.setValue(Boolean.FALSE);
            this.$editMode$delegate.setValue(null);
            this.$uploadProgress$delegate.setValue(null);
            this.$savedPhotoIndex$delegate.setValue(0);
        }
        return Unit.INSTANCE;
    }
}
