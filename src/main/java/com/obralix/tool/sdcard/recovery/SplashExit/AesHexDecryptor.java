/*
 * Turns a hex string into text: decrypt parses the hex into bytes with hexToBytes, passes them to
 * aesDecrypt under the class key, and builds a String from the result using the platform default
 * charset. Checked exceptions from the cipher are printed and swallowed instead of reaching the
 * caller.
 */
package com.obralix.tool.sdcard.recovery.SplashExit;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesHexDecryptor {
    /**
     * Sixteen bytes, so SecretKeySpec gives an AES-128 key.
     */
    private static final byte[] key = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static String decrypt(String hex) {
        byte[] encrypt = hexToBytes(hex);
        byte[] decrypted = aesDecrypt(encrypt);
        return new String(decrypted);
    }

    private static byte[] aesDecrypt(byte[] encrypted) {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // This empty array is returned when doFinal throws.
        byte[] decrypted = new byte[0];
        try {
            decrypted = cipher.doFinal(encrypted);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    public static byte[] hexToBytes(String hex) {
        // Each pair of characters is one byte, so an odd length silently drops the last character.
        int numBytes = hex.length() / 2;
        byte[] bytes = new byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            // Parsed as base 16 and narrowed: "4a" gives 74, "ff" gives 255 and then byte -1; a
            // non-hex pair throws NumberFormatException.
            bytes[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return bytes;
    }
}
