package com.dalnovel.self_balancingscooters_alpha.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalnovel.self_balancingscooters_alpha.util.CheckCRC16;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The firmware upgrade's frames (YMODEM-like, CRC-16/XMODEM) and the replies that move it on. */
@RunWith(RobolectricTestRunner.class)
public class OtaprotocalTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> calls = new ArrayList<>();

    private Otaprotocal newOta() {
        Otaprotocal.OtaprotocalCallback callback = (Otaprotocal.OtaprotocalCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Otaprotocal.OtaprotocalCallback.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        Otaprotocal ota = new Otaprotocal(RuntimeEnvironment.getApplication(), callback);
        ota.clearmPage();
        return ota;
    }

    /** A block's CRC, high byte first, makes the CRC over block + CRC zero. */
    private static void assertBlockCrc(byte[] frame, int from, int to) {
        int crc = CheckCRC16.CRC_XModem(Arrays.copyOfRange(frame, from, to));
        assertEquals(crc >> 8, frame[to] & 0xFF);
        assertEquals(crc & 0xFF, frame[to + 1] & 0xFF);
        assertEquals(0, CheckCRC16.CRC_XModem(Arrays.copyOfRange(frame, from, to + 2)));
    }

    @Test
    public void crcCheckValue() {
        assertEquals(0x31C3, CheckCRC16.CRC_XModem("123456789".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void fileFrames() throws Exception {
        byte[] content = new byte[1500];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7 + 1);
        }
        File file = tmp.newFile("fw.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        Otaprotocal ota = newOta();
        ota.loadFile(file);
        assertEquals(Arrays.asList("loadFileSuccess", "otaProgressMax[6]"), calls);

        // Block 0: 01 00 FF, "name\0size" zero-padded to 128, CRC
        byte[] first = ota.sendFirstFrame();
        assertEquals(133, first.length);
        assertArrayEquals(new byte[]{0x01, 0x00, (byte) 0xFF}, Arrays.copyOf(first, 3));
        byte[] block = new byte[128];
        byte[] head = "fw.bin\u00001500".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, block, 0, head.length);
        assertArrayEquals(block, Arrays.copyOfRange(first, 3, 131));
        assertBlockCrc(first, 3, 131);

        // Page 1: 02 01 FE and the first 1024 bytes; page 2: the rest, zero-padded
        ota.nextPage();
        byte[] page = ota.sendFileFrame();
        assertEquals(1029, page.length);
        assertArrayEquals(new byte[]{0x02, 0x01, (byte) 0xFE}, Arrays.copyOf(page, 3));
        assertArrayEquals(Arrays.copyOf(content, 1024), Arrays.copyOfRange(page, 3, 1027));
        assertBlockCrc(page, 3, 1027);
        ota.nextPage();
        page = ota.sendFileFrame();
        assertArrayEquals(Arrays.copyOf(Arrays.copyOfRange(content, 1024, 1500), 1024),
                Arrays.copyOfRange(page, 3, 1027));
        assertBlockCrc(page, 3, 1027);
        // The closing null block has CRC 0000
        assertArrayEquals(new byte[2], Arrays.copyOfRange(ota.sendLastFrame(), 131, 133));
    }

    @Test
    public void repliesDriveTheTransfer() throws Exception {
        File file = tmp.newFile("fw.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[100]);
        }
        Otaprotocal ota = newOta();
        ota.loadFile(file);
        calls.clear();
        ota.setbIfStart(true);
        ota.parseOtaRespond(new byte[]{0x43});               // 'C': send block 0
        ota.nextPage();
        ota.parseOtaRespond(new byte[]{0x06});               // ACK: send page 1
        ota.nextPage();
        ota.parseOtaRespond(new byte[]{0x06, 0x43});         // ACK after the last page: EOT
        ota.nextPage();
        ota.parseOtaRespond(new byte[]{0x06});               // ACK of EOT: null block
        ota.nextPage();
        ota.parseOtaRespond(new byte[]{0x55, 0x55});         // done
        assertEquals(Arrays.asList("sendFirstFrame", "updateProgress[1]", "sendFileFrame", "updateProgress[2]",
                "sendEOT", "updateProgress[3]", "sendLastFrame", "updateProgress[4]",
                "stopUpdate", "otaSuccess", "updateProgress[1]"), calls);

        // 18 18 (cancel) fails the transfer
        calls.clear();
        ota.setbIfStart(true);
        ota.parseOtaRespond(new byte[]{0x43});
        ota.parseOtaRespond(new byte[]{0x18, 0x18});
        assertEquals(Arrays.asList("sendFirstFrame", "updateProgress[1]", "otaFailure"), calls);
    }
}
