/*
 * Runnable with two roles chosen by constructor. Mode 0 is the restore worker: it posts a
 * dialog-creating ProgressDialogTask to the main looper and blocks on a latch until the dialog
 * exists. It then decrypts the backup bytes with the password, saves every decrypted item through
 * tagRepo, and posts a RestoreResultTask with the outcome. Mode 1 is the main-thread handler for
 * unexpected exceptions: it dismisses the dialog, toasts the exception message and reports false.
 * Mode 0 must run off the main thread, because it waits there for a task that only the main thread
 * can run.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lorvito.app.MainActivity;

import app.backup.BackupCrypto;
import app.callbacks.SettingsCallback;
import app.repository.TagRepository;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RestoreTask implements Runnable {
    public final int mode;
    /**
     * payload and extra have loose types because their meaning depends on mode: the backup bytes
     * and password in mode 0, the dialog array and the exception in mode 1.
     */
    public final Object payload;
    public final MainActivity activity;
    public final Serializable extra;
    public final Function1 onResult;

    public RestoreTask(MainActivity mainActivity, byte[] data, String password, RestoreCallback onResult) {
        this.mode = 0;
        this.activity = mainActivity;
        this.payload = data;
        this.extra = password;
        this.onResult = onResult;
    }

    public RestoreTask(ProgressDialog[] progressDialogArr, MainActivity mainActivity, Exception exc, Function1 onResult) {
        this.mode = 1;
        this.payload = progressDialogArr;
        this.activity = mainActivity;
        this.extra = exc;
        this.onResult = onResult;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Function1 function1 = this.onResult;
        MainActivity mainActivity = this.activity;
        Object obj = this.payload;
        switch (i) {
            case 0:
                byte[] data = (byte[]) obj;
                String password = (String) this.extra;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(data, "$data");
                Intrinsics.checkNotNullParameter(password, "$password");
                Intrinsics.checkNotNullParameter(function1, "$onResult");
                final Handler handler = new Handler(Looper.getMainLooper());
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // One-element array, so the dialog created on the main thread can be handed back
                // to this worker and to the tasks posted later.
                final ProgressDialog[] progressDialogArr = {null};
                handler.post(new ProgressDialogTask(mainActivity, progressDialogArr, countDownLatch, 1));
                // wait until the progress dialog is shown on the main thread
                try {
                    countDownLatch.await();
                } catch (InterruptedException interrupted) {
                    // sneakyThrow rethrows the InterruptedException unchanged even though run
                    // declares no checked exceptions; the outer throw is never reached.
                    throw sneakyThrow(interrupted);
                }
                try {
                    // The SettingsCallback receives the handler and the dialog slot while
                    // decryption runs. Items are saved only after decryption returns, so a failed
                    // decryption saves nothing.
                    List listDecryptBackup = BackupCrypto.decryptBackup(mainActivity, data, password, new SettingsCallback(3, handler, progressDialogArr));
                    TagRepository tagRepository = mainActivity.tagRepo;
                    if (tagRepository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                        throw null;
                    }
                    tagRepository.saveAll(listDecryptBackup);
                    handler.post(new RestoreResultTask(progressDialogArr, mainActivity, function1, 0));
                    return;
                } catch (IllegalArgumentException ignored) {
                    handler.post(new RestoreResultTask(progressDialogArr, mainActivity, function1, 1));
                    return;
                } catch (Exception e) {
                    handler.post(new RestoreTask(progressDialogArr, mainActivity, e, function1));
                    return;
                }
            default:
                ProgressDialog[] progressDialogArr2 = (ProgressDialog[]) obj;
                Exception exc = (Exception) this.extra;
                Intrinsics.checkNotNullParameter(progressDialogArr2, "$dialogRef");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(exc, "$e");
                Intrinsics.checkNotNullParameter(function1, "$onResult");
                try {
                    ProgressDialog progressDialog = progressDialogArr2[0];
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ignored2) {
                }
                Toast.makeText(mainActivity, "恢复失败：" + exc.getMessage(), Toast.LENGTH_SHORT).show();
                function1.invoke(Boolean.FALSE);
                return;
        }
    }

    /**
     * Erasure makes the cast unchecked at runtime, so the Throwable is thrown as it is; at the
     * call site T is inferred as RuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
