/*
 * Packs and unpacks byte data as a 16-byte MD5 digest of the plain bytes followed by their AES
 * encryption, under a key supplied by native code. encodeData builds that layout. decodeData
 * splits it, decrypts the tail and accepts the result only when its MD5 matches the stored prefix.
 * Cipher exceptions inside encryptDecrypt are printed and turn into a null result.
 */
package com.cyvalix.gc.googleplay;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class StorageSecure {

    /**
     * Runs a single AES doFinal over the whole array in the chosen direction, fetching the key
     * from getKey() on every call. Returns null for null input, or after printing the stack trace
     * when any of the caught cipher exceptions occurs.
     */
    private static byte[] encryptDecrypt(byte[] data, CipherMode mode) {
        byte[] result = null;
        if (data != null) {

            byte[] keyBytes = getKey();

            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            // Maps the private enum to the Cipher constants; any mode other than ENCRYPT decrypts.
            int nmode = mode == CipherMode.ENCRYPT ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            try {
                //Setup Cipher
                Cipher encrypt = Cipher.getInstance("AES");
                encrypt.init(nmode, key);
                result = encrypt.doFinal(data);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Implemented in native code. The returned bytes are used directly as the AES key, so their
     * length must be a valid AES key size (16, 24 or 32), or init fails with a caught
     * InvalidKeyException.
     */
    public static native byte[] getKey();

    private enum CipherMode {
        ENCRYPT,
        DECRYPT
    }

    /**
     * Always returns a 16-byte array: the MD5 digest copied in, or all zeros when MD5 is
     * unavailable. Math.min bounds the copy to the shorter of the two arrays.
     */
    public static byte[] md5(byte[] data) {
        byte[] MD5 = new byte[16];
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(data);
            byte[] digest = digester.digest();
            if (digest != null)
                System.arraycopy(digest, 0, MD5, 0, Math.min(MD5.length, digest.length));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return MD5;
    }

    /**
     * Needs at least 17 bytes, a 16-byte digest prefix followed by ciphertext; null or shorter
     * input returns null. Example: 48 input bytes split into 16 digest bytes and 32 ciphertext
     * bytes, and only the 32 are decrypted.
     */
    public static byte[] decodeData(byte[] data) {
        byte[] result = null;
        if ((data != null) && (data.length > 16)) {
            byte[] md5 = new byte[16];
            byte[] Data = new byte[data.length - md5.length];
            System.arraycopy(data, 0, md5, 0, md5.length);
            System.arraycopy(data, md5.length, Data, 0, data.length - md5.length);
            result = encryptDecrypt(Data, CipherMode.DECRYPT);
            byte[] md5dec = result != null ? md5(result) : null;
            // Arrays.equals is false when md5dec is null, so a failed decryption and a digest
            // mismatch both end in null.
            if (!Arrays.equals(md5, md5dec)) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Null or empty input returns null. The digest is taken over the plain bytes before
     * encryption, which is exactly what decodeData recomputes after decrypting. Example: for 20
     * plain bytes the result is 16 digest bytes followed by however many bytes the cipher
     * produces.
     */
    public static byte[] encodeData(byte[] data) {
        byte[] result = null;
        if ((data != null) && (data.length > 0)) {
            byte[] md5dec = md5(data);
            byte[] encr = encryptDecrypt(data, CipherMode.ENCRYPT);
            result = new byte[md5dec.length + encr.length];
            System.arraycopy(md5dec, 0, result, 0, md5dec.length);
            System.arraycopy(encr, 0, result, md5dec.length, encr.length);
        }
        return result;
    }
}
