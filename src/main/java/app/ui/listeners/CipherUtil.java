/*
 * Encrypts and decrypts strings with AES and RSA and passes data in and out as Base64 text. AES
 * uses one 32-character string both as the key bytes and, through its first 16 characters, as the
 * IV. The RSA methods build a public key from a token held by FestApp, which is Base64-decoded
 * here and then decoded again in createPublicKey. Every helper except createCipher and
 * createPublicKey catches all exceptions and returns null, so callers have to check for null.
 */
package app.ui.listeners;

import android.util.Base64;

import com.obdanix.bestwishes.festivalpost.FestApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    public static Cipher createCipher(int mode, String key)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        // The check counts characters, not bytes; a 32-character ASCII key gives 32 key bytes
        // (AES-256), while non-ASCII characters give more bytes and cipher.init rejects the key.
        if (key.length() != 32) {
            throw new RuntimeException("SecretKey length is not 32 chars");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
        // The IV is the first 16 characters of the key, matching the 16-byte block size that CBC
        // needs.
        IvParameterSpec iv = new IvParameterSpec(key.substring(0, 16).getBytes());
        cipher.init(mode, secretKey, iv);
        return cipher;
    }

    public static String decryptAes(String encryptedText, String key) {
        try {
            byte[] encryptedBytes = Base64.decode(encryptedText.getBytes(), 0);
            // Mode 2 is Cipher.DECRYPT_MODE.
            Cipher cipher = createCipher(2, key);
            byte[] original = cipher.doFinal(encryptedBytes);
            // Bad Base64, a wrong key or bad padding all end in the catch below and give null.
            return new String(original, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptRsa(String encryptedText) {
        try {
            // The token holds Base64 text of Base64 text: it is decoded once here, and
            // createPublicKey decodes the result into X.509 key bytes.
            PublicKey publicKey = createPublicKey("RSA", new String(Base64.decode(FestApp.getInstance().getToken(), 0)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(2, publicKey);
            InputStream ins = new ByteArrayInputStream(Base64.decode(encryptedText, 0));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // The input is decrypted as consecutive 128-byte blocks, each with its own doFinal,
            // and the plaintexts are joined; 256 decoded bytes give two blocks.
            byte[] buf = new byte[128];
            while (true) {
                int bufl = ins.read(buf);
                if (bufl == -1) {
                    // A read of -1 means the input is used up, so the joined plaintext is returned
                    // as UTF-8.
                    return new String(writer.toByteArray(), "utf-8");
                }
                byte[] block;
                // A short final read is copied into an array of exactly that length, because
                // doFinal takes the whole array.
                if (128 == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }
                writer.write(cipher.doFinal(block));
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses getToken1 rather than the key encryptRsa uses, with OAEP padding; one doFinal call
     * means the data must fit in a single RSA block.
     */
    public static String encryptRsaOaep(String data) {
        try {
            PublicKey publicKey = createPublicKey("RSA", new String(Base64.decode(FestApp.getInstance().getToken1(), 0)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(1, publicKey);
            byte[] cipherData = cipher.doFinal(data.getBytes("UTF-8"));
            // Base64 flag 0 adds line breaks to the output, and they are removed here to give
            // single-line text.
            return new String(Base64.encode(cipherData, 0)).replace("\n", "");
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptRsa(String data) {
        try {
            PublicKey publicKey = createPublicKey("RSA", new String(Base64.decode(FestApp.getInstance().getToken(), 0)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(1, publicKey);
            byte[] cipherData = cipher.doFinal(data.getBytes("UTF-8"));
            return new String(Base64.encode(cipherData, 0)).replace("\n", "");
        } catch (Exception e) {
            return null;
        }
    }

    public static PublicKey createPublicKey(String encryptMode, String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key must be Base64 of X.509-encoded public key bytes, and encryptMode names the
        // KeyFactory algorithm.
        return KeyFactory.getInstance(encryptMode).generatePublic(new X509EncodedKeySpec(Base64.decode(key, 0)));
    }
}
