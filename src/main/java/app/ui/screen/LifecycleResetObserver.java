package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

/* Clears the home screen's transient card and selection state when the app leaves the foreground. */
public final class LifecycleResetObserver implements LifecycleEventObserver {
    public final MutableState skipFlybackState$delegate;
    public final MutableState cardVerifiedState$delegate;
    public final MutableState cardNfcMessageState$delegate;
    public final MutableState cardNfcSuccessState$delegate;
    public final MutableState selectedIndexState$delegate;
    public final MutableState selectedUidState$delegate;
    public final MutableState messageSelectedIndexState$delegate;
    public final MutableState homeMessageCardState$delegate;
    public final MutableState viewingPhotoUidState$delegate;
    public final MutableState viewingPhotoPageState$delegate;

    public LifecycleResetObserver(MutableState skipFlybackState, MutableState cardVerifiedState,
            MutableState cardNfcMessageState, MutableState cardNfcSuccessState,
            MutableState selectedIndexState, MutableState selectedUidState,
            MutableState messageSelectedIndexState, MutableState homeMessageCardState,
            MutableState viewingPhotoUidState, MutableState viewingPhotoPageState) {
        this.skipFlybackState$delegate = skipFlybackState;
        this.cardVerifiedState$delegate = cardVerifiedState;
        this.cardNfcMessageState$delegate = cardNfcMessageState;
        this.cardNfcSuccessState$delegate = cardNfcSuccessState;
        this.selectedIndexState$delegate = selectedIndexState;
        this.selectedUidState$delegate = selectedUidState;
        this.messageSelectedIndexState$delegate = messageSelectedIndexState;
        this.homeMessageCardState$delegate = homeMessageCardState;
        this.viewingPhotoUidState$delegate = viewingPhotoUidState;
        this.viewingPhotoPageState$delegate = viewingPhotoPageState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
            List sharedList = HomeScreenKt.getPhrases();
            this.skipFlybackState$delegate.setValue(Boolean.TRUE);
            Boolean no = Boolean.FALSE;
            this.cardVerifiedState$delegate.setValue(no);
            this.cardNfcMessageState$delegate.setValue(null);
            this.cardNfcSuccessState$delegate.setValue(no);
            // A null index and a null uid together mean no card is selected.
            this.selectedIndexState$delegate.setValue(null);
            this.selectedUidState$delegate.setValue(null);
            this.messageSelectedIndexState$delegate.setValue(no);
            this.homeMessageCardState$delegate.setValue(null);
            this.viewingPhotoUidState$delegate.setValue(null);
            // The photo viewer restarts from page 0 when it is opened again.
            this.viewingPhotoPageState$delegate.setValue(0);
        }
    }
}
