package com.dalnovel.self_balancingscooters_alpha.util;

/**
 * Byte array helpers of the scooter protocol and the firmware upgrade.
 */
public class HexUtil {

    /**
     * Two hex digits per byte, no separators ("" for null).
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder builder = new StringBuilder();
        if (src == null) {
            return "";
        }
        for (byte b : src) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Unsigned big-endian value of the bytes (high byte first).
     */
    public static int bytes2IntBig(byte[] src) {
        int value = 0;
        for (byte b : src) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * The low len bytes of value, high byte first.
     */
    public static byte[] int2Bytes(int value, int len) {
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[len - 1 - i] = (byte) (value >> (8 * i));
        }
        return result;
    }

    /**
     * The arrays one after the other.
     */
    public static byte[] concatHexByteArr(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        return result;
    }
}
