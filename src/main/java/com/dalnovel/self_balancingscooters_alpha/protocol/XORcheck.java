package com.dalnovel.self_balancingscooters_alpha.protocol;

/**
 * XOR check byte of the frames sent, and the check of the frames received.
 */
public class XORcheck {

    /**
     * XOR of all the bytes.
     */
    public static byte getXOR(byte[] data) {
        byte xor = 0;
        for (byte b : data) {
            xor ^= b;
        }
        return xor;
    }

    /**
     * A received frame carries, before its tail byte, the XOR of all the bytes ahead of it (bytes
     * 0..17 against byte 18 in a 20-byte frame).
     */
    public static boolean decryptXOR(byte[] data) {
        byte xor = 0;
        for (int i = 0; i < data.length - 2; i++) {
            xor ^= data[i];
        }
        return xor == data[data.length - 2];
    }
}
