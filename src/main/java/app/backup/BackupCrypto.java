/*
 * Builds and restores a password-protected backup of tag records and their photos. encryptBackup
 * derives an AES key from the password with PBKDF2 over a random salt and serializes the tag list
 * to JSON. It seals the JSON and each photo separately with AES-GCM, each under its own fresh
 * 12-byte IV, and writes every field big-endian into one byte array. decryptBackup walks the same
 * layout with bounds checks and rebuilds the key from the stored salt. It then decrypts and checks
 * each record and rewrites the photos into per-tag folders under the app's files directory. Before
 * sealing, frameWithTag prefixes each record with a tag tied to its position and names, and
 * verifyTagAndStrip rejects a record whose tag does not match where it was read.
 */
package app.backup;

import app.zenvaro.EncryptedBitmapCache;

import handlers.BackupJsonConfig;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import com.lorvito.app.MainActivity;
import com.lorvito.app.data.model.TagItem;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;


import app.callbacks.SettingsCallback;

public abstract class BackupCrypto {
    /**
     * One shared serializer, configured by BackupJsonConfig, is used for both encoding and
     * decoding, so both sides read and write the same JSON format.
     */
    public static final Json json = JsonKt.Json(Json.Default, BackupJsonConfig.JSON_CONFIG);

    /**
     * Runs PBKDF2-HMAC-SHA256 for 600000 iterations to produce 256 bits, then wraps them as an AES
     * key. The same password and salt always give the same key, which is how decryptBackup
     * recovers it from the salt stored in the header. Checked exceptions leave as unchecked ones
     * through rethrowUnchecked.
     */
    public static SecretKeySpec deriveKey(String password, byte[] salt) {
        try {
            char[] passwordChars = password.toCharArray();
            PBEKeySpec keySpec = new PBEKeySpec(passwordChars, salt, 600000, 256);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            byte[] encoded = secretKeyFactory.generateSecret(keySpec).getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
            // Wipes the spec's internal password copy once the key bytes have been extracted.
            keySpec.clearPassword();
            return secretKeySpec;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Layout: "TAPM", version (u16), salt (16), JSON IV (12), JSON length (i32), encrypted JSON,
     * photo count (i32), then per photo: tag id, file name, IV (12), length (i32), encrypted data.
     */
    public static byte[] encryptBackup(MainActivity activity, List tags, String password) {
        try {
            // A fresh 16-byte salt for each backup is written in clear into the header, so a
            // restore can derive the key again.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            SecretKeySpec key = deriveKey(password, salt);
            ArrayList photoEntries = new ArrayList();
            Iterator tagIterator = tags.iterator();
            while (tagIterator.hasNext()) {
                TagItem tag = (TagItem) tagIterator.next();
                // Each tag's photos are listed from encrypted_photos/<uid>. listFiles returns null
                // when the folder is missing or unreadable, and such a tag then adds no photo
                // entries.
                File[] files = new File(activity.getFilesDir(), "encrypted_photos/" + tag.getUid()).listFiles();
                if (files != null) {
                    ArrayList photoFiles = new ArrayList();
                    for (File file : files) {
                        String name = file.getName();
                        if (name.startsWith("photo_")) {
                            photoFiles.add(file);
                        }
                    }
                    // Sorting by name with mode 0 fixes the entry order, which in turn fixes the
                    // index that goes into each photo's frame tag.
                    Iterator photoIterator = ((List) CollectionsKt.sortedWith(photoFiles, new SortComparator(0))).iterator();
                    while (photoIterator.hasNext()) {
                        String photoName = ((File) photoIterator.next()).getName();
                        photoEntries.add(new Pair(tag.getUid(), photoName));
                    }
                }
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Charset charset = Charsets.UTF_8;
            byte[] bytes = "TAPM".getBytes(charset);
            stream.write(bytes);
            // Format version 3, the only version decryptBackup accepts.
            writeU16(stream, 3);
            stream.write(salt);
            String tagsJson = json.encodeToString((kotlinx.serialization.SerializationStrategy) BuiltinSerializersKt.ListSerializer(TagItem.Companion.serializer()), tags);
            byte[] jsonBytes = tagsJson.getBytes(charset);
            byte[] jsonIv = new byte[12];
            new SecureRandom().nextBytes(jsonIv);
            stream.write(jsonIv);
            // The JSON tag embeds the photo count, for example "json|4" for four photos. The clear
            // count field written later must therefore match the count sealed inside the JSON.
            byte[] framedJson = frameWithTag("json|" + photoEntries.size(), jsonBytes);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The 128-bit GCM authentication tag adds 16 bytes to
            // every ciphertext, which is why decryptBackup rejects lengths under 16.
            cipher.init(1, key, new GCMParameterSpec(128, jsonIv));
            byte[] encryptedJson = cipher.doFinal(framedJson);
            writeI32(stream, encryptedJson.length);
            stream.write(encryptedJson);
            writeI32(stream, photoEntries.size());
            int index = 0;
            for (Object entry : photoEntries) {
                int nextIndex = index + 1;
                // index can only be negative after the int wraps around; throwIndexOverflow
                // throws, so the throw null after it is never reached.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Pair keyValuePair = (Pair) entry;
                String tagId = (String) keyValuePair.getFirst();
                String photoName = (String) keyValuePair.getSecond();
                byte[] photoBytes;
                try {
                    photoBytes = EncryptedBitmapCache.instance.decryptFile(activity, new File(activity.getFilesDir(), "encrypted_photos/" + tagId + "/" + photoName));
                } catch (Exception e) {
                    // An unreadable photo is stored as an empty entry and skipped on restore
                    photoBytes = new byte[0];
                }
                byte[] tagIdBytes = tagId.getBytes(charset);
                byte[] photoNameBytes = photoName.getBytes(charset);
                byte[] photoIv = new byte[12];
                new SecureRandom().nextBytes(photoIv);
                // A tag such as "0|abc|photo_1.jpg" binds the entry's position, tag id and file
                // name. Reordering or renaming entries in the file therefore fails on restore.
                byte[] framedPhoto = frameWithTag(index + "|" + tagId + "|" + photoName, photoBytes);
                Cipher photoCipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Every photo gets its own random IV, because GCM must not reuse an IV under the
                // same key.
                photoCipher.init(1, key, new GCMParameterSpec(128, photoIv));
                byte[] encryptedPhoto = photoCipher.doFinal(framedPhoto);
                // Tag id and name are written in clear with u16 length prefixes, so a restore can
                // locate and check the entry before decrypting it.
                writeU16(stream, tagIdBytes.length);
                stream.write(tagIdBytes);
                writeU16(stream, photoNameBytes.length);
                stream.write(photoNameBytes);
                stream.write(photoIv);
                writeI32(stream, encryptedPhoto.length);
                stream.write(encryptedPhoto);
                index = nextIndex;
            }
            return stream.toByteArray();
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns the decoded tag list. onProgress receives 5 after key derivation, 15 after the JSON
     * is decoded, and then values that rise to 100 across the photos.
     */
    public static List decryptBackup(MainActivity activity, byte[] bData, String password, kotlin.jvm.functions.Function1 onProgress) {
        // Fixed offsets: magic 0–4, version 4–6, salt 6–22, JSON IV 22–34, JSON length 34–38, JSON
        // from 38. 38 bytes is the header up to and including the JSON length field.
        if (bData.length < 38) {
            throw new IllegalArgumentException("备份文件已损坏");
        }
        if (!Intrinsics.areEqual(new String(ArraysKt.copyOfRange(bData, 0, 4), Charsets.UTF_8), "TAPM")) {
            throw new IllegalArgumentException("文件格式不正确");
        }
        if (readU16(4, bData) != 3) {
            throw new IllegalArgumentException("不支持的备份版本");
        }
        // The salt at bytes 6–22 re-derives the key, which is the slow step that precedes the
        // first progress report.
        SecretKeySpec key = deriveKey(password, ArraysKt.copyOfRange(bData, 6, 22));
        onProgress.invoke(Integer.valueOf(5));
        try {
            byte[] jsonIv = ArraysKt.copyOfRange(bData, 22, 34);
            int jsonLength = readI32(34, bData);
            // The JSON length must cover at least the 16-byte GCM tag and leave room for the
            // 4-byte photo count. For example, a 100-byte file allows at most 100 - 38 - 4 = 58.
            if (jsonLength < 16 || jsonLength > (bData.length - 38) - 4) {
                throw new IllegalArgumentException("备份文件已损坏");
            }
            byte[] encryptedJson = ArraysKt.copyOfRange(bData, 38, jsonLength + 38);
            // offset now points at the first photo entry, just past the photo count field.
            int offset = jsonLength + 38 + 4;
            if (offset > bData.length) {
                throw new IllegalArgumentException("备份文件已损坏");
            }
            int photoCount = readI32(jsonLength + 38, bData);
            if (photoCount < 0) {
                throw new IllegalArgumentException("备份文件已损坏");
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE. With a wrong password, doFinal fails authentication,
            // and the final catch reports that failure as a generic error.
            cipher.init(2, key, new GCMParameterSpec(128, jsonIv));
            byte[] decryptedJson = cipher.doFinal(encryptedJson);
            // The expected tag is built from the count read in clear, so a count changed in the
            // file no longer matches the sealed "json|N" tag and is rejected.
            String tagsJson = new String(verifyTagAndStrip("json|" + photoCount, decryptedJson), Charsets.UTF_8);
            List list = (List) json.decodeFromString((kotlinx.serialization.DeserializationStrategy) BuiltinSerializersKt.ListSerializer(TagItem.Companion.serializer()), tagsJson);
            onProgress.invoke(Integer.valueOf(15));
            LinkedHashSet restoredTags = new LinkedHashSet();
            // Each entry is read as: u16 id length, id, u16 name length, name, a 12-byte IV, an
            // i32 length and the ciphertext. Every read is bounds-checked before it happens.
            for (int index = 0; index < photoCount; index++) {
                if (offset + 2 > bData.length) {
                    throw new IllegalArgumentException("备份文件已损坏");
                }
                int tagIdLength = readU16(offset, bData);
                int nameOffset = offset + 2 + tagIdLength;
                if (nameOffset + 2 > bData.length) {
                    throw new IllegalArgumentException("备份文件已损坏");
                }
                String tagId = new String(bData, offset + 2, tagIdLength, Charsets.UTF_8);
                int nameLength = readU16(nameOffset, bData);
                // Skips the name, the 12-byte IV and the 4-byte length field to reach the
                // ciphertext.
                int payloadOffset = nameOffset + 2 + nameLength + 12 + 4;
                if (payloadOffset > bData.length) {
                    throw new IllegalArgumentException("备份文件已损坏");
                }
                String photoName = new String(bData, nameOffset + 2, nameLength, Charsets.UTF_8);
                byte[] photoIv = ArraysKt.copyOfRange(bData, nameOffset + 2 + nameLength, nameOffset + 2 + nameLength + 12);
                int payloadLength = readI32(nameOffset + 2 + nameLength + 12, bData);
                // Comparing against bData.length - payloadOffset rather than adding the two values
                // keeps a huge length from overflowing int and slipping past the check.
                if (payloadLength < 16 || payloadLength > bData.length - payloadOffset) {
                    throw new IllegalArgumentException("备份文件已损坏");
                }
                offset = payloadOffset + payloadLength;
                byte[] encryptedPhoto = ArraysKt.copyOfRange(bData, payloadOffset, offset);
                String expectedTag = index + "|" + tagId + "|" + photoName;
                Cipher photoCipher = Cipher.getInstance("AES/GCM/NoPadding");
                photoCipher.init(2, key, new GCMParameterSpec(128, photoIv));
                byte[] decryptedPhoto = photoCipher.doFinal(encryptedPhoto);
                byte[] photoBytes = verifyTagAndStrip(expectedTag, decryptedPhoto);
                if (photoCount > 0) {
                    // For example, with 4 photos, finishing the second one reports (2*85)/4 + 15 =
                    // 42 + 15 = 57, and the last photo reports exactly 100.
                    onProgress.invoke(Integer.valueOf(((index + 1) * 85) / photoCount + 15));
                }
                // Names that could leave the photo folder and empty photos are skipped
                if (!tagId.contains("..") && !tagId.contains("/") && !tagId.contains("\\") && !photoName.contains("..") && !photoName.contains("/") && !photoName.contains("\\") && photoBytes.length != 0) {
                    try {
                        File tagDir = new File(activity.getFilesDir(), "encrypted_photos/" + tagId);
                        // add returns true only the first time a tag id appears in this restore.
                        // Each tag folder is therefore emptied once, before its first photo, and
                        // that tag's later photos then accumulate in it.
                        if (restoredTags.add(tagId)) {
                            File[] oldFiles = tagDir.listFiles();
                            if (oldFiles != null) {
                                for (File oldFile : oldFiles) {
                                    oldFile.delete();
                                }
                            }
                        }
                        EncryptedBitmapCache.instance.encryptToFile(activity, photoBytes, new File(tagDir, photoName));
                    } catch (Exception e) {
                        // A photo that cannot be written fails the restore instead of being lost.
                        throw new IllegalStateException("照片写入失败", e);
                    }
                }
            }
            // Any bytes left after the last entry count as corruption.
            if (offset != bData.length) {
                throw new IllegalArgumentException("备份文件已损坏");
            }
            onProgress.invoke(Integer.valueOf(100));
            return list;
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("密码错误或备份文件已损坏", e);
        }
    }

    /**
     * Big-endian unsigned 16-bit read; for example, bytes 0x01 0x02 give 258. The caller must make
     * sure offset + 1 is in range.
     */
    public static int readU16(int offset, byte[] data) {
        return (data[offset + 1] & 255) | ((data[offset] & 255) << 8);
    }

    /**
     * Big-endian signed 32-bit read. When the top bit is set the result is negative, and the
     * callers' range checks reject it.
     */
    public static int readI32(int offset, byte[] data) {
        return (data[offset + 3] & 255) | ((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8);
    }

    /**
     * Expects a plaintext laid out by frameWithTag: u16 tag length, tag bytes, payload. After the
     * tag matches, it returns a copy of the payload alone.
     */
    public static byte[] verifyTagAndStrip(String expectedTag, byte[] plaintext) {
        if (plaintext.length < 2) {
            throw new IllegalArgumentException("备份文件已损坏");
        }
        int tagLength = readU16(0, plaintext);
        if (tagLength + 2 > plaintext.length) {
            throw new IllegalArgumentException("备份文件已损坏");
        }
        if (!Intrinsics.areEqual(new String(plaintext, 2, tagLength, Charsets.UTF_8), expectedTag)) {
            throw new IllegalArgumentException("备份文件已损坏");
        }
        return ArraysKt.copyOfRange(plaintext, tagLength + 2, plaintext.length);
    }

    /** Prefixes the payload with a length-prefixed tag that is checked again after decryption. */
    public static byte[] frameWithTag(String tag, byte[] payload) throws IOException {
        // For example, tag "json|2" is 6 bytes, so the output starts with 00 06, then the tag
        // bytes, then the payload.
        byte[] bytes = tag.getBytes(Charsets.UTF_8);
        // The buffer is presized to the exact output length.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(bytes.length + 2 + payload.length);
        writeU16(stream, bytes.length);
        stream.write(bytes);
        stream.write(payload);
        return stream.toByteArray();
    }

    /**
     * Writes only the low 16 bits, high byte first, mirroring readU16.
     */
    public static void writeU16(ByteArrayOutputStream stream, int value) {
        stream.write((value >> 8) & 255);
        stream.write(value & 255);
    }

    /**
     * Writes four bytes, most significant first, mirroring readI32.
     */
    public static void writeI32(ByteArrayOutputStream stream, int value) {
        stream.write((value >>> 24) & 255);
        stream.write((value >>> 16) & 255);
        stream.write((value >>> 8) & 255);
        stream.write(value & 255);
    }

    /**
     * The cast to the generic T is erased, so any Throwable, checked ones included, propagates
     * without being declared. The RuntimeException return type lets callers write throw
     * rethrowUnchecked(e).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
