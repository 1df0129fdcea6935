/*
 * Encrypts and decrypts byte arrays with AES/CBC/PKCS5Padding, using a key returned by a native
 * library. encryptString loads the key on every call, encrypts the string's bytes and returns
 * Base64 without line breaks. If the key cannot be obtained or encryption throws, the input comes
 * back unchanged, so the result alone does not show whether it was encrypted.
 */
package com.pelvania.app.utils;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {


    /**
     * Loads the "cipher" library first; an UnsatisfiedLinkError from the native call is caught,
     * and null is returned.
     */
    public static byte[] loadAesKey(Context context) {
        LibraryLoader.load(context, "cipher");
        byte[] aesKeyNative = null;
        try {
            aesKeyNative = getAESKeyNative(context);
        } catch (UnsatisfiedLinkError e) {
        }
        return aesKeyNative;
    }

    private static native byte[] getAESKeyNative(Context context);

    /**
     * The key must be 16, 24 or 32 bytes, or init throws InvalidKeyException; output is padded up
     * to a multiple of 16, so 20 input bytes give 32.
     */
    public static byte[] encryptBytes(byte[] input, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
                new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0
                }));
        byte[] encrypted = cipher.doFinal(input);
        return encrypted;
    }

    /**
     * Input must be a multiple of 16 bytes or IllegalBlockSizeException is thrown; a wrong key or
     * altered data usually ends in BadPaddingException.
     */
    public static byte[] decryptBytes(byte[] input, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
                new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0
                }));
        byte[] decrypted = cipher.doFinal(input);
        return decrypted;
    }

    public static String encryptString(String input) {
        byte[] aesKey = loadAesKey(AppEnvironment.getContext());
        if (aesKey != null) {
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                input = Base64.encodeToString(encryptBytes(input.getBytes(), aesKey), Base64.NO_WRAP);
            } catch (Exception e) {
                // After the stack trace is printed, the original input is returned.
                e.printStackTrace();
            }
        }
        return input;
    }
}
