package com.netease.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher for the passwords kept in the accounts table. The key is derived at run time from the
 * package name and the device's ANDROID_ID, so a database copied to another device or app does
 * not decrypt. Null and empty values pass through unchanged (an empty password is stored as "").
 */
public class PDEEngine {

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    private PDEEngine() {
    }

    private static SecretKeySpec getKey(Context context) throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + androidId;
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    /**
     * Returns the Base64 text of the encrypted value, or "" if encryption fails.
     */
    public static String encrypt(Context context, String plain) {
        if (plain == null || plain.length() == 0) {
            return plain;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(context));
            byte[] data = cipher.doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" when the value was not made by encrypt on this device and app.
     */
    public static String decrypt(Context context, String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return encrypted;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getKey(context));
            byte[] data = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
