/*
 * Listens to a LifecycleOwner and, on ON_PAUSE or ON_STOP, writes fixed values into all ten
 * MutableStates it was given; every other event is ignored. The states belong to the caller, so
 * the reset shows up wherever they are read. Because the values are constants, running the reset
 * for both pause and stop gives the same result as running it once.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

/* Clears the home screen's transient card and selection state when the app leaves the foreground. */
public final class LifecycleResetObserver implements LifecycleEventObserver {
    /**
     * Set to true on reset; the other nine are cleared to null, false or page 0.
     */
    public final MutableState skipFlybackState;
    public final MutableState cardVerifiedState;
    public final MutableState cardNfcMessageState;
    public final MutableState cardNfcSuccessState;
    public final MutableState selectedIndexState;
    public final MutableState selectedUidState;
    /**
     * Holds a Boolean; reset writes false here, not null.
     */
    public final MutableState messageSelectedIndexState;
    public final MutableState homeMessageCardState;
    public final MutableState viewingPhotoUidState;
    public final MutableState viewingPhotoPageState;

    public LifecycleResetObserver(MutableState skipFlybackState, MutableState cardVerifiedState,
            MutableState cardNfcMessageState, MutableState cardNfcSuccessState,
            MutableState selectedIndexState, MutableState selectedUidState,
            MutableState messageSelectedIndexState, MutableState homeMessageCardState,
            MutableState viewingPhotoUidState, MutableState viewingPhotoPageState) {
        this.skipFlybackState = skipFlybackState;
        this.cardVerifiedState = cardVerifiedState;
        this.cardNfcMessageState = cardNfcMessageState;
        this.cardNfcSuccessState = cardNfcSuccessState;
        this.selectedIndexState = selectedIndexState;
        this.selectedUidState = selectedUidState;
        this.messageSelectedIndexState = messageSelectedIndexState;
        this.homeMessageCardState = homeMessageCardState;
        this.viewingPhotoUidState = viewingPhotoUidState;
        this.viewingPhotoPageState = viewingPhotoPageState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Handling ON_PAUSE as well as ON_STOP makes the reset happen at whichever of the two
        // arrives first.
        if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
            List sharedList = HomeScreenKt.getPhrases();
            this.skipFlybackState.setValue(Boolean.TRUE);
            Boolean no = Boolean.FALSE;
            this.cardVerifiedState.setValue(no);
            this.cardNfcMessageState.setValue(null);
            this.cardNfcSuccessState.setValue(no);
            this.selectedIndexState.setValue(null);
            this.selectedUidState.setValue(null);
            this.messageSelectedIndexState.setValue(no);
            this.homeMessageCardState.setValue(null);
            this.viewingPhotoUidState.setValue(null);
            // Page index goes back to the first page, 0.
            this.viewingPhotoPageState.setValue(0);
        }
    }
}
