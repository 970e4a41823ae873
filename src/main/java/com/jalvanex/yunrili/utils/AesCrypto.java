package com.jalvanex.yunrili.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {

    private static final IvParameterSpec emptyIv;
    // keyed by the key's and the iv's text: arrays hash by identity, and each call makes new ones
    private static final AbstractMap<String, AbstractMap<String, Cipher>> encryptCipherCache;
    private static final AbstractMap<String, AbstractMap<String, Cipher>> decryptCipherCache;

    static {
        emptyIv = new IvParameterSpec("".getBytes(StandardCharsets.UTF_8));
        encryptCipherCache = new HashMap<>();
        decryptCipherCache = new HashMap<>();
    }
    public static String encryptToBase64(String key, String text) throws Exception {
        return encryptToBase64(key, "", text);
    }

    /**
     * Encrypt the specified text, the block padding method and the cipher mode are specified in the code.
     *
     * @param key  the key to be used in encryption
     * @param text the content to be encrypted
     * @return A base64 encoded encrypted string.
     */
    public static String encryptToBase64(String key, String iv, String text) throws Exception {
        if (key == null || key.isEmpty()) {
            return "";
        }
        byte[] encrypted = encryptBytes(key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8),
                text.getBytes(StandardCharsets.UTF_8));
        if (encrypted == null) {
            return "";
        }
        return toBase64(encrypted);
    }

    /** The same as {@link #encryptToBase64(String, String, String)}. */
    public static String encrypt(String key, String iv, String text) throws Exception {
        return encryptToBase64(key, iv, text);
    }

    public static String decryptToString(String key, byte[] encryptedBytes) throws Exception {
        return decryptToString(key, "", encryptedBytes);
    }

    /**
     * Decrypt the specified bytes, the return result is UTF-8 encoded.
     *
     * @param key            the key to be used in decryption
     * @param encryptedBytes the bytes to be decrypted
     * @return UTF-8 plain text string.
     * @throws Exception If anything goes wrong when decryption.
     */
    private static String decryptToString(String key, String iv, byte[] encryptedBytes) throws Exception {
        byte[] decryptedBytes = decryptBytes(key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8),
                encryptedBytes);
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }

    public static String decryptFromBase64(String key, String base64EncryptedText) {
        return decryptFromBase64(key, "", base64EncryptedText);
    }

    /**
     * Decrypt the specified text which was encrypted in Base64 format, the return result is UTF-8 encoded.
     *
     * @param key               the key to be used in decryption
     * @param base64EncryptedText the text to be decrypted
     * @return UTF-8 plain text string.
     */
    public static String decryptFromBase64(String key, String iv, String base64EncryptedText) {
        try {
            byte[] encrypted = base64EncryptedText.getBytes(StandardCharsets.UTF_8);
            byte[] encryptedBytes = Base64.decode(encrypted, Base64.NO_WRAP);
            return decryptToString(key, iv, encryptedBytes);
        } catch (Exception e) {
            return "";
        }
    }


    private static Cipher createCipher(byte[] bKey, byte[] bIv, int opMode)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException {

        SecretKeySpec key = new SecretKeySpec(bKey, "AES");
        Cipher cipher = Cipher.getInstance("");
        final IvParameterSpec iv = new IvParameterSpec(bIv);
        cipher.init(opMode, key, iv);
        return cipher;
    }

    /**
     * 得到解密用的 cipher.
     *
     * @param bKey the key to be used in decryption.
     * @param bIv  iv string.
     * @return initialized cipher instance.
     * @throws NoSuchAlgorithmException           not meet cipher algorithm.
     * @throws NoSuchPaddingException             not meet cipher padding algorithm.
     * @throws InvalidAlgorithmParameterException iv length must match block size.
     * @throws InvalidKeyException
     */
    private static Cipher getDecryptCipher(byte[] bKey, byte[] bIv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        Cipher cipher;
        AbstractMap<String, Cipher> ivMap;
        String key = new String(bKey, StandardCharsets.UTF_8);
        String iv = new String(bIv, StandardCharsets.UTF_8);
        if (decryptCipherCache.containsKey(key)) {
            ivMap = decryptCipherCache.get(key);
            if (ivMap.containsKey(iv)) {
                // 如果有匹配的 cipher 实例，直接返回。
                return ivMap.get(iv);
            }
        } else {
            // 如果不存在该加密对应的 Map
            ivMap = new HashMap<>();
            decryptCipherCache.put(key, ivMap);
        }
        // 如果没有匹配的 iv 对应 cipher 实例, 新创建一个，放入 Map 中。
        cipher = createCipher(bKey, bIv, Cipher.DECRYPT_MODE);
        ivMap.put(iv, cipher);
        return cipher;
    }

    /**
     * Encrypt the specified bytes.
     *
     * @param bKey      the key to be used in encryption
     * @param bIv       iv byte array
     * @param bFile     the destination bytes to be encrypted
     * @return The encrypted bytes or null if any error is occurs.
     */
    private static byte[] encryptBytes(byte[] bKey, byte[] bIv, byte[] bFile) {

        AbstractMap<String, Cipher> ivMap;
        Cipher cipher;
        String key = new String(bKey, StandardCharsets.UTF_8);
        String iv = new String(bIv, StandardCharsets.UTF_8);
        try {
            // cached
            if (encryptCipherCache.containsKey(key)) {
                // 如果有该加密对应的 Map
                ivMap = encryptCipherCache.get(key);

                if (ivMap.containsKey(iv)) {
                    // 如果 Map 中 有匹配的 cipher 实例，直接返回。
                    cipher = ivMap.get(iv);
                } else {
                    // 如果没有匹配的 iv 对应 cipher 实例, 新创建一个，放入 Map 中。
                    cipher = createCipher(bKey, bIv, Cipher.ENCRYPT_MODE);
                    ivMap.put(iv, cipher);
                }
            } else {
                // 如果不存在该加密对应的 Map
                ivMap = new HashMap<>();
                encryptCipherCache.put(key, ivMap);
                // 创建 cipher 实例，放入 Map 中
                cipher = createCipher(bKey, bIv, Cipher.ENCRYPT_MODE);
                ivMap.put(iv, cipher);
            }

            return cipher.doFinal(bFile);
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Decrypt the specified bytes.
     *
     * @param bKey          the key to be used in decryption
     * @param bIv           iv byte array
     * @param bEncryptedFile the bytes to be decrypted
     * @return The decrypted bytes
     * @throws Exception If anything goes wrong when decryption.
     */
    private static byte[] decryptBytes(byte[] bKey, byte[] bIv, byte[] bEncryptedFile)
            throws Exception {
        return getDecryptCipher(bKey, bIv).doFinal(bEncryptedFile);
    }

    /**
     * Convert bytes to base64 string.
     *
     * @param bytes bytes to be converted
     * @return base64 string.
     */
    private static String toBase64(byte[] bytes) {
        return new String(Base64.encode(bytes, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * Encrypt the specified text, the block padding method and the cipher mode are specified in the code.
     *
     * @param key  the key to be used in encryption
     * @param text the content to be encrypted
     * @return A hex encoded encrypted string.
     */
    public static String encryptToHex(String key, String text) throws Exception {
        if (key == "") {
            return "";
        }
        byte[] encrypted = encryptBytes(key.getBytes(StandardCharsets.UTF_8), "".getBytes(StandardCharsets.UTF_8),
                text.getBytes(StandardCharsets.UTF_8));
        if (encrypted == null) {
            return "";
        }
        final String strDigits = "0123456789ABCDEF";
        StringBuffer strHex = new StringBuffer(2 * encrypted.length);
        for (int i = 0; i < encrypted.length; i++) {
            byte c = encrypted[i];
            strHex.append(strDigits.charAt((c >> 4) & 0x0F));
            strHex.append(strDigits.charAt(c & 0x0F));
        }
        return strHex.toString();
    }
}
