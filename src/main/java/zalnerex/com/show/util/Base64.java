/*
 * Converts bytes to and from standard Base64 text. Encoding packs each group of up to three bytes
 * into a 24-bit int and writes four alphabet characters. Decoding feeds six bits per recognised
 * character into an accumulator and writes a byte whenever eight bits are ready.
 */
package zalnerex.com.show.util;

import java.io.ByteArrayOutputStream;

/**
 * Base64 (RFC 4648) encoder and decoder for DESUtil.
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * @param lineBreaks true breaks the output into lines of 76 characters
     */
    public static String encodeToString(byte[] data, boolean lineBreaks) {
        StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            // Missing bytes of a short final group stay zero. For example, the single byte 0x41
            // gives b = 0x410000 and the output "QQ==".
            int b = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) b |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) b |= data[i + 2] & 0xff;
            // 57 input bytes make 76 characters, so a break goes before every 20th group after the
            // first. The text never ends with a break.
            if (lineBreaks && i > 0 && i % 57 == 0) out.append('\n');
            out.append(ALPHABET[(b >> 18) & 63]).append(ALPHABET[(b >> 12) & 63]);
            out.append(i + 1 < data.length ? ALPHABET[(b >> 6) & 63] : '=');
            out.append(i + 2 < data.length ? ALPHABET[b & 63] : '=');
        }
        return out.toString();
    }

    /**
     * Skips characters outside the alphabet (line breaks, padding).
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int v;
            if (c >= 'A' && c <= 'Z') v = c - 'A';
            else if (c >= 'a' && c <= 'z') v = c - 'a' + 26;
            else if (c >= '0' && c <= '9') v = c - '0' + 52;
            else if (c == '+') v = 62;
            else if (c == '/') v = 63;
            else continue;
            buffer = (buffer << 6) | v;
            bits += 6;
            // For example, "QQ==" gives 12 bits, so one byte (65) is written. The 4 spare bits are
            // dropped and the padding is skipped.
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
