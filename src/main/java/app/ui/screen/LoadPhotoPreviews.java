/*
 * Turns a folder's encrypted photos into plain JPEG previews in the cache and returns their file
 * Uris. Run once as a coroutine body, it lists the folder under the app's files directory and
 * keeps only full-size photo files. It sorts them with SortComparator(2), decodes each through
 * EncryptedBitmapCache and writes it under cacheDir/photo_preview/<folderKey>. The result has one
 * Uri for each file that decoded and saved; the rest are left out.
 */
package app.ui.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.backup.SortComparator;
import app.zenvaro.EncryptedBitmapCache;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class LoadPhotoPreviews extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String folderKey;

    public LoadPhotoPreviews(Context context, String folderKey, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.folderKey = folderKey;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadPhotoPreviews(this.context, this.folderKey, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance bound to the given continuation and runs it with Unit, so the
        // value returned is the Uri list itself.
        return ((LoadPhotoPreviews) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        File[] listFiles = new File(this.context.getFilesDir(), "encrypted_photos/" + this.folderKey).listFiles();
        // listFiles gives null when the path is not a directory or cannot be read, and here that
        // yields an empty result rather than an error.
        if (listFiles == null) {
            return EmptyList.INSTANCE;
        }
        // 썸네일(_t.enc)을 뺀 암호화 사진 파일만 모은다
        ArrayList arrayList = new ArrayList();
        for (File file : listFiles) {
            String name = file.getName();
            boolean isPhoto = false;
            if (name.startsWith("photo_")) {
                String suffixName = file.getName();
                if (suffixName.endsWith(".enc")) {
                    String thumbName = file.getName();
                    // Any name containing _t.enc is dropped, not only one ending with it:
                    // photo_3.enc is kept, while photo_3_t.enc and img_3.enc are not.
                    if (StringsKt.indexOf(thumbName, "_t.enc", 0, false) < 0) {
                        isPhoto = true;
                    }
                }
            }
            if (isPhoto) {
                arrayList.add(file);
            }
        }
        List sorted = CollectionsKt.sortedWith(arrayList, new SortComparator(2));
        File previewDir = new File(this.context.getCacheDir(), "photo_preview/" + this.folderKey);
        previewDir.mkdirs();
        ArrayList previewUris = new ArrayList();
        int i = 0;
        for (Object item : sorted) {
            int nextIndex = i + 1;
            // i goes negative only after int overflow, and then the loop throws rather than
            // writing wrapped names.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            File encryptedFile = (File) item;
            Uri uri = null;
            try {
                Bitmap bitmap = EncryptedBitmapCache.instance.loadScaledBitmap(this.context, encryptedFile);
                if (bitmap != null) {
                    // The name uses position i in the sorted list, not in the result, so if the
                    // second file fails the previews are photo_0.jpg and photo_2.jpg. An existing
                    // file with the same name is overwritten.
                    File previewFile = new File(previewDir, "photo_" + i + ".jpg");
                    FileOutputStream stream = new FileOutputStream(previewFile);
                    try {
                        // Written as JPEG at quality 92. closeFinally closes the stream on both
                        // the normal and the throwing path and keeps the first error as the one
                        // thrown.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 92, stream);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            CloseableKt.closeFinally(stream, th);
                            throw th2;
                        }
                    }
                    CloseableKt.closeFinally(stream, null);
                    uri = Uri.fromFile(previewFile);
                }
            } catch (Exception e) {
            }
            // A null bitmap or any Exception for this file leaves uri null, so that file is
            // skipped and the loop goes on to the next one.
            if (uri != null) {
                previewUris.add(uri);
            }
            i = nextIndex;
        }
        return previewUris;
    }
}
