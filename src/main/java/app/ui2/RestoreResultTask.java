/*
 * Main-thread end of a restore. It dismisses the progress dialog held in slot 0 of the shared
 * array, shows a toast and reports the outcome through onResult. Mode 0 is the success path and
 * passes true; any other mode is the failure path and passes false. RestoreTask posts mode 1 when
 * the restore throws IllegalArgumentException.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lorvito.app.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RestoreResultTask implements Runnable {
    public final MainActivity activity;
    public final Function1 onResult;
    public final int mode;
    public final ProgressDialog[] dialogRef;

    public RestoreResultTask(ProgressDialog[] progressDialogArr, MainActivity mainActivity, Function1 function1, int i) {
        this.mode = i;
        this.dialogRef = progressDialogArr;
        this.activity = mainActivity;
        this.onResult = function1;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ProgressDialog[] progressDialogArr = this.dialogRef;
        MainActivity mainActivity = this.activity;
        Function1 function1 = this.onResult;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(progressDialogArr, "$dialogRef");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(function1, "$onResult");
                // Any exception from dismiss is swallowed so the toast and the callback still run.
                try {
                    ProgressDialog progressDialog = progressDialogArr[0];
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                // The longer success text gets a long toast; the failure toast is short.
                Toast.makeText(mainActivity, "恢复成功！请拿任意已绑定钥匙卡碰一下验证", Toast.LENGTH_LONG).show();
                // onResult runs after the toast is queued, on the same thread that ran this task.
                function1.invoke(Boolean.TRUE);
                return;
            default:
                Intrinsics.checkNotNullParameter(progressDialogArr, "$dialogRef");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(function1, "$onResult");
                try {
                    ProgressDialog progressDialog2 = progressDialogArr[0];
                    if (progressDialog2 != null) {
                        progressDialog2.dismiss();
                    }
                } catch (Exception ignored2) {
                }
                // For other exceptions RestoreTask shows its own failure toast with the exception
                // text instead of this fixed message.
                Toast.makeText(mainActivity, "密码错误或文件损坏", Toast.LENGTH_SHORT).show();
                function1.invoke(Boolean.FALSE);
                return;
        }
    }
}
