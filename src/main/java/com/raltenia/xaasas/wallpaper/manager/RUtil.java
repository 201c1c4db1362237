package com.raltenia.xaasas.wallpaper.manager;

import android.util.Base64;

import com.raltenia.xaasas.wallpaper.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts request bodies for the server: RSA/ECB/PKCS1Padding with the server's X.509 public key
 * (Base64, from the system property "rkey" when set, else BuildConfig.rkey). The UTF-8 text is cut
 * into blocks of at most 117 bytes, each block is encrypted on its own, the cipher blocks are joined
 * and the whole is Base64 encoded (no line breaks).
 */
public final class RUtil {

    /** PKCS#1 v1.5 padding takes 11 bytes of a 128-byte (1024-bit) block. */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    private RUtil() {
    }

    public static String publicEncrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < bytes.length; offset += MAX_ENCRYPT_BLOCK) {
                int length = Math.min(MAX_ENCRYPT_BLOCK, bytes.length - offset);
                byte[] block = cipher.doFinal(bytes, offset, length);
                out.write(block, 0, block.length);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }

    private static PublicKey getPublicKey() throws GeneralSecurityException {
        String key = System.getProperty("rkey", BuildConfig.rkey).trim();
        byte[] encoded = Base64.decode(key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}
