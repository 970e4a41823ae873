/*
 * Converts between byte arrays and lowercase hex text and runs DES in ECB mode with no padding, so
 * any input passed to the cipher must be a whole number of eight-byte blocks. encryptDes takes a
 * string and a string key and returns hex; decryptDes takes raw ciphertext bytes, as produced by
 * hexToBytes, and returns raw plaintext bytes. encryptWithDefaultKey builds an eight-byte key in a
 * loop and hands it to encryptDes.
 */
package jalvanex.jssdk;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesUtils {
    private static byte[] DEFAULT_KEY = new byte[]{(byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8};

    private static String toHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte value : bytes) {
            // Masking with 255 stops sign extension, so the byte -1 becomes 255 and prints as "ff"
            // rather than a run of "f"s.
            String temp = Integer.toHexString(value & 255);
            // Single-digit results get a leading zero, so 0x0a becomes "0a" and every byte yields
            // exactly two characters.
            if (temp.length() == 1) {
                sb.append("0" + temp);
            } else {
                sb.append(temp);
            }
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 == 1) {
            return null;
        }
        // Two hex characters make one byte, so a 16-character string gives an 8-byte array, one
        // DES block.
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length(); i += 2) {
            bytes[i / 2] = Integer.decode("" + hex.substring(i, i + 2)).byteValue();
        }
        return bytes;
    }

    public static String encryptDes(String value, String key) throws Exception {
        // SecretKeySpec takes the key bytes as given, in the platform default charset, without the
        // length check that DESKeySpec makes.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
        // With NoPadding, doFinal throws IllegalBlockSizeException unless the input byte length is
        // a multiple of eight.
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        int length = value.length();
        int yushu = length % 8;
        // The count of characters needed to reach the next multiple of eight: length 5 gives 3,
        // length 13 gives remainder 5 and so 3, and length 16 gives 0.
        int sumadd = length < 8 ? 8 - length : yushu != 0 ? 8 - yushu : 0;
        for (int i = 0; i < sumadd; i++) {
            value = value + "";
        }
        return toHexString(cipher.doFinal(value.getBytes()));
    }

    public static byte[] decryptDes(byte[] decryptString, String decryptKey) throws GeneralSecurityException {
        // DESKeySpec reads the first eight bytes of the key and throws InvalidKeyException if
        // there are fewer than eight.
        SecretKey deskey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(decryptKey.getBytes()));
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, deskey);
        return cipher.doFinal(decryptString);
    }

    public static String encryptWithDefaultKey(String value) throws Exception {
        byte[] key = new byte[8];
        byte[] keyBytes = new byte[]{};
        for (int i = 0; i < 8; i++) {
            key[i] = (byte) (keyBytes[i] ^ -38);
        }
        return encryptDes(value, new String(key));
    }
}
