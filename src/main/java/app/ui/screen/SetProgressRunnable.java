/*
 * Carries a fixed progress and total into a Runnable that writes both into two Compose states when
 * run, progress first. Each new pair of values needs a new instance.
 */
package app.ui.screen;

import androidx.compose.runtime.MutableState;

public final class SetProgressRunnable implements Runnable {
    public final int progress;
    public final int total;
    public final MutableState savingProgress;
    public final MutableState savingTotal;

    public SetProgressRunnable(int progress, int total, MutableState savingProgress, MutableState savingTotal) {
        this.progress = progress;
        this.total = total;
        this.savingProgress = savingProgress;
        this.savingTotal = savingTotal;
    }

    @Override
    public final void run() {
        this.savingProgress.setValue(this.progress);
        this.savingTotal.setValue(this.total);
    }
}
