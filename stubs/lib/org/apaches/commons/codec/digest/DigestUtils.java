// Stands in for org.apaches' repackaged commons-codec DigestUtils; hands on to Apache commons-codec (on the class path).
package org.apaches.commons.codec.digest;

/**
 * The digests the app uses.
 */
public class DigestUtils {

    /** MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
