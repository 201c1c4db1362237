package com.raltenia.xaasas.wallpaper.other;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs an Alipay order string for sign_type "RSA" (SHA1withRSA, as Alipay's mobile.securitypay
 * API defines it) with a Base64 PKCS#8 private key. Returns the Base64 signature without line
 * breaks and not URL-encoded (the caller URL-encodes it), or "" when the key or signing fails.
 */
public final class SignUtils {

    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    private SignUtils() {
    }

    public static String sign(String content, String privateKey) {
        if (content == null || privateKey == null) {
            return "";
        }
        try {
            byte[] encoded = Base64.decode(privateKey.trim(), Base64.DEFAULT);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
