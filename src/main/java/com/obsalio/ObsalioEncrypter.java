package com.obsalio;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts values of private UI elements with the service's RSA public key (Base64 X.509 from the
 * configuration), so only the service can read them.
 */
public class ObsalioEncrypter {

    private final PublicKey publicKey;

    public ObsalioEncrypter(String base64PublicKey) throws Exception {
        byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * A value that cannot be encrypted is not sent in clear: it becomes an empty string.
     */
    public String encryptValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Obsalio.logger().d("Encrypt value failed.");
            return "";
        }
    }
}
