package calbenor.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the card server's public key (Base64 X.509, from the access-token reply); the result is
 * Base64.
 */
public class RsaEncryptor {

    public static String encrypt(String plain, String pubKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(BitmapCodec.decode(pubKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return BitmapCodec.encode(cipher.doFinal(plain.getBytes("UTF-8")));
    }
}
