/*
 * Produces upper-case hex MD5 digests of strings, with an optional 16-character middle slice, plus
 * a signing helper that hashes the data with a fixed suffix appended. Null input gives an empty
 * string, and so does any exception during hashing.
 */
package zalnerex.com.show.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Utils {

    private static final String SECRECT = "YOUR_SIGN_SECRET";

    private Md5Utils() {
    }

    public static String getMd5Code(String original, final String charSet) {
        return original == null ? "" : Md5Utils.getMd5Code(original, charSet, false);
    }

    public static String getMd5Code(String original, final String charSet, final boolean isHalf) {
        if (original == null)
            return "";
        String resStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes;
            // Without a charset name the platform default encoding is used, so the digest of
            // non-ASCII text can differ between devices.
            if (hasCharset(charSet)) {
                bytes = original.getBytes(charSet);
            } else {
                bytes = original.getBytes();
            }
            md.update(bytes);
            byte[] md5Bytes = md.digest();
            StringBuffer md5Code = new StringBuffer("");
            int i;
            // Each digest byte becomes two hex digits. A negative byte gets 256 added, so -1
            // becomes 255 and prints ff. Values under 16 get a leading zero, so 10 prints 0a.
            for (int offset = 0, len = md5Bytes.length; offset < len; offset++) {
                i = md5Bytes[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    md5Code.append("0");
                }
                md5Code.append(Integer.toHexString(i));
            }
            if (isHalf) {
                // The 32-character digest is cut to characters 8 through 23, which gives 16
                // characters.
                resStr = md5Code.toString().substring(8, 24).toUpperCase();
            } else {
                resStr = md5Code.toString().toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resStr;
    }

    public static String getSignCode(String data) {
        return Md5Utils.getMd5Code(data + SECRECT, "UTF-8");
    }

    private static boolean hasCharset(final String charsetName) {
        return !TextUtils.isEmpty(charsetName);
    }
}
