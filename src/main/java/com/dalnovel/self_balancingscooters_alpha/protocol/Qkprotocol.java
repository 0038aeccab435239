/*
 * Builds fixed-size command frames for a self-balancing scooter and decodes its 20-byte status
 * replies into listener calls. Every builder returns a new array laid out as 0xFA, a command code,
 * the frame length, the payload, a checksum from XORcheck.getXOR over all bytes before it, and a
 * closing 0xAF. Received data enters through parseScooterRespond, which checks the length and
 * XORcheck.decryptXOR and then routes on byte 1 to one of three frame decoders. The decoders cut
 * the frame into fields and hand them to small helpers that read the bytes as unsigned values and
 * forward them to QkScooterCallback, ScooterCall, PrefUtil or DialogUtil. One lazily created
 * instance holds the Context and the two listeners, and either listener can be replaced at any
 * time.
 */
package com.dalnovel.self_balancingscooters_alpha.protocol;

import android.content.Context;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.HexUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

/**
 * Builders use only local arrays plus XORcheck. Parsers read mContext, mCallback and scooterCall
 * each time they run, so a listener replaced between frames takes effect on the next decoded
 * frame.
 */
public class Qkprotocol {

    /**
     * Receives every decoded value. Most helpers skip it when null, but parseScooterBodyState and
     * the calibration-failure branch of parseErrorMessage call it directly, so it must be set
     * before 0xA1 frames or that error flag arrive.
     */
    private QkScooterCallback mCallback;
    /**
     * Created by the first getInstance call and kept in a static field for the life of the
     * process, together with the Context it holds.
     */
    private static Qkprotocol mInstance;
    /**
     * Resolves the warning texts in the two message parsers and is passed to PrefUtil when the
     * auto-close value is stored. It is fixed at construction and has no setter.
     */
    private Context mContext;

    /**
     * Optional second listener for three values taken from the 0xA1 frame. Every call to it is
     * guarded by a null check, so leaving it unset only drops these three notifications.
     */
    public interface ScooterCall {
        /**
         * Receives 17 when the top bit of flag byte 12 is set, otherwise 16.
         */
        void autoBalanceCtl(int state);

        /**
         * Receives 33 when bit 2 of flag byte 12 is set, otherwise 32.
         */
        void turnDirEnable(int state);

        /**
         * Receives the unsigned value of byte 16 of the 0xA1 frame. The same number is written to
         * the "set_close_time" preference just before any callbacks run.
         */
        void autoCloseTime(int minute);
    }

    /**
     * Stays null until setScooterCall is called, and calls to it are skipped while it is null.
     */
    private ScooterCall scooterCall;

    public void setScooterCall(ScooterCall call) {
        this.scooterCall = call;
    }

    /**
     * The constructor is public, so instances separate from the shared one can also be made. Each
     * such instance keeps its own context and callback.
     */
    public Qkprotocol(Context context, QkScooterCallback callback) {
        this.mCallback = callback;
        this.mContext = context;
    }

    /**
     * Uses double-checked locking. The context and callback are used only by the call that creates
     * the instance. Later calls return the same object and ignore their arguments, so a new
     * listener has to go through setmCallback.
     */
    public static Qkprotocol getInstance(Context context, QkScooterCallback callback) {
        if (mInstance == null) {
            synchronized (Qkprotocol.class) {
                if (mInstance == null) {
                    mInstance = new Qkprotocol(context, callback);
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the callback for all frames parsed after this call. Passing null silences the
     * guarded helpers but not the unguarded ones.
     */
    public void setmCallback(QkScooterCallback callback) {
        this.mCallback = callback;
    }

    /***** 0X01 ========= 请求滑板车状态===========*******/
    public byte[] queryScooterDriveringState() {
        // Command 0x01 has no caller input, and its payload byte stays 0. The checksum slot at
        // index 4 is overwritten below, and the closing 0xAF is never part of the checksum.
        byte[] queryRidedata = new byte[]{(byte) 0xFA, (byte) 0x01, (byte) 0x06, (byte) 0x01, (byte) 0x00, (byte) 0xAF};
        // Only bytes 0 to 3 (start marker, command, length and payload) are copied into a separate
        // array for getXOR. This keeps the checksum slot and the end marker out of the sum.
        byte[] data = new byte[4];
        System.arraycopy(queryRidedata, 0, data, 0, 4);
        queryRidedata[4] = XORcheck.getXOR(data);
        return queryRidedata;
    }

    /***** 0X02 ========= 处理滑板车控制开关===========*******/
    public byte[] dealControlSwitch(int state) {
        // Shared six-byte layout: start 0xFA, command, length 6, payload, checksum, end 0xAF. The
        // payload starts at 0, so unmatched input leaves it at 0.
        byte[] dealControlSwitch = new byte[]{(byte) 0xFA, (byte) 0x02, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Only 0 and 1 change the payload, and any other value keeps 0. So dealControlSwitch(7)
        // sends exactly the same frame as dealControlSwitch(0).
        switch (state) {
            case 0:
                dealControlSwitch[3] = (byte) 0x00;
                break;
            case 1:
                dealControlSwitch[3] = (byte) 0x01;
                break;
            default:
                break;
        }
        byte[] data = new byte[4];
        System.arraycopy(dealControlSwitch, 0, data, 0, 4);
        dealControlSwitch[4] = XORcheck.getXOR(data);
        return dealControlSwitch;
    }

    /***** 0X03 ========= 滑板车限速开关 ===========*******/
    public byte[] rateLimitingState(int state) {
        byte[] rateLimitingState = new byte[]{(byte) 0xFA, (byte) 0x03, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Accepts six codes (0, 1, 0x10, 0x11, 0x20, 0x21) and writes them unchanged. These are
        // hexadecimal, so passing decimal 10 matches nothing and sends payload 0, while passing 16
        // sends 0x10.
        switch (state) {
            case 0:
                rateLimitingState[3] = (byte) 0x00;
                break;
            case 1:
                rateLimitingState[3] = (byte) 0x01;
                break;
            case 0x10:
                rateLimitingState[3] = (byte) 0x10;
                break;
            case 0x11:
                rateLimitingState[3] = (byte) 0x11;
                break;
            case 0x20:
                rateLimitingState[3] = (byte) 0x20;
                break;
            case 0x21:
                rateLimitingState[3] = (byte) 0x21;
                break;
            default:
                break;
        }
        byte[] data = new byte[4];
        System.arraycopy(rateLimitingState, 0, data, 0, 4);
        rateLimitingState[4] = XORcheck.getXOR(data);
        return rateLimitingState;
    }

    /***** 0X04 ========= 滑板车灯光设置 ===========*******/
    public byte[] headLightSetting(int state) {
        byte[] headLightSetting = new byte[]{(byte) 0xFA, (byte) 0x04, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Values 0 to 15 are copied as they are. There is no default branch, so 16 or -1 fall
        // through and leave the payload at 0.
        switch (state) {
            case 0:
                headLightSetting[3] = (byte) 0x00;
                break;
            case 1:
                headLightSetting[3] = (byte) 0x01;
                break;
            case 2:
                headLightSetting[3] = (byte) 0x02;
                break;
            case 3:
                headLightSetting[3] = (byte) 0x03;
                break;
            case 4:
                headLightSetting[3] = (byte) 0x04;
                break;
            case 5:
                headLightSetting[3] = (byte) 0x05;
                break;
            case 6:
                headLightSetting[3] = (byte) 0x06;
                break;
            case 7:
                headLightSetting[3] = (byte) 0x07;
                break;
            case 8:
                headLightSetting[3] = (byte) 0x08;
                break;
            case 9:
                headLightSetting[3] = (byte) 0x09;
                break;
            case 10:
                headLightSetting[3] = (byte) 0x0A;
                break;
            case 11:
                headLightSetting[3] = (byte) 0x0B;
                break;
            case 12:
                headLightSetting[3] = (byte) 0x0C;
                break;
            case 13:
                headLightSetting[3] = (byte) 0x0D;
                break;
            case 14:
                headLightSetting[3] = (byte) 0x0E;
                break;
            case 15:
                headLightSetting[3] = (byte) 0x0F;
                break;

        }

        byte[] data = new byte[4];
        System.arraycopy(headLightSetting, 0, data, 0, 4);
        headLightSetting[4] = XORcheck.getXOR(data);

        return headLightSetting;
    }

    /***** 0X05 ========= 滑板车外灯设置 ===========*******/
    public byte[] tailLightSetting(int state) {
        byte[] backLightSetting = new byte[]{(byte) 0xFA, (byte) 0x05, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Same 0–15 range as the head-light frame. Anything else sends payload 0.
        switch (state) {
            case 0:
                backLightSetting[3] = (byte) 0x00;
                break;
            case 1:
                backLightSetting[3] = (byte) 0x01;
                break;
            case 2:
                backLightSetting[3] = (byte) 0x02;
                break;
            case 3:
                backLightSetting[3] = (byte) 0x03;
                break;
            case 4:
                backLightSetting[3] = (byte) 0x04;
                break;
            case 5:
                backLightSetting[3] = (byte) 0x05;
                break;
            case 6:
                backLightSetting[3] = (byte) 0x06;
                break;
            case 7:
                backLightSetting[3] = (byte) 0x07;
                break;
            case 8:
                backLightSetting[3] = (byte) 0x08;
                break;
            case 9:
                backLightSetting[3] = (byte) 0x09;
                break;
            case 10:
                backLightSetting[3] = (byte) 0x0A;
                break;
            case 11:
                backLightSetting[3] = (byte) 0x0B;
                break;
            case 12:
                backLightSetting[3] = (byte) 0x0C;
                break;
            case 13:
                backLightSetting[3] = (byte) 0x0D;
                break;
            case 14:
                backLightSetting[3] = (byte) 0x0E;
                break;
            case 15:
                backLightSetting[3] = (byte) 0x0F;
                break;
            default:
                break;

        }

        byte[] data = new byte[4];
        System.arraycopy(backLightSetting, 0, data, 0, 4);
        backLightSetting[4] = XORcheck.getXOR(data);

        return backLightSetting;
    }

    /***** 0X06 ========= 滑板车最大速度设置 ===========*******/
    public byte[] maxRateSetting(int state) {
        byte[] maxRateSetting = new byte[]{(byte) 0xFA, (byte) 0x06, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Unlike the switch-based builders, any int is accepted and cut to its low 8 bits. For
        // example, 300 becomes 44 (300 − 256), and -1 becomes 0xFF.
        maxRateSetting[3] = (byte) state;

        byte[] data = new byte[4];
        System.arraycopy(maxRateSetting, 0, data, 0, 4);
        maxRateSetting[4] = XORcheck.getXOR(data);
        return maxRateSetting;
    }

    /***** 0X07 ========= 滑板车转向灵敏度 ===========*******/
    public byte[] steeringSensitivitySetting(int state) {
        byte[] steeringSensitivitySetting = new byte[]{(byte) 0xFA, (byte) 0x07, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Same low-8-bit cut as maxRateSetting, so values above 255 wrap around instead of being
        // rejected.
        steeringSensitivitySetting[3] = (byte) state;

        byte[] data = new byte[4];
        System.arraycopy(steeringSensitivitySetting, 0, data, 0, 4);
        steeringSensitivitySetting[4] = XORcheck.getXOR(data);

        return steeringSensitivitySetting;
    }

    /***** 0X08 ========= 滑板车俯仰灵敏度 ===========*******/
    public byte[] pitchSensitivitySetting(int state) {
        byte[] pitchSensitivitySetting = new byte[]{(byte) 0xFA, (byte) 0x08, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Any int is cut to one byte. For example, 256 sends payload 0.
        pitchSensitivitySetting[3] = (byte) state;

        byte[] data = new byte[4];
        System.arraycopy(pitchSensitivitySetting, 0, data, 0, 4);
        pitchSensitivitySetting[4] = XORcheck.getXOR(data);

        return pitchSensitivitySetting;
    }

    /***** 0X09 ========= 滑板车厂模式切换 ===========*******/
    public byte[] vehicleCalibration(int state) {

        byte[] vehicleCalibration = new byte[]{(byte) 0xFA, (byte) 0x09, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Only 0 and 1 are passed through. Other values send payload 0.
        switch (state) {
            case 0:
                vehicleCalibration[3] = (byte) 0x00;
                break;
            case 1:
                vehicleCalibration[3] = (byte) 0x01;
                break;
            default:
                break;
        }
        byte[] data = new byte[4];
        System.arraycopy(vehicleCalibration, 0, data, 0, 4);
        vehicleCalibration[4] = XORcheck.getXOR(data);

        return vehicleCalibration;
    }

    /***** 0X0A ========= 助力模式切换 ===========*******/
    public byte[] assistanceModeSetting(int state) {

        byte[] polarBalanceSwitch = new byte[]{(byte) 0xFA, (byte) 0x0A, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Only 0 and 1 change the payload, and anything else is sent as 0.
        switch (state) {
            case 0:
                polarBalanceSwitch[3] = (byte) 0x00;
                break;
            case 1:
                polarBalanceSwitch[3] = (byte) 0x01;
                break;
            default:
                break;
        }
        byte[] data = new byte[4];
        System.arraycopy(polarBalanceSwitch, 0, data, 0, 4);
        polarBalanceSwitch[4] = XORcheck.getXOR(data);

        return polarBalanceSwitch;
    }


    /***** 0X0B ========= 灯光切换 ===========*******/
    public byte[] lightEffectSetting(int state) {

        byte[] lightSwitch = new byte[]{(byte) 0xFA, (byte) 0x0B, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Values other than 0 and 1 send payload 0.
        switch (state) {
            case 0:
                lightSwitch[3] = (byte) 0x00;
                break;
            case 1:
                lightSwitch[3] = (byte) 0x01;
                break;
            default:
                break;
        }
        byte[] data = new byte[4];
        System.arraycopy(lightSwitch, 0, data, 0, 4);
        lightSwitch[4] = XORcheck.getXOR(data);

        return lightSwitch;
    }

    /***** 0X0C ========= 开机启动自由模式 ===========*******/
    public byte[] slidingStartSwitch(int state) {

        byte[] walkStartSwitch = new byte[]{(byte) 0xFA, (byte) 0x0C, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Values other than 0 and 1 send payload 0.
        switch (state) {
            case 0:
                walkStartSwitch[3] = (byte) 0x00;
                break;
            case 1:
                walkStartSwitch[3] = (byte) 0x01;
                break;
            default:
                break;
        }
        byte[] data = new byte[4];
        System.arraycopy(walkStartSwitch, 0, data, 0, 4);
        walkStartSwitch[4] = XORcheck.getXOR(data);

        return walkStartSwitch;
    }

    /***** 0X0F ========= 升级固件 ===========*******/
    public byte[] updateFirmwareSetting(int state) {

        byte[] engineeringSet = new byte[]{(byte) 0xFA, (byte) 0x0F, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Only 0 and 1 are honoured, and other values produce payload 0.
        switch (state) {
            case 0:
                engineeringSet[3] = (byte) 0x00;
                break;
            case 1:
                engineeringSet[3] = (byte) 0x01;
                break;
            default:
                break;
        }
        byte[] data = new byte[4];
        System.arraycopy(engineeringSet, 0, data, 0, 4);
        engineeringSet[4] = XORcheck.getXOR(data);

        return engineeringSet;
    }

    /***** 0X10 ========= 设置自动关机时间 ===========*******/
    public byte[] closedTimeSetting(int minute) {
        byte[] closedTimeSetting = new byte[]{(byte) 0xFA, (byte) 0x10, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // The minute count is cut to one byte, so usable values are 0 to 255. For example, 256
        // minutes would send 0.
        closedTimeSetting[3] = (byte) minute;

        byte[] data = new byte[4];
        System.arraycopy(closedTimeSetting, 0, data, 0, 4);
        closedTimeSetting[4] = XORcheck.getXOR(data);

        return closedTimeSetting;
    }

    /*****0X11 ========= 主动锁车/解锁控制===========*******/
    public byte[] lockedSetting(int state) {

        byte[] lockedSetting = new byte[]{(byte) 0xFA, (byte) 0x11, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Values other than 0 and 1 send payload 0.
        switch (state) {
            case 0:
                lockedSetting[3] = (byte) 0x00;
                break;
            case 1:
                lockedSetting[3] = (byte) 0x01;
                break;
            default:
                break;
        }
        byte[] data = new byte[4];
        System.arraycopy(lockedSetting, 0, data, 0, 4);
        lockedSetting[4] = XORcheck.getXOR(data);

        return lockedSetting;
    }

    /***** 0X12 ========= 自动关机设置===========*******/
    public byte[] closedSetting(int minute) {
        byte[] closedSetting = new byte[]{(byte) 0xFA, (byte) 0x12, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Despite the parameter name, only 0 and 1 change the payload. A minute count such as 15
        // sends 0, and the actual minute value travels in closedTimeSetting's frame.
        switch (minute) {
            case 0:
                closedSetting[3] = (byte) 0x00;
                break;
            case 1:
                closedSetting[3] = (byte) 0x01;
                break;
            default:
                break;
        }

        byte[] data = new byte[4];
        System.arraycopy(closedSetting, 0, data, 0, 4);
        closedSetting[4] = XORcheck.getXOR(data);

        return closedSetting;
    }

    /***** 0X14 ========= 恢复默认配置===========*******/
    public byte[] restoreSetting(int state) {

        byte[] restoreSetting = new byte[]{(byte) 0xFA, (byte) 0x14, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Values other than 0 and 1 send payload 0.
        switch (state) {
            case 0:
                restoreSetting[3] = (byte) 0x00;
                break;
            case 1:
                restoreSetting[3] = (byte) 0x01;
                break;
            default:
                break;
        }
        byte[] data = new byte[4];
        System.arraycopy(restoreSetting, 0, data, 0, 4);
        restoreSetting[4] = XORcheck.getXOR(data);

        return restoreSetting;
    }

    /*****0X17 ========= 滑板车最小负载设置===========*******/
    public byte[] minLoadSetting(int minLoad) {
        byte[] minLoadSetting = new byte[]{(byte) 0xFA, (byte) 0x17, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // No range check is made. The value is cut to its low 8 bits, for example 260 becomes 4.
        minLoadSetting[3] = (byte) minLoad;

        byte[] data = new byte[4];
        System.arraycopy(minLoadSetting, 0, data, 0, 4);
        minLoadSetting[4] = XORcheck.getXOR(data);

        return minLoadSetting;
    }

    /*****0X18 ========= 滑板车最大负载设置===========*******/
    public byte[] maxLoadSetting(int maxLoad) {
        byte[] maxLoadSetting = new byte[]{(byte) 0xFA, (byte) 0x18, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Same one-byte cut as the minimum-load frame.
        maxLoadSetting[3] = (byte) maxLoad;

        byte[] data = new byte[4];
        System.arraycopy(maxLoadSetting, 0, data, 0, 4);
        maxLoadSetting[4] = XORcheck.getXOR(data);

        return maxLoadSetting;
    }

    /*****0x19 ========= 滑板车负重标定===========*******/
    public byte[] loadCalibration(int loadCal) {
        byte[] loadCalibration = new byte[]{(byte) 0xFA, (byte) 0x19, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Any int is cut to one byte before sending.
        loadCalibration[3] = (byte) loadCal;

        byte[] data = new byte[4];
        System.arraycopy(loadCalibration, 0, data, 0, 4);
        loadCalibration[4] = XORcheck.getXOR(data);

        return loadCalibration;
    }

    /*****0x1A ========= 单位切换===========*******/
    public byte[] unitSwitch(int unit) {
        byte[] unitSwitch = new byte[]{(byte) 0xFA, (byte) 0x1A, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // The unit code is written after a one-byte cut, with no check against a list of allowed
        // codes.
        unitSwitch[3] = (byte) unit;

        byte[] data = new byte[4];
        System.arraycopy(unitSwitch, 0, data, 0, 4);
        unitSwitch[4] = XORcheck.getXOR(data);

        return unitSwitch;
    }

    /*****0x20 ========= 定制颜色===========*******/
    public byte[] customColorSwitch(int colorSwitch) {
        byte[] colorSwitchData = new byte[]{(byte) 0xFA, (byte) 0x20, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // The value is cut to one byte and written as it is.
        colorSwitchData[3] = (byte) colorSwitch;

        byte[] data = new byte[4];
        System.arraycopy(colorSwitchData, 0, data, 0, 4);
        colorSwitchData[4] = XORcheck.getXOR(data);
        return colorSwitchData;
    }

    /**
     * 0X21 =========    设置灯带第1颜色===========*******/
    public byte[] setFirstColor(int green, int red, int blue) {
        // Eight-byte layout: 0xFA, command, length 0x08, green, red, blue, checksum, 0xAF. The
        // colour order is green first, matching the order parseColor reads back.
        byte[] setColor = new byte[]{(byte) 0xFA, (byte) 0x21, (byte) 0x08, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        // Each component is cut to its low 8 bits, so 0 to 255 pass unchanged and 256 becomes 0.
        setColor[3] = (byte) green;
        setColor[4] = (byte) red;
        setColor[5] = (byte) blue;


        // In this longer frame the checksum covers six bytes (header plus the three colour bytes),
        // not four.
        byte[] data = new byte[6];
        System.arraycopy(setColor, 0, data, 0, 6);
        setColor[6] = XORcheck.getXOR(data);
        return setColor;
    }

    /**
     * 0X22 =========    设置灯带第2颜色===========*******/
    public byte[] setSecondColor(int green, int red, int blue) {
        // Same layout and byte cuts as setFirstColor, with command 0x22.
        byte[] setColor = new byte[]{(byte) 0xFA, (byte) 0x22, (byte) 0x08, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        setColor[3] = (byte) green;
        setColor[4] = (byte) red;
        setColor[5] = (byte) blue;

        byte[] data = new byte[6];
        System.arraycopy(setColor, 0, data, 0, 6);
        setColor[6] = XORcheck.getXOR(data);
        return setColor;
    }

    /**
     * 0X23 =========    设置灯带第3颜色===========*******/
    public byte[] setThirdColor(int green, int red, int blue) {
        // Same layout and byte cuts as setFirstColor, with command 0x23.
        byte[] setColor = new byte[]{(byte) 0xFA, (byte) 0x23, (byte) 0x08, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        setColor[3] = (byte) green;
        setColor[4] = (byte) red;
        setColor[5] = (byte) blue;

        byte[] data = new byte[6];
        System.arraycopy(setColor, 0, data, 0, 6);
        setColor[6] = XORcheck.getXOR(data);
        return setColor;
    }

    /**
     * 0X24 =========    设置灯带第4颜色===========*******/
    public byte[] setFourthColor(int green, int red, int blue) {
        // Same layout and byte cuts as setFirstColor, with command 0x24.
        byte[] setColor = new byte[]{(byte) 0xFA, (byte) 0x24, (byte) 0x08, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xAF};
        setColor[3] = (byte) green;
        setColor[4] = (byte) red;
        setColor[5] = (byte) blue;

        byte[] data = new byte[6];
        System.arraycopy(setColor, 0, data, 0, 6);
        setColor[6] = XORcheck.getXOR(data);
        return setColor;
    }


    /*******************************
     * ===========解析MCU===========
     *****************************/
    public void parseScooterRespond(byte[] data) {
        // Arrays of any other length, or ones that fail decryptXOR, are dropped without any
        // callback. The three head checks are separate ifs, but their values differ, so at most
        // one decoder runs per frame. Any other head byte is ignored.
        if (data.length == 20 && XORcheck.decryptXOR(data)) {
            // Byte 1 of a reply identifies the frame type, in the same position where outgoing
            // frames carry their command code.
            byte head = data[1];

            if (head == (byte) 0xA1) {
                parseScooterStateRespond(data);
            }

            if (head == (byte) 0xA2) {
                parseScooterParameter(data);
            }

            if (head == (byte) 0xA3) {
                parseScooterLoad(data);
            }
        }
    }

    /**
     * 0XA1 =========   解析速度、电量、里程、状态====*******/
    public void parseScooterStateRespond(byte[] data) {

        // Layout of the 0xA1 frame: 3 work state, 4 battery, 5 speed, 6–11 three two-byte distance
        // fields, 12 flag bits, 13 max speed, 14 and 15 sensitivities, 16 auto-close time, 17
        // light mode.
        byte stateTemp = data[3];
        byte electricityTemp = data[4];
        byte spdTemp = data[5];
        byte[] mileageTemp = new byte[6];
        System.arraycopy(data, 6, mileageTemp, 0, 6);
        byte lightModeTemp = data[17];
        byte statesTemp = data[12];
        byte maxSpdTemp = data[13];
        byte plantTemp = data[14];
        byte turnTemp = data[15];

        // The preference is written before any listener is called, so code reacting to the
        // callbacks below already sees the new value. byteToInt stores 0xF0 as 240 rather than
        // -16.
        PrefUtil.putInt(mContext, "set_close_time", byteToInt(data[16]));
        // Callbacks fire in this fixed order for every 0xA1 frame. ScooterCall.autoCloseTime comes
        // last, after all QkScooterCallback calls and after the flag-driven ScooterCall calls made
        // inside parseScooterBodyState.
        parseScooterElectricity(electricityTemp);
        parseScooterRate(spdTemp);
        parseScooterMileage(mileageTemp);
        parseLightMode(lightModeTemp);
        parseScooterRateLimiting(maxSpdTemp);
        parseScooterBodyState(stateTemp, statesTemp);
        parseState(stateTemp);
        // Byte 14 becomes the first sensitivity argument and byte 15 the second.
        parseSensitivity(plantTemp, turnTemp);

        if (scooterCall != null) {
            scooterCall.autoCloseTime(byteToInt(data[16]));
        }
    }

    /**
     * 0XA2 =========   解析电机温度、电池、负重、电流、型号、版本、故障====*******/
    public void parseScooterParameter(byte[] data) {
        // Layout of the 0xA2 frame: 3–5 temperatures, 6 current, 7 rider load, 8 model, 9 hardware
        // version, 10 software version, 11 capacity, 12 voltage, 13 firmware, 14–17 two pairs of
        // flag bytes.
        byte aBatteryTemp = data[3];
        byte bBatteryTemp = data[4];
        byte cBatteryTemp = data[5];
        byte leftCurrent = data[6];
        byte loadTemp = data[7];
        byte model = data[8];
        byte hardWareVer = data[9];
        byte softWareVer = data[10];
        byte firmwareVer = data[13];
        byte errTemp = data[14];
        byte noErrTemp = data[15];
        byte excepTemp = data[16];
        byte noExcepTemp = data[17];

        // The model and firmware are reported first, so the listener knows the device type before
        // the load, device-info and warning callbacks of the same frame.
        parseModel(model, firmwareVer);

        parseValueLoad(loadTemp);

        parseDeviceInfo(aBatteryTemp, bBatteryTemp, cBatteryTemp, leftCurrent, hardWareVer, softWareVer);
        // This second device-info view takes capacity from byte 11 and voltage from byte 12, and
        // reuses the current from byte 6 that parseDeviceInfo also reports.
        parseDeviceInfo_V2(data[11], data[12],data[6],data[12],hardWareVer,softWareVer);
        // Alarm bits are handled before exception bits. When both pairs are non-zero, the listener
        // gets two separate errorMsg calls in that order.
        parseErrorMessage(errTemp, noErrTemp);
        parseExceptionMessage(excepTemp, noExcepTemp);

        // Both message parsers return early when their two bytes are zero. This all-zero check is
        // therefore the only reaction to a frame with no warnings, and it closes the alarm dialog.
        if(byteToInt(excepTemp)==0&&byteToInt(noExcepTemp)==0&&byteToInt(errTemp)==0&&byteToInt(noErrTemp)==0){
            DialogUtil.dismissAlarmDialog();
        }
    }

    /**
     * 0XA2 =========  解析负重信息===========*******/
    public void parseValueLoad(byte loadTemp) {
        // Read unsigned, so the load ranges from 0 to 255. A raw 0x96 reports 150, not -106.
        int value = byteToInt(loadTemp);
        if (mCallback != null) {
            mCallback.loadValue(value);
        }
    }

    /**
     * 0XA3 =========   解析最大最小负重及定制颜色=======*******/
    public void parseScooterLoad(byte[] data) {
        // Layout of the 0xA3 frame: byte 3 minimum load, byte 4 maximum load, bytes 5–16 twelve
        // colour bytes.
        byte loadMin = data[3];
        byte loadMax = data[4];
        byte[] byteCustomColorTemp = new byte[12];
        System.arraycopy(data, 5, byteCustomColorTemp, 0, 12);

        // The four colour callbacks fire before the load callback.
        parseColor(byteCustomColorTemp);
        if (mCallback != null) {
            mCallback.load(byteToInt(loadMin), byteToInt(loadMax));
        }
    }

    /**
     * 0XA1 =========   解析滑板车工作模式====*******/
    public void parseState(byte stateTemp) {
        // Stays 0 when the byte matches none of the branches.
        int state = 0;

        // Codes 0 to 7 map to the same int. Any other byte, for example 0x09, is reported as 0 and
        // cannot be told apart from a real state 0.
        if (stateTemp == (byte) 0x0) {
            state = 0;
        } else if (stateTemp == (byte) 0x01) {
            state = 1;                 //待机
        } else if (stateTemp == (byte) 0x02) {
            state = 2;
        } else if (stateTemp == (byte) 0x03) {
            state = 3;              //充电
        } else if (stateTemp == (byte) 0x04) {
            state = 4;    //车厂测试模式
        } else if (stateTemp == (byte) 0x05) {
            state = 5;    //启动中
        } else if (stateTemp == (byte) 0x06) {
            state = 6;           //运行
        } else if (stateTemp == (byte) 0x07) {
            state = 7; //骑手下车
        }

        if (mCallback != null) {
            mCallback.workMode(state);
        }
    }

    /**
     * 0XA2 =========  解析滑板车型号、固件号===========*******/
    public void parseModel(byte model, byte firmware) {
        // These defaults are reported when a byte matches no branch. An unknown model therefore
        // shows as group 3 with the default name, and an unknown firmware shows as "0".
        int scooterModel = 3;
        String scooterFirWare = "0";
        String versionName = "PI";

        // Firmware table: 0x0C (12) gives "1.2", and 0x65 to 0x6D (101 to 109) give "10.1" to
        // "10.9". Any other byte, such as 0x0D, keeps "0".
        if (firmware == (byte) 0x0C) {
            scooterFirWare = "1.2";
        } else if (firmware == (byte) 0x65) {
            scooterFirWare = "10.1";
        } else if (firmware == (byte) 0x66) {
            scooterFirWare = "10.2";
        } else if (firmware == (byte) 0x67) {
            scooterFirWare = "10.3";
        } else if (firmware == (byte) 0x68) {
            scooterFirWare = "10.4";
        } else if (firmware == (byte) 0x69) {
            scooterFirWare = "10.5";
        } else if (firmware == (byte) 0x6A) {
            scooterFirWare = "10.6";
        } else if (firmware == (byte) 0x6B) {
            scooterFirWare = "10.7";
        } else if (firmware == (byte) 0x6C) {
            scooterFirWare = "10.8";
        } else if (firmware == (byte) 0x6D) {
            scooterFirWare = "10.9";
        }
        //转向灵动
        if (model == (byte) 0x11) {
            scooterModel = 1;
            versionName = "SMART-S/C";
        } else if (model == (byte) 0x12) {
            scooterModel = 1;
            versionName = "SMART-F";
        } else if (model == (byte) 0x13) {
            scooterModel = 1;
            versionName = "SMART-B";
        } else if (model == (byte) 0x14) {
            scooterModel = 1;
            versionName = "SMART-K";
//            轨迹降维
        } else if (model == (byte) 0x21) {
            scooterModel = 2;
            versionName = "休闲款";
        } else if (model == (byte) 0x22) {
            scooterModel = 2;
            versionName = "精灵款";
        } else if (model == (byte) 0x23) {
            scooterModel = 2;
            versionName = "精灵款PLUS";
        } else if (model == (byte) 0x31) {
            scooterModel = 2;
            versionName = "越野款";
        } else if (model == (byte) 0x32) {
            scooterModel = 2;
            versionName = "越野警用款";
//            自由舞蹈
        } else if (model == (byte) 0x41) {
            scooterModel = 3;
            versionName = "PI";
        } else if (model == (byte) 0x42) {
            scooterModel = 3;
            versionName = "PI MAX";
        }

        // Model groups as assigned above: 0x11–0x14 give 1, 0x21–0x23 and 0x31–0x32 give 2,
        // 0x41–0x42 give 3. Each model byte also sets its own display name.
        if (mCallback != null) {
            mCallback.scooterModel(scooterModel, versionName, scooterFirWare);
        }
    }

    /**
     * 0XA1 ========= 解析滑板车总里程、今天里程、骑行时间===========*******/
    public void parseScooterMileage(byte[] byteArrayMile) {
        // The six bytes are split into three consecutive pairs: offset 0 total, offset 2 current,
        // offset 4 remaining.
        byte[] byteTotalKms = new byte[2];
        byte[] byteCurrentKms = new byte[2];
        byte[] byteSurplusKms = new byte[2];

        System.arraycopy(byteArrayMile, 0, byteTotalKms, 0, 2);
        System.arraycopy(byteArrayMile, 2, byteCurrentKms, 0, 2);
        System.arraycopy(byteArrayMile, 4, byteSurplusKms, 0, 2);

        // Each pair is combined by HexUtil.bytes2IntBig. The total is passed without scaling, the
        // current is divided by 10 (a combined value of 57 reports 5.7), and the remaining value
        // stays an int.
        double totalKms = HexUtil.bytes2IntBig(byteTotalKms);
        double currentKms = (double) HexUtil.bytes2IntBig(byteCurrentKms) / 10;
        int surplusKms = HexUtil.bytes2IntBig(byteSurplusKms);

        if (mCallback != null) {
            mCallback.scooterMileage(totalKms, currentKms, surplusKms);
        }
    }

    /**
     * 0XA3 ========= 解析灯带颜色===========*******/
    public void parseColor(byte[] byteArrayColor) {
        // The twelve bytes form four green-red-blue triplets in the same order that the
        // setFirstColor…setFourthColor frames send. Each component is read unsigned as 0 to 255.
        if (mCallback != null) {
            mCallback.firstColor(byteToInt(byteArrayColor[0]), byteToInt(byteArrayColor[1]), byteToInt(byteArrayColor[2]));
            mCallback.secondColor(byteToInt(byteArrayColor[3]), byteToInt(byteArrayColor[4]), byteToInt(byteArrayColor[5]));
            mCallback.thirdColor(byteToInt(byteArrayColor[6]), byteToInt(byteArrayColor[7]), byteToInt(byteArrayColor[8]));
            mCallback.fourthColor(byteToInt(byteArrayColor[9]), byteToInt(byteArrayColor[10]), byteToInt(byteArrayColor[11]));
        }
    }

    /**
     * 0XA1 ========= 解析速度===========*******/
    public void parseScooterRate(byte spdTemp) {
        // Unsigned and scaled by 10. Byte 0x7B (123) reports 12.3, and 0xC8 reports 20.0 instead
        // of a negative speed.
        double rate = (double) byteToInt(spdTemp) / 10;
        if (mCallback != null) {
            mCallback.scooterRate(rate);
        }
    }

    /**
     * 0XA1 ========= 解析运行灯光模式===========**/
    public void parseLightMode(byte lightModeTemp) {
        // Only the low four bits of the byte matter, via the unsigned value modulo 16.
        int lightMode = 0;
        if (lightModeTemp == (byte) 0x00) {
            lightMode = 0;
        } else if (byteToInt(lightModeTemp) % 16 == 1) {
            lightMode = 1;
        } else if (byteToInt(lightModeTemp) % 16 == 2) {
            lightMode = 2;
        } else if (byteToInt(lightModeTemp) % 16 == 3) {
            lightMode = 3;
        } else if (byteToInt(lightModeTemp) % 16 == 4) {
            lightMode = 4;
        } else if (byteToInt(lightModeTemp) % 16 == 5) {
            lightMode = 5;
        } else if (byteToInt(lightModeTemp) % 16 == 6) {
            lightMode = 6;
        } else if (byteToInt(lightModeTemp) % 16 == 7) {
            lightMode = 7;
        } else if (byteToInt(lightModeTemp) % 16 == 8) {
            lightMode = 8;
        }

        if (mCallback != null) {
            mCallback.lightMode(lightMode);
        }
    }

    /**
     * 0XA1 ========= 解析机身状态标志位===========**/
    public void parseScooterBodyState(byte stateTemp, byte statesTemp) {
        // byteToBit puts the most significant bit first, so charAt(7) is bit 0 and charAt(0) is
        // bit 7. For example, byte 0x81 gives "10000001": charging is true and the balance branch
        // sends 17.
        String stateBit_7 = byteToBit(statesTemp);

        //充电开关标志位
        if ('1' == stateBit_7.charAt(7)) {
            // Bits 0, 1, 3, 4 and 6 each report both true and false to mCallback, so every 0xA1
            // frame refreshes these five states.
            mCallback.isBatteryCharging(true);
        } else {
            mCallback.isBatteryCharging(false);
        }

        //限速开关标志位
        if ('1' == stateBit_7.charAt(6)) {
            mCallback.isSpeedLimitingStart(true);
        } else {
            mCallback.isSpeedLimitingStart(false);
        }

        //灯光开关标志位
        if ('1' == stateBit_7.charAt(4)) {
            mCallback.isLightEffectStart(true);
        } else {
            mCallback.isLightEffectStart(false);
        }

        //开机启动标志位
        if ('1' == stateBit_7.charAt(3)) {
            mCallback.isSlidingStart(true);
        } else {
            mCallback.isSlidingStart(false);
        }

        //校准标志位
        if ('1' == stateBit_7.charAt(2)) {
            // Only the set case is reported here. Calibration false comes solely from the
            // calibration-failure alarm bit in parseErrorMessage, so a cleared bit here sends
            // nothing.
            mCallback.calibration(true);
        }

        //定制灯带
        if ('1' == stateBit_7.charAt(1)) {
            mCallback.customColorEnabled(true);
        } else {
            mCallback.customColorEnabled(false);
        }
        //极性平衡
        if ('1' == stateBit_7.charAt(0)) {
            // Bit 7 goes to the optional ScooterCall listener as 17 when set and 16 when clear.
            if (scooterCall != null) {
                scooterCall.autoBalanceCtl(17);
            }
        } else {
            if (scooterCall != null) {
                scooterCall.autoBalanceCtl(16);
            }
        }
        //转向使能
        if ('1' == stateBit_7.charAt(5)) {
            // Bit 2 (charAt(5)) is checked last and goes to the optional listener as 33 or 32.
            if (scooterCall != null) {
                scooterCall.turnDirEnable(33);
            }
        } else {
            if (scooterCall != null) {
                scooterCall.turnDirEnable(32);
            }
        }
    }

    /**
     * 0XA2 ========= 解析设备信息===========**/
    public void parseDeviceInfo_V2(byte capacity_byte,byte voltage_byte,byte electric_current_byte,byte battery_type_byte,byte hardware_version_byte,byte software_version_byte) {

        // Values are unsigned and formatted through float. A capacity byte of 100 gives "10.0".
        // Voltage is not divided, so 48 gives "48.0". The battery type string is always "0".
        String capacity =  String.valueOf((float)byteToInt(capacity_byte)/10);
        String vol =  String.valueOf((float)byteToInt(voltage_byte));
        String ele =  String.valueOf((float)byteToInt(electric_current_byte)/10);
        String bat_type = "0";
        String hdv = String.valueOf((float)byteToInt(hardware_version_byte)/10);
        String swv = String.valueOf((float)byteToInt(software_version_byte)/10);
        if (mCallback != null) {
            mCallback.deviceInfo_v2(capacity, vol, ele, bat_type, hdv, swv);
        }
    }
    /**
     * 0XA2 ========= 解析设备信息===========**/
    public void parseDeviceInfo(byte motorTemp_1_byte, byte motorTemp_2_byte, byte batteryTemp_byte, byte electric_current_byte, byte hardware_version_byte, byte software_version_byte) {

        // Each temperature is the unsigned byte minus 40. A raw 65 reports 25, a raw 0 reports
        // -40, and the range is -40 to 215.
        int motorTemp_1 = byteToInt(motorTemp_1_byte) - 40;
        int motorTemp_2 = byteToInt(motorTemp_2_byte) - 40;
        int batteryTemp = byteToInt(batteryTemp_byte) - 40;


        // Versions and current are divided by 10 as floats. A hardware byte of 12 gives "1.2", and
        // a current byte of 35 gives "3.5".
        String hdv = String.valueOf((float)byteToInt(hardware_version_byte)/10);
        String swv = String.valueOf((float)byteToInt(software_version_byte)/10);
        String ele = String.valueOf((float)byteToInt(electric_current_byte)/10);
        if (mCallback != null) {
            mCallback.deviceInfo(motorTemp_1, motorTemp_2, batteryTemp, ele, hdv, swv);
        }
    }

    /**
     * 0XA1 ========= 解析灵敏度===========**/
    public void parseSensitivity(byte tPowerTemp, byte rPowerTemp) {

        // Both values are unsigned, 0 to 255, with no scaling.
        int tPower = this.byteToInt(tPowerTemp);
        int rPower = this.byteToInt(rPowerTemp);
        if (mCallback != null) {
            mCallback.sensitivity(tPower, rPower);
        }
    }

    /**
     * 0XA1 ========= 解析滑板车最大速度===========**/
    public void parseScooterRateLimiting(byte byteMode) {
        // Reported as the raw unsigned byte, with no division by 10 unlike the live speed.
        int rate = this.byteToInt(byteMode);

        if (mCallback != null) {
            mCallback.scooterRateLimiting(rate);
        }
    }

    /**
     * 0XA1 ========= 解析滑板车电量===========**/
    public void parseScooterElectricity(byte byteElectricity) {
        // Unsigned 0 to 255 with no clamping to a percentage range, so a raw 0xFF reports 255.
        int electricity = byteToInt(byteElectricity);
        if (mCallback != null) {
            mCallback.scooterElectricity(electricity);
        }
    }

    /**
     * 0XA2 ========= 解析异常信息===========**/
    public void parseExceptionMessage(byte excepTemp, byte noExcepTemp) {

        // With both bytes zero nothing is reported. Clearing the dialog is left to
        // parseScooterParameter.
        if ((byteToInt(excepTemp) == 0) && (byteToInt(noExcepTemp) == 0)) {
            return;
        } else {

            // All eight bits of the first byte are checked, but only the top five bits of the
            // second byte (charAt 0 to 4). A second byte of 0x07 with a zero first byte therefore
            // builds no text and sends no errorMsg.
            String str2Bit_1 = byteToBit(excepTemp);
            String str2Bit_2 = byteToBit(noExcepTemp);

            // Messages are added from bit 0 upward in the first byte, then from bit 3 upward in
            // the second. Each message ends with a newline, so the listener gets one line per
            // flag.
            StringBuffer excepBuf = new StringBuffer();

            //超载
            if ('1' == str2Bit_1.charAt(7)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_overload) + "\n");
            }

            //骑手过轻
            if ('1' == str2Bit_1.charAt(6)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_driver_too_light) + "\n");
            }

            //骑手过重
            if ('1' == str2Bit_1.charAt(5)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_driver_too_heavy) + "\n");
            }

            //电量过低警报
            if ('1' == str2Bit_1.charAt(4)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_battery_low) + "\n");
            }

            //踏板倾斜警报
            if ('1' == str2Bit_1.charAt(3)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_platform_tilt) + "\n");
            }

            //车辆在充电时运动异常
            if ('1' == str2Bit_1.charAt(2)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_run_in_charging) + "\n");
            }

            //车辆在运动时充电异常
            if ('1' == str2Bit_1.charAt(1)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_charge_in_running) + "\n");
            }

            //气压值异常
            if ('1' == str2Bit_1.charAt(0)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_pressure_value_abnormal) + "\n");
            }

            //摇摆异常
            if ('1' == str2Bit_2.charAt(4)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_shake) + "\n");
            }

            //超速异常
            if ('1' == str2Bit_2.charAt(3)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_over_speed) + "\n");
            }

            //单腿运行异常
            if ('1' == str2Bit_2.charAt(2)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_running_on_one_leg) + "\n");
            }

            //右电机运行异常
            if ('1' == str2Bit_2.charAt(1)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_right_motor) + "\n");
            }

            //左电机运行异常
            if ('1' == str2Bit_2.charAt(0)) {
                excepBuf.append(mContext.getResources().getString(R.string.exception_left_motor) + "\n");
            }

            // errorMsg fires only when at least one checked bit was set, never with an empty
            // string.
            if (mCallback != null) {
                if (!"".equals(excepBuf.toString())) {
                    mCallback.errorMsg(excepBuf.toString());
                }
            }
        }
    }

    /**
     * 0XA2 ========= 解析警报信息===========**/
    public void parseErrorMessage(byte errTemp, byte noErrTemp) {

        // No alarm text is produced when both bytes are zero.
        if ((byteToInt(errTemp) == 0) && (byteToInt(noErrTemp) == 0)) {
            return;
        } else {

            // Here all sixteen bits of the two bytes map to a message, unlike the exception
            // parser.
            String str2Bit_1 = byteToBit(errTemp);
            String str2Bit_2 = byteToBit(noErrTemp);
            StringBuffer errorBuf = new StringBuffer();

            //高压警报
            if ('1' == str2Bit_1.charAt(7)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_high_voltage) + "\n");
            }

            //大小轮切换
            if ('1' == str2Bit_1.charAt(6)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_size_wheel_switch) + "\n");
            }

            //右电流异常
            if ('1' == str2Bit_1.charAt(5)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_right_electric_current) + "\n");
            }

            //左电流异常
            if ('1' == str2Bit_1.charAt(4)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_left_electric_current) + "\n");
            }

            //陀螺仪掉线
            if ('1' == str2Bit_1.charAt(3)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_gyroscope_dropping) + "\n");
            }

            //压力传感器异常
            if ('1' == str2Bit_1.charAt(2)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_pressure_sensor) + "\n");
            }

            //右电机异常
            if ('1' == str2Bit_1.charAt(1)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_right_motor) + "\n");
            }

            //左电机异常
            if ('1' == str2Bit_1.charAt(0)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_left_motor) + "\n");
            }

            //车轮堵转
            if ('1' == str2Bit_2.charAt(7)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_wheel_stalling) + "\n");
            }

            //倾斜保护
            if ('1' == str2Bit_2.charAt(6)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_dip_protection) + "\n");
            }

            //校准失败
            if ('1' == str2Bit_2.charAt(5)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_calibration_failure) + "\n");
                // This is the only place calibration(false) is reported. It is called without the
                // null check used further down, so mCallback must already be set.
                mCallback.calibration(false);
            }

            //低压警报
            if ('1' == str2Bit_2.charAt(4)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_low_voltage) + "\n");
            }

            //电池异常
            if ('1' == str2Bit_2.charAt(3)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_battery_exception) + "\n");
            }

            //电池低温
            if ('1' == str2Bit_2.charAt(2)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_battery_low_temperature) + "\n");
            }

            //电池高温
            if ('1' == str2Bit_2.charAt(1)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_battery_high_temperature) + "\n");
            }

            //电池通讯掉线
            if ('1' == str2Bit_2.charAt(0)) {
                errorBuf.append(mContext.getResources().getString(R.string.alarm_battery_communication_dropping) + "\n");
            }

            // The alarm text is sent in its own errorMsg call, separate from the exception text of
            // the same frame.
            if (mCallback != null) {
                if (!"".equals(errorBuf.toString())) {
                    mCallback.errorMsg(errorBuf.toString());
                }
            }
        }
    }

    //==========================================================================================
    public interface QkScooterCallback {

        /**
         * 第1颜色
         */
        void firstColor( int green, int red, int blue);

        /**
         * 第2颜色
         */
        void secondColor(int green, int red, int blue);

        /**
         * 第3颜色
         */
        void thirdColor(int green, int red, int blue);

        /**
         * 第4颜色
         */
        void fourthColor(int green, int red, int blue);

        /**
         * 最小负重，最大负重
         */
        void load(int minLoad, int maxLoad);

        /**
         * 骑手负重
         */
        void loadValue(int load);


        /**
         * 滑板车型号
         */
        void scooterModel(int model, String versionName, String scooterFirWare);

        /**
         * 滑板车里程数，今天骑行里程数
         */
        void scooterMileage(double totalKm, double todayKm, int surplusKms);

        /**
         * 异常警报信息
         *
         * @param errorMsg
         */
        void errorMsg(String errorMsg);

        /**
         * 灯光模式: 0~8
         *
         * @param index 灯的类型
         */
        void lightMode(int index);

        /**
         * 电量百分比
         *
         * @param electricity 电量百分比
         */
        void scooterElectricity(int electricity);

        /**
         * 定制灯带开关状态   true开   false关
         */
        void customColorEnabled(boolean enabled);


        /**
         * 工作模式   0~7
         */
        void workMode(int mode);

        /**
         * 滑板车速度 km/h
         *
         * @param rate 滑板车速度,单位:km/h
         */
        void scooterRate(double rate);
        /**
         * The temperatures arrive already offset by -40, and the three strings are the raw bytes
         * divided by 10 and formatted as floats.
         */
        void deviceInfo(int motorTemp_1, int motorTemp_2, int batteryTemp,  String ele,String hdv, String swv);
        /**
         * The strings come from parseDeviceInfo_V2. The voltage is unscaled, capacity and current
         * are divided by 10, and bat_type is always "0" from this class.
         */
        void deviceInfo_v2(String capacity, String vol, String ele,String bat_type, String hdv, String swv);

        /**
         * 灵敏度 俯仰灵敏度、转向灵敏度
         *
         * @param tPower 俯仰灵敏度
         * @param rPower 转向灵敏度
         */
        void sensitivity(int tPower, int rPower);

        /**
         * 滑板车最大速度
         *
         * @param maxRate 最大速度值
         */
        void scooterRateLimiting(int maxRate);



        /**
         * 是否处于充电状态
         */
        void isBatteryCharging(Boolean isCharging);

        /**
         * 是否开启灯光切换
         */
        void isLightEffectStart(Boolean isLightStart);

        /**
         * 是否开启动自由模式
         */
        void isSlidingStart(Boolean startModel);

        /**
         * 是否开启限速模式
         */
        void isSpeedLimitingStart(Boolean isLimitSpeed);

        /**
         * 是否处于校准模式
         */
        void calibration(Boolean calStart);
    }


    /*******************************
     * ================ 解析方法 =============
     ******************************/
    public String byteToBit(byte b) {
        // Produces eight characters, most significant bit first. The mask keeps each digit at 0 or
        // 1 even for negative bytes, so 0x05 gives "00000101" and 0x80 gives "10000000".
        return "" + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1) + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1) + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1) + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
    }

    public int byteToInt(byte byteValue) {
        // The mask turns a signed byte into 0 to 255. For example, (byte) 0xFA, which Java holds
        // as -6, becomes 250.
        int result = (int) byteValue & 255;
        return result;
    }

}
