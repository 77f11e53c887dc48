/*
 * Runs as a coroutine body that turns the edit screen's states into the TagItem to store,
 * returning it straight from invokeSuspend. For a PRIVATE_PHOTO card it writes each picked Uri as
 * an encrypted full photo and thumbnail into a temporary directory, reusing already encrypted
 * files for preview Uris. It posts progress to the main thread through SetProgressRunnable. It
 * then swaps that directory in for the card's photo directory, keeping a backup for rollback. If
 * any photo or the swap fails it throws instead of returning, so no item is built. Other card
 * types pass the metadata map through unchanged.
 */
package app.ui.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.zenvaro.EncryptedBitmapCache;

import com.lorvito.app.data.model.CardType;

import com.lorvito.app.data.model.TagItem;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/* Encrypts the picked photos of a private photo card and builds the TagItem to save. */
public final class EncryptedPhotoSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    /**
     * Map with string keys holding the card's metadata; photo cards keep only its note entry.
     */
    public final MutableState metadata;
    public final MutableState modeState;
    public final MutableState photoCountState;
    public final MutableState photoUrisState;
    public final MutableState progressState;
    /**
     * Names the card's photo directories under filesDir and its preview cache under cacheDir.
     */
    public final String tagUid;
    /**
     * Item being edited, or null for a new card; supplies createdAt and the demo flag.
     */
    public final TagItem tagItem;
    public final MutableState titleState;

    public EncryptedPhotoSaver(Context context, String tagUid, TagItem tagItem, MutableState titleState,
            MutableState modeState, MutableState photoUrisState, MutableState photoCountState,
            MutableState progressState, MutableState metadataState, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.tagUid = tagUid;
        this.tagItem = tagItem;
        this.titleState = titleState;
        this.modeState = modeState;
        this.photoUrisState = photoUrisState;
        this.photoCountState = photoCountState;
        this.progressState = progressState;
        this.metadata = metadataState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EncryptedPhotoSaver(this.context, this.tagUid, this.tagItem, this.titleState,
                this.modeState,
                this.photoUrisState, this.photoCountState, this.progressState,
                this.metadata,
                continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Returns the TagItem itself, since the body never suspends.
        return ((EncryptedPhotoSaver) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A blank title falls back to the type label, so a title of "  " becomes typeLabel of the
        // current type.
        String title = (String) this.titleState.getValue();
        if (StringsKt.isBlank(title)) {
            title = null;
        }
        String label = title == null
                ? EditScreenComponentsKt.typeLabel(EditScreenComponentsKt.readType(this.modeState))
                : title;
        CardType type = EditScreenComponentsKt.readType(this.modeState);
        CardType cardType = CardType.PRIVATE_PHOTO;
        State metadataState = this.metadata;
        Map map;
        if (type == cardType) {
            List photoUris = EditScreenComponentsKt.readList(this.photoUrisState);
            // Progress writes go through the main looper, so those states change on the main
            // thread whichever thread runs this body.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            File targetDir = new File(this.context.getFilesDir(), "encrypted_photos/" + this.tagUid);
            File tmpDir = new File(this.context.getFilesDir(), "encrypted_photos_tmp/" + this.tagUid);
            File backupDir = new File(this.context.getFilesDir(), "encrypted_photos_bak/" + this.tagUid);
            // Anything left in tmp or backup from an earlier run is cleared, so only this run's
            // files get swapped in.
            FilesKt.deleteRecursively(tmpDir);
            FilesKt.deleteRecursively(backupDir);
            int sdkInt = Build.VERSION.SDK_INT;
            // Longest side allowed after sampling: 1280 px below API 28, 1920 px from API 28 on.
            int targetSize = sdkInt < 28 ? 1280 : 1920;
            // Older devices get smaller decodes and a short GC pause after each photo
            boolean lowMemory = sdkInt < 28;
            // All output goes to tmpDir first; targetDir is untouched until every photo has
            // succeeded.
            tmpDir.mkdirs();
            // The swap below renames tmp into encrypted_photos, which must exist for the first card
            targetDir.getParentFile().mkdirs();
            Iterator iterator = photoUris.iterator();
            boolean allSaved = true;
            int i = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // Files are numbered from 1: the third Uri (i = 2) becomes photo_003.enc and
                // photo_003_t.enc.
                int position = i + 1;
                // Guards against the index wrapping past Integer.MAX_VALUE.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                Uri uri = (Uri) next;
                // After the first failure the remaining Uris are skipped and post no progress, but
                // the loop still runs to the end.
                if (allSaved) {
                    // Progress reports the 1-based position out of the total Uri count.
                    mainHandler.post(new SetProgressRunnable(position, photoUris.size(), this.photoCountState, this.progressState));
                    try {
                        boolean copied = false;
                        if (EditScreenComponentsKt.isPhotoPreviewUri(this.context, this.tagUid, uri)) {
                            // Preview of an already encrypted photo: copy its files instead of encoding again
                            String lastPathSegment = uri.getLastPathSegment();
                            // Preview names count from 0 and encrypted files from 1: segment
                            // "photo_0.jpg" gives 0 and maps to photo_001.enc in targetDir.
                            Number previewNumber = lastPathSegment != null
                                    ? StringsKt.toIntOrNull(StringsKt.removeSuffix(
                                            StringsKt.removePrefix(lastPathSegment, "photo_"), ".jpg"))
                                    : null;
                            File encryptedFile = previewNumber != null
                                    ? new File(targetDir,
                                            "photo_" + StringsKt.padStart(String.valueOf(previewNumber.intValue() + 1), 3, '0')
                                                    + ".enc")
                                    : null;
                            // If the name does not parse or the file is gone, copied stays false
                            // and the Uri is decoded like a new photo.
                            if (encryptedFile != null && encryptedFile.exists()) {
                                String baseName = "photo_" + StringsKt.padStart(String.valueOf(position), 3, '0');
                                // Copies are renumbered to this run's position and overwrite any
                                // file of that name in tmpDir.
                                FilesKt.copyTo(encryptedFile, new File(tmpDir, baseName + ".enc"), true, 8192);
                                File thumbnailFile = new File(targetDir,
                                        StringsKt.removeSuffix(encryptedFile.getName(), ".enc") + "_t.enc");
                                if (thumbnailFile.exists()) {
                                    FilesKt.copyTo(thumbnailFile, new File(tmpDir, baseName + "_t.enc"), true, 8192);
                                } else {
                                    // Without a stored thumbnail, the full encrypted photo is
                                    // copied in its place, so this position still has both files.
                                    FilesKt.copyTo(encryptedFile, new File(tmpDir, baseName + "_t.enc"), true, 8192);
                                }
                                copied = true;
                            }
                        }
                        if (!copied) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first pass reads only the dimensions; the stream is then closed
                            // and reopened because decoding consumed it.
                            options.inJustDecodeBounds = true;
                            InputStream boundsStream = this.context.getContentResolver().openInputStream(uri);
                            if (boundsStream != null) {
                                try {
                                    BitmapFactory.decodeStream(boundsStream, null, options);
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(boundsStream, th);
                                    throw th;
                                }
                                CloseableKt.closeFinally(boundsStream, null);
                            }
                            // Sample size doubles until both sides fit targetSize. For example,
                            // 4000x3000 with 1920 goes 1, 2, 4, since 4000/2 = 2000 is still too
                            // wide, giving a decode of about 1000x750.
                            int sampleSize = 1;
                            while (options.outWidth / sampleSize > targetSize
                                    || options.outHeight / sampleSize > targetSize) {
                                sampleSize *= 2;
                            }
                            options.inSampleSize = sampleSize;
                            options.inJustDecodeBounds = false;
                            InputStream photoStream = this.context.getContentResolver().openInputStream(uri);
                            Bitmap bitmap = null;
                            if (photoStream != null) {
                                try {
                                    bitmap = BitmapFactory.decodeStream(photoStream, null, options);
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(photoStream, th);
                                    throw th;
                                }
                                CloseableKt.closeFinally(photoStream, null);
                            }
                            // A null bitmap, from an unreadable image or a null stream, marks the
                            // whole save failed.
                            if (bitmap == null) {
                                Log.e("LorviToSave", "Encrypt: photo[" + i + "] decode returned null");
                                allSaved = false;
                            } else {
                                ByteArrayOutputStream photoBytes = new ByteArrayOutputStream();
                                // The full photo is re-encoded as JPEG at quality 92 before
                                // encryption.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 92, photoBytes);
                                byte[] byteArray = photoBytes.toByteArray();
                                String baseName = "photo_" + StringsKt.padStart(String.valueOf(position), 3, '0');
                                EncryptedBitmapCache cache = EncryptedBitmapCache.instance;
                                cache.encryptToFile(this.context, byteArray, new File(tmpDir, baseName + ".enc"));
                                int minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
                                Bitmap scaledBitmap;
                                // Thumbnails scale the short side to 300 px: 1000x750 gives scale
                                // 0.4 and 400x300. Images whose short side is 300 or less reuse
                                // the full JPEG bytes. Math.max keeps each side at least 1.
                                if (minSide <= 300) {
                                    scaledBitmap = null;
                                } else {
                                    float scale = (float) 300 / minSide;
                                    scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                                            Math.max(1, (int) (bitmap.getWidth() * scale)),
                                            Math.max(1, (int) (bitmap.getHeight() * scale)),
                                            true);
                                }
                                if (scaledBitmap != null) {
                                    ByteArrayOutputStream thumbnailBytes = new ByteArrayOutputStream();
                                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 92, thumbnailBytes);
                                    // The scaled copy is recycled once its bytes are taken;
                                    // byteArray now holds the thumbnail instead of the full photo.
                                    scaledBitmap.recycle();
                                    byteArray = thumbnailBytes.toByteArray();
                                }
                                cache.encryptToFile(this.context, byteArray,
                                        new File(tmpDir,
                                                "photo_" + StringsKt.padStart(String.valueOf(position), 3, '0') + "_t.enc"));
                                bitmap.recycle();
                                if (lowMemory) {
                                    System.gc();
                                    Thread.sleep(50L);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, whether from opening, decoding, encrypting or copying,
                        // fails this photo and thus the whole save.
                        Log.e("LorviToSave", "Encrypt: photo[" + i + "] EXCEPTION", e);
                        allSaved = false;
                    }
                }
                i = position;
            }
            // On failure the target directory is never touched, so the previously saved photos
            // stay as they were, and the save fails below.
            boolean swapped = false;
            if (!allSaved) {
                Log.e("LorviToSave", "Encrypt: FAILED, discard tmp");
                FilesKt.deleteRecursively(tmpDir);
            } else {
                // Swap the new directory in, keeping the old one as a backup until the swap worked
                boolean backupFailed = false;
                // With no earlier photos there is nothing to back up, and the new directory is
                // simply renamed in.
                if (targetDir.exists()) {
                    File parentFile = backupDir.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    // If the old directory cannot be moved aside, the new files are dropped and
                    // the old ones kept; swapped stays false, so the save throws.
                    if (!targetDir.renameTo(backupDir)) {
                        FilesKt.deleteRecursively(tmpDir);
                        Log.e("LorviToSave", "Encrypt: backup FAILED, keep old data");
                        backupFailed = true;
                    }
                }
                if (!backupFailed) {
                    // When the first rename fails and a backup exists, targetDir is cleared and
                    // the rename retried once. If that fails too, or there is no backup, the
                    // backup is moved back and tmpDir is discarded.
                    if (!tmpDir.renameTo(targetDir) && (!backupDir.exists()
                            || !FilesKt.deleteRecursively(targetDir) || !tmpDir.renameTo(targetDir))) {
                        if (backupDir.exists()) {
                            backupDir.renameTo(targetDir);
                        }
                        FilesKt.deleteRecursively(tmpDir);
                        Log.e("LorviToSave", "Encrypt: replace dir FAILED, rolled back");
                    } else {
                        // The backup is deleted only after the new directory is in place.
                        FilesKt.deleteRecursively(backupDir);
                        swapped = true;
                    }
                }
            }
            // The preview cache for this card is removed whether or not the save worked.
            FilesKt.deleteRecursively(
                    new File(this.context.getCacheDir(), "photo_preview/" + this.tagUid));
            // The card is saved only with the photos now on disk; the caller reports the failure.
            if (!swapped) {
                throw new IllegalStateException("Encrypt: photos not saved");
            }
            // Photo cards keep only a note and photoCount, the number of picked URIs.
            Pair[] pairs = new Pair[2];
            // A missing note is stored as an empty string.
            String note = (String) ((Map) metadataState.getValue()).get("note");
            pairs[0] = new Pair("note", note == null ? "" : note);
            pairs[1] = new Pair("photoCount",
                    String.valueOf(((List) this.photoUrisState.getValue()).size()));
            // mapCapacity(2) sizes the map for two entries, and LinkedHashMap keeps note before
            // photoCount.
            LinkedHashMap photoMetadata = new LinkedHashMap(MapsKt.mapCapacity(2));
            MapsKt.putAll(photoMetadata, pairs);
            map = photoMetadata;
        } else {
            // Other card types store the metadata map as it is.
            map = (Map) metadataState.getValue();
        }
        TagItem previousItem = this.tagItem;
        // The type comes from modeState's raw value. createdAt is carried over from the edited
        // item or set to now, and the following timestamp is always now. The demo flag can only be
        // true when an existing item has it.
        TagItem savedItem = new TagItem(this.tagUid,
                (CardType) this.modeState.getValue(), label, "",
                map, null, previousItem != null ? previousItem.getCreatedAt() : System.currentTimeMillis(),
                System.currentTimeMillis(), "",
                previousItem != null && previousItem.isDemo());
        return savedItem;
    }
}
