/*
 * Runs as a coroutine body that checks the preference first_launch_done, which reads as false when
 * absent, and while it is false inserts nine sample tags through the activity's tag repository. It
 * then decodes bundled demo photos from assets, re-encodes them as JPEG and stores them encrypted
 * in the folder named after the third sample's id. Only after all of that does it set the flag,
 * record a launch time and bump the Compose counter tagVersion. create and invoke follow the
 * Kotlin suspend-lambda protocol: each call builds a fresh instance bound to the same activity and
 * state, and invokeSuspend does all the work without ever suspending.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.compose.runtime.MutableState;

import app.zenvaro.EncryptedBitmapCache;

import com.lorvito.app.MainActivity;
import com.lorvito.app.data.model.TagItem;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import com.lorvito.app.data.model.CardType;
import app.repository.TagRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Seeds the demo tags and the encrypted demo photos once, on the first launch.
 */
public final class FirstLaunchSeeder extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Compose state holding an Integer counter that is raised by one after seeding, so anything
     * reading it sees a new value.
     */
    public final MutableState tagVersion;
    /**
     * Supplies the preferences, the tag repository, the private files directory and the assets
     * used below.
     */
    public final MainActivity activity;

    public FirstLaunchSeeder(MainActivity activity, MutableState<Integer> tagVersion, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope plus the continuation.
        super(2, continuation);
        this.activity = activity;
        this.tagVersion = tagVersion;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the captured activity and state carry over to the
        // new instance.
        return new FirstLaunchSeeder(this.activity, this.tagVersion, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for this continuation and starts it with Unit, since the body
        // takes no real input.
        return ((FirstLaunchSeeder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure; on a normal start the value is
        // Unit and nothing happens.
        ResultKt.throwOnFailure($result);
        // One timestamp shared by every sample tag, so all nine get equal time values.
        long now = System.currentTimeMillis();
        MainActivity mainActivity = this.activity;
        // When the flag is already true the whole block is skipped and the method just returns
        // Unit.
        if (!mainActivity.getPrefs().getBoolean("first_launch_done", false)) {
            TagRepository tagRepository = mainActivity.tagRepo;
            if (tagRepository == null) {
                // tagRepo is a late-initialized property read fresh before every insert. If it is
                // unset, this throws before the flag is written, so the flag stays false.
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            // Each sample gets a fixed id SMPLnnn…N whose last digit runs 1 to 9, a matching
            // card_bg_N.jpg name and a per-type map of field values.
            tagRepository.insert(new TagItem("SMPL000000000001", CardType.BANK_CARD, "银行卡示例", "", MapsKt.mapOf(new Pair("cardNumber", "6225 **** **** 1234"), new Pair("password", "********"), new Pair("branch", "示例分行"), new Pair("note", "示例钥匙卡未加密")), null, now, now, "card_bg_1.jpg", true));
            TagRepository tagRepository2 = mainActivity.tagRepo;
            if (tagRepository2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            tagRepository2.insert(new TagItem("SMPL000000000002", CardType.PASSWORD, "通用密码示例", "", MapsKt.mapOf(new Pair("password", "12345678"), new Pair("note", "示例钥匙卡未加密")), null, now, now, "card_bg_2.jpg", true));
            TagRepository tagRepository3 = mainActivity.tagRepo;
            if (tagRepository3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            // This sample's id, SMPL000000000003, is the folder name the demo photos are written
            // under below.
            tagRepository3.insert(new TagItem("SMPL000000000003", CardType.PRIVATE_PHOTO, "私密照片示例", "", MapsKt.mapOf(new Pair("note", "这是示例私密照片"), new Pair("photoCount", "4")), null, now, now, "card_bg_3.jpg", true));
            TagRepository tagRepository4 = mainActivity.tagRepo;
            if (tagRepository4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            tagRepository4.insert(new TagItem("SMPL000000000004", CardType.WIFI, "WiFi示例", "", MapsKt.mapOf(new Pair("password", "wifi12345678"), new Pair("note", "示例钥匙卡未加密")), null, now, now, "card_bg_4.jpg", true));
            TagRepository tagRepository5 = mainActivity.tagRepo;
            if (tagRepository5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            tagRepository5.insert(new TagItem("SMPL000000000005", CardType.ACCOUNT, "账号密码示例", "", MapsKt.mapOf(new Pair("account", "demo@example.com"), new Pair("password", "Abc12345"), new Pair("note", "示例钥匙卡未加密")), null, now, now, "card_bg_5.jpg", true));
            TagRepository tagRepository6 = mainActivity.tagRepo;
            if (tagRepository6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            tagRepository6.insert(new TagItem("SMPL000000000006", CardType.INSURANCE, "证件示例", "", MapsKt.mapOf(new Pair("docNumber", "110101199001011234"), new Pair("name", "示例姓名"), new Pair("note", "示例钥匙卡未加密")), null, now, now, "card_bg_6.jpg", true));
            TagRepository tagRepository7 = mainActivity.tagRepo;
            if (tagRepository7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            tagRepository7.insert(new TagItem("SMPL000000000007", CardType.DIGITAL_CURRENCY, "数字货币示例", "", MapsKt.mapOf(new Pair("address", "0x1234...5678"), new Pair("password", "********"), new Pair("note", "示例钥匙卡未加密")), null, now, now, "card_bg_7.jpg", true));
            TagRepository tagRepository8 = mainActivity.tagRepo;
            if (tagRepository8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            tagRepository8.insert(new TagItem("SMPL000000000008", CardType.E_WALLET, "网银示例", "", MapsKt.mapOf(new Pair("account", "demo_account"), new Pair("password", "bank12345"), new Pair("note", "示例钥匙卡未加密")), null, now, now, "card_bg_8.jpg", true));
            TagRepository tagRepository9 = mainActivity.tagRepo;
            if (tagRepository9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagRepo");
                throw null;
            }
            tagRepository9.insert(new TagItem("SMPL000000000009", CardType.STOCK, "贵州茅台", "", MapsKt.mapOf(new Pair("relation", "1000股"), new Pair("date", "2025-06-01"), new Pair("phone", "12.50元"), new Pair("note", "示例钥匙卡未加密")), null, now, now, "card_bg_9.jpg", true));
            File photoDir = new File(mainActivity.getFilesDir(), "encrypted_photos/SMPL000000000003");
            // The return value is ignored; if the folder cannot be made, each file write fails and
            // is swallowed per photo.
            photoDir.mkdirs();
            // Tries demo_photo_1.jpg through demo_photo_6.jpg, one at a time, each in its own try
            // block.
            for (int i = 1; i < 7; i++) {
                try {
                    InputStream asset = mainActivity.getAssets().open("demo_photos/demo_photo_" + i + ".jpg");
                    Bitmap bitmap;
                    try {
                        // decodeStream returns null for data it cannot decode. The compress call
                        // then throws NullPointerException, which the catch below absorbs.
                        bitmap = BitmapFactory.decodeStream(asset);
                    } catch (Throwable th) {
                        // Closes the stream while keeping the decode error as the one thrown.
                        CloseableKt.closeFinally(asset, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(asset, null);
                    ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();
                    // Re-encodes at JPEG quality 92. The bitmap is recycled only after its bytes
                    // are in jpegOut, and must not be touched afterwards.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 92, jpegOut);
                    bitmap.recycle();
                    // padStart widens the index to three digits, so i = 3 gives photo_003.enc.
                    File photoFile = new File(photoDir, "photo_" + StringsKt.padStart(String.valueOf(i), 3, '0') + ".enc");
                    EncryptedBitmapCache encryptedBitmapCache = EncryptedBitmapCache.instance;
                    byte[] byteArray = jpegOut.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                    encryptedBitmapCache.encryptToFile(mainActivity, byteArray, photoFile);
                } catch (Exception e) {
                    // a missing or unreadable demo photo is skipped
                }
            }
            SharedPreferences.Editor editor = mainActivity.getPrefs().edit();
            editor.putBoolean("first_launch_done", true);
            // Read again here rather than reusing now, so it is taken after all inserts and photo
            // writes.
            editor.putLong("first_launch_time", System.currentTimeMillis());
            // apply writes asynchronously, but the in-memory values are visible to later getPrefs
            // reads at once.
            editor.apply();
            // Replaces the state with a new boxed value, for example 0 becomes 1, which prompts
            // Compose readers of tagVersion to recompose.
            this.tagVersion.setValue(Integer.valueOf((Integer) this.tagVersion.getValue() + 1));
        }
        return Unit.INSTANCE;
    }
}
