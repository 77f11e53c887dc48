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
 * Effect body that clears the home screen's selection and dialog state. create passes on the
 * captured delegates unchanged, so every run writes to the same state holders.
 */
public final class ResetSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $count;
    public final MutableState $isMenuOpen$delegate;
    public final MutableState $isPhotoPickerOpen$delegate;
    public final MutableState $selectedIndex$delegate;
    public final MutableState $tagText$delegate;
    public final MutableState $photoList$delegate;
    public final MutableState $previewUris$delegate;
    public final MutableState $showDeleteDialog$delegate;

    public ResetSelectionEffect(int count, MutableState isMenuOpen, MutableState isPhotoPickerOpen, MutableState selectedIndex, MutableState tagText, MutableState photoList, MutableState previewUris, MutableState showDeleteDialog, Continuation continuation) {
        super(2, continuation);
        this.$count = count;
        this.$isMenuOpen$delegate = isMenuOpen;
        this.$isPhotoPickerOpen$delegate = isPhotoPickerOpen;
        this.$selectedIndex$delegate = selectedIndex;
        this.$tagText$delegate = tagText;
        this.$photoList$delegate = photoList;
        this.$previewUris$delegate = previewUris;
        this.$showDeleteDialog$delegate = showDeleteDialog;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResetSelectionEffect(this.$count, this.$isMenuOpen$delegate, this.$isPhotoPickerOpen$delegate, this.$selectedIndex$delegate, this.$tagText$delegate, this.$photoList$delegate, this.$previewUris$delegate, this.$showDeleteDialog$delegate, continuation);
    }

    /**
     * The value from invokeSuspend is dropped. Callers always get Unit.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResetSelectionEffect resetSelectionEffect = (ResetSelectionEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resetSelectionEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A count of zero or below leaves every state untouched. Any positive count resets all of
        // them in one pass: the menu flag is set to true, and the tag, photo and preview values
        // are set to null.
        if (this.$count > 0) {
            List itemList = HomeScreenKt.getPhrases();
            this.$isMenuOpen$delegate.setValue(Boolean.TRUE);
            HomeScreenKt.setMenuOpen(this.$isPhotoPickerOpen$delegate, false);
            HomeScreenKt.setPhotoPickerOpen(this.$selectedIndex$delegate, false);
            this.$tagText$delegate.setValue(null);
            this.$photoList$delegate.setValue(null);
            this.$previewUris$delegate.setValue(null);
            HomeScreenKt.setDeleteDialogOpen(this.$showDeleteDialog$delegate, false);
        }
        return Unit.INSTANCE;
    }
}
