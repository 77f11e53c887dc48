/*
 * Runnable that dismisses whatever dialog is held in slot 0 of a shared one-element array,
 * skipping an empty slot. Every mode value, including 0 and 1, runs the same steps.
 */
package app.ui2;

import android.app.Dialog;
import android.app.ProgressDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogTask implements Runnable {
    public final int mode;
    /**
     * Because the array is shared with the code that creates the dialog, a dialog stored into slot
     * 0 after this task was built is still reached.
     */
    public final ProgressDialog[] dialogRef;

    public DismissDialogTask(ProgressDialog[] progressDialogArr, int i) {
        this.mode = i;
        this.dialogRef = progressDialogArr;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.dialogRef, "$dialogRef");
                Dialog dialog = this.dialogRef[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(this.dialogRef, "$dialogRef");
                Dialog dialog2 = this.dialogRef[0];
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(this.dialogRef, "$dialogRef");
                Dialog dialog3 = this.dialogRef[0];
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                break;
        }
    }
}
