/*
 * Runnable that creates, shows and publishes a non-cancelable ProgressDialog for a waiting thread.
 * It stores the dialog in slot 0 of the shared array and only then counts down the latch, so a
 * thread blocked in await can rely on the slot being filled. Mode 0 builds a spinner dialog; any
 * other mode builds a horizontal bar dialog with a range of 0 to 100.
 */
package app.ui2;

import android.app.ProgressDialog;

import com.lorvito.app.MainActivity;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialogTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final ProgressDialog[] dialogRef;
    public final CountDownLatch latch;

    public ProgressDialogTask(MainActivity mainActivity, ProgressDialog[] progressDialogArr, CountDownLatch countDownLatch, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.dialogRef = progressDialogArr;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        int i = this.mode;
        MainActivity mainActivity = this.activity;
        CountDownLatch countDownLatch = this.latch;
        ProgressDialog[] progressDialogArr = this.dialogRef;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(progressDialogArr, "$dialogRef");
                Intrinsics.checkNotNullParameter(countDownLatch, "$latch");
                // The dialog takes the activity as its context and has to be shown on the UI
                // thread; RestoreTask posts this task to the main looper for that reason.
                ProgressDialog progressDialog = new ProgressDialog(mainActivity);
                progressDialog.setTitle("正在导出备份");
                progressDialog.setMessage("正在加密数据…");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The back key cannot close the dialog, so it stays until code dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialogArr[0] = progressDialog;
                // countDown comes after the store, and the latch's happens-before guarantee makes
                // slot 0 visible to the thread returning from await.
                countDownLatch.countDown();
                break;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(progressDialogArr, "$dialogRef");
                Intrinsics.checkNotNullParameter(countDownLatch, "$latch");
                ProgressDialog progressDialog2 = new ProgressDialog(mainActivity);
                progressDialog2.setTitle("正在恢复备份");
                progressDialog2.setMessage("密钥派生中…");
                progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog2.setMax(100);
                progressDialog2.setCancelable(false);
                progressDialog2.show();
                progressDialogArr[0] = progressDialog2;
                countDownLatch.countDown();
                break;
        }
    }
}
