package com.dalnovel.self_balancingscooters_alpha.util;

/**
 * CRC-16/XMODEM of the firmware upgrade frames.
 */
public class CheckCRC16 {

    /**
     * Polynomial 0x1021, initial value 0, no reflection, no final XOR.
     */
    public static int CRC_XModem(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
        }
        return crc & 0xFFFF;
    }
}
