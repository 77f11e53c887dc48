package app.ui.screen;

import androidx.compose.runtime.MutableState;

/**
 * Writes progress, then total, into state when run. Both numbers are fixed at construction, so
 * running it later still writes the values captured then.
 */
public final class SetProgressRunnable implements Runnable {
    public final int $progress;
    public final int $total;
    public final MutableState $savingProgress$delegate;
    public final MutableState $savingTotal$delegate;

    public SetProgressRunnable(int progress, int total, MutableState savingProgress, MutableState savingTotal) {
        this.$progress = progress;
        this.$total = total;
        this.$savingProgress$delegate = savingProgress;
        this.$savingTotal$delegate = savingTotal;
    }

    @Override
    public final void run() {
        this.$savingProgress$delegate.setValue(this.$progress);
        this.$savingTotal$delegate.setValue(this.$total);
    }
}
