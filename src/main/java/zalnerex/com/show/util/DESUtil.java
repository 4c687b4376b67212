/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and Base64-encodes the bytes;
 * getEncode undoes both steps. Each call rebuilds the key and IV from the static arrays and shares
 * no state. When any step throws, the method prints the stack trace and returns null.
 */
package zalnerex.com.show.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * des:DES加解密
 */
public class DESUtil {
    private static final String ALGORITHM = "DES";
    /**
     * Decryption must use the same transformation, key and IV as encryption, or doFinal fails on
     * padding or yields different bytes.
     */
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    private static final byte[] KEY = "".getBytes();
    private static final byte[] IV = "".getBytes();

    private int code = 0;

    /**
     * PKCS5 pads to a multiple of 8 bytes: a 5-byte input gives 8 cipher bytes, and an 8-byte
     * input gives 16, before Base64.
     */
    public static String setEncode(String json) {
        String encodeJson = null;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(KEY);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey key = factory.generateSecret(desKeySpec);
            IvParameterSpec iv = new IvParameterSpec(IV);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] result = cipher.doFinal(json.getBytes());
            encodeJson = Base64.encodeToString(result, false);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return encodeJson;
    }

    public static String getEncode(String json) {
        String decodeJson = null;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(KEY);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey key = factory.generateSecret(desKeySpec);
            IvParameterSpec iv = new IvParameterSpec(IV);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // The input must be the Base64 text from setEncode; a null result means decoding or
            // decryption threw.
            byte[] result = cipher.doFinal(Base64.decode(json));
            decodeJson = new String(result,"utf-8");
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return decodeJson;
    }



}
