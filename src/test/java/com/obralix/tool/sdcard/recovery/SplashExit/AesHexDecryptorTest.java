/*
 * Encrypts a 34-byte text with the provider's default "AES" transformation, writes the ciphertext
 * as two lowercase hex digits per byte, and expects AesHexDecryptor.decrypt to return the text.
 * Because 34 bytes span more than one 16-byte AES block, decrypt must handle several blocks.
 */
package com.obralix.tool.sdcard.recovery.SplashExit;

import static org.junit.Assert.assertEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class AesHexDecryptorTest {
    @Test
    public void decryptsHexOfAesUnderZeroKey() throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal("secret text, longer than one block".getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals("secret text, longer than one block", AesHexDecryptor.decrypt(hex.toString()));
    }
}
