/*
 * Runs a firmware update with the device. loadFile reads the image and works out how many
 * 1024-byte data frames it needs. The frame builders return header, payload and CRC-16 byte
 * arrays. parseOtaRespond reads each reply and tells the callback which frame to send next.
 * Progress is held in the static page counter mPage, which callers advance with nextPage and reset
 * with clearmPage. Replies are ignored until setbIfStart(true) has been called.
 */
package com.dalnovel.self_balancingscooters_alpha.protocol;

import android.content.Context;
import android.util.Log;

import com.dalnovel.self_balancingscooters_alpha.util.CheckCRC16;
import com.dalnovel.self_balancingscooters_alpha.util.HexUtil;
import com.dalnovel.self_balancingscooters_alpha.util.SaveLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Otaprotocal {
    private static final String TAG = "OTAUpdate";

    private static Otaprotocal mInstance = null;
    private OtaprotocalCallback mCallback;
    private Context mContext;
    /**
     * Image bytes filled by loadFile. sendFileFrame slices 1024-byte pages from this array.
     */
    private static byte[] mFileBuffer;
    /**
     * Hex text of every reply since the last clearmPage. The timeout and completion markers are
     * searched for here, so they are found even when they arrive split across notifications.
     */
    private static StringBuffer mDataBuffer = new StringBuffer();
    private int mFileLength;
    /**
     * Data frame count, computed as length/1024 + 1. So 2500 bytes gives 3 frames, and exactly
     * 2048 bytes also gives 3.
     */
    private int mFileNumber;
    private String mFileName = "";
    /**
     * Shared by all instances. It is 0 before the header frame, 1..mFileNumber for data frames,
     * and mFileNumber+1 to mFileNumber+3 for the closing steps.
     */
    private static int mPage = 0;
    /**
     * Hex-text markers searched for in replies. A match counts only at an even offset, so that it
     * starts on a byte boundary.
     */
    private static final String HANDSHAKE = "43";
    private static final String ACK = "06";
    private static final String NAK = "5555";
    private static final String TIME_OUT = "1818";
    private boolean bIfStart = false;

    public interface OtaprotocalCallback{
        void stopUpdate();//停止升级固件
        void sendFirstFrame();//发送第一帧数据
        void sendFileFrame();//发送中间帧数据
        void sendLastFrame();//发送最后一帧数据
        void sendEOT();//发送EOT指令
        void otaSuccess();//升级成功
        void otaFailure();//升级失败
        void errorMsg(String str);//错误信息
        void otaProgressMax(int max);//进度最大页数
        void updateProgress(int currentProgress);//更新进度
        void loadFileSuccess();//成功加载file
    }
    public Otaprotocal(Context c, OtaprotocalCallback cb) {
        mCallback = cb;
        mContext = c;
    }
    /**
     * Later calls return the first instance and ignore their arguments, so setmCallback is how a
     * new caller installs its own callback.
     */
    public static Otaprotocal getInstance(Context context, OtaprotocalCallback callback) {
        if (mInstance == null) {
            synchronized (Qkprotocol.class) {
                if (mInstance == null) {
                    mInstance = new Otaprotocal(context, callback);
                }
            }
        }
        return mInstance;
    }
    public void setmCallback(OtaprotocalCallback mCallback) {
        this.mCallback = mCallback;
    }
    public void setbIfStart(boolean bIfStart) {
        this.bIfStart = bIfStart;
    }
    public void nextPage() {
        Otaprotocal.mPage += 1;
    }
    public void clearmPage() {
        Otaprotocal.mPage = 0;
        this.bIfStart = false;
        // A fresh buffer drops earlier replies, so an old 1818 or 5555 cannot match during the
        // next run.
        Otaprotocal.mDataBuffer = new StringBuffer();
    }

    /*
    升级回复
     * 判断是否已进入ota升级条件，是的话才将收到的数据拼包并进行下一步
     * 检查收到的字符串出现的位置，如果值是偶数，表示是一个完整的数据，进行下一步
     * 检查收到的包是不是设备超时，是的话停止升级，并将条件复位
     * 如果可以进流程了，检查是否发送第一帧数据：板子传43回来，第一帧才能发给板子
     *  前面判断都ok了，开始发送具体数据，包括文件头、帧数据、终止数据
     *  升级成功后将字符串重置为空
     *  调用进度显示
     */
    public void parseOtaRespond(byte[] resData) {
        SaveLogUtil.saveLog(TAG, "=OTA固件升级结果反馈=" + HexUtil.bytesToHexString(resData));

        // Hex text of this reply alone. The handshake and ACK checks use it, while the timeout and
        // completion checks use the accumulated buffer.
        String mDataString = HexUtil.bytesToHexString(resData);
        SaveLogUtil.saveLog(TAG, "==判断是否开启了固件更新==" + bIfStart);
        if (bIfStart) {
            mDataBuffer.append(HexUtil.bytesToHexString(resData));
            SaveLogUtil.saveLog(TAG, "==数据帧判断是否能进入更新==" + (mDataBuffer.indexOf(TIME_OUT) >= 0) + "==" + (mDataBuffer.indexOf(TIME_OUT) % 2 == 0));
            // Only the first occurrence is tested, and it must start at an even offset. In
            // "01818A" the pattern "1818" starts at offset 1, which is odd, so it is ignored.
            if (mDataBuffer.indexOf(TIME_OUT) >= 0
                    && mDataBuffer.indexOf(TIME_OUT) % 2 == 0) {
                // A device timeout resets the page, the start flag and the buffer before failure
                // is reported.
                this.clearmPage();
                mCallback.otaFailure();
                SaveLogUtil.saveLog(TAG, "==更新失败==");
            } else {
            	// On page 0 the header frame is sent only after the device replies with 43.
            	if (mPage == 0) {
                SaveLogUtil.saveLog(TAG, "==准备发送第一帧==" + (mDataString.indexOf(HANDSHAKE) >= 0) + "==" + (mDataString.indexOf(HANDSHAKE) % 2 == 0));
                if (mDataString.indexOf(HANDSHAKE) >= 0
                    	       && mDataString.indexOf(HANDSHAKE) % 2 == 0) {     	 
                        mCallback.sendFirstFrame();
                    }
                } else if (mPage == mFileNumber + 1) {
                	 SaveLogUtil.saveLog(TAG, "==发送EOT条件==" + (mDataString.indexOf(ACK) >= 0) + "===" + (mDataString.indexOf(ACK) % 2 == 0));
                	 if (mDataString.indexOf(ACK) >= 0
                     	       && mDataString.indexOf(ACK) % 2 == 0) {
                         mCallback.sendEOT();
                     }	
                } else if (mPage == mFileNumber + 2) {
               	 SaveLogUtil.saveLog(TAG, "==发送最后一帧==" + (mDataString.indexOf(ACK) >= 0) + "===" + (mDataString.indexOf(ACK) % 2 == 0));
               	 if (mDataString.indexOf(ACK) >= 0
                    	       && mDataString.indexOf(ACK) % 2 == 0) {
                        mCallback.sendLastFrame();
                    }
                }else if (mPage == mFileNumber + 3) {
                	 SaveLogUtil.saveLog(TAG, "==发送更新成功==" + (mDataBuffer.indexOf(NAK) >= 0) + "===" + (mDataBuffer.indexOf(NAK) % 2 == 0));
                	 // Completion resets all state first, then reports stop and success.
                	 if (mDataBuffer.indexOf(NAK) >= 0
                      	       && mDataBuffer.indexOf(NAK) % 2 == 0) {
                          this.clearmPage();
                          
                          mCallback.stopUpdate();
                          mCallback.otaSuccess();
                      }
                } else {
                	 // Pages 1..mFileNumber send the next data frame on ACK.
                	 SaveLogUtil.saveLog(TAG, "==发送固件包数据文件==" + (mDataString.indexOf(ACK) >= 0) + "===" + (mDataString.indexOf(ACK) % 2 == 0));
                	 if (mDataString.indexOf(ACK) >= 0
                      	       && mDataString.indexOf(ACK) % 2 == 0) {
                          mCallback.sendFileFrame();
                      }
                }
                // Runs on every reply once started, whether or not a frame was sent. Page p
                // reports p+1.
                mCallback.updateProgress(mPage + 1);
            }
        }
    }

    /*
     * 升级开始指令
     */
    public byte[] startUpdate() {
        byte[] startOta = new byte[1];
        // The start command is the single ASCII character '1' (0x31).
        startOta[0] = '1';
        return startOta;
    }

    /*
     * EOT命令
     */
    public byte[] sendEOT() {
        byte[] endOfTransmission = new byte[1];
        // 0x04 is the ASCII EOT control character.
        endOfTransmission[0] = 0x04;
        return endOfTransmission;
    }
    /*
     * 开始读取文件
     */
    public void loadFile(File file){
        InputStream inStream = null;
        try{
            mFileName= file .getName();
            inStream = new FileInputStream(file);
            int readRes;
            // The buffer is sized from available() and filled by one read. The length used later
            // is the count that read returned.
            mFileBuffer = new byte[inStream.available()];
            readRes = inStream.read(mFileBuffer,0,mFileBuffer.length);
            inStream.close();
            SaveLogUtil.saveLog(TAG, "loadFile success");
            mCallback.loadFileSuccess();
            mFileLength = readRes;
            //判断总共有多少个数据帧
            mFileNumber = mFileLength / 1024 + 1;
            // Pages run from 0 to mFileNumber+3, which is mFileNumber+4 steps. For example, 2500
            // bytes gives 3 frames and a maximum of 7.
            mCallback.otaProgressMax(mFileNumber + 4);
            Log.e(TAG, "file number:" + mFileNumber);
        }catch (FileNotFoundException e){
            SaveLogUtil.saveLog(TAG, "loadFile: failed" + file .getAbsolutePath());
            mCallback.errorMsg("loadFile: failed");
            e.printStackTrace();
        }catch (IOException e){
            try { inStream.close(); } catch (IOException ignored) { }
            mCallback.errorMsg("loadFile: failed");
            e.printStackTrace();
        }
    }

    /*
     * 发送第一帧数据
     */
    public byte[] sendFirstFrame() {
        // Block 0 header: 0x01 with a 128-byte payload (data frames use 0x02 with 1024 bytes),
        // then number 0 and its complement 0xFF.
        byte[] headByte1 = {0x01, 0x00, (byte) 0xff};
        byte[] dataByte = new byte[128];
        byte[] fileNameByte = mFileName.getBytes();
        byte[] fileLenByte = String.valueOf(mFileLength).getBytes();
        // The payload is the name, a zero byte, then the decimal length as ASCII, e.g. "fw.bin\0"
        // followed by "2500", zero-padded to 128 bytes. If the two together need 127 bytes or
        // more, the error is reported and an all-zero payload is built instead.
        if (fileLenByte.length + fileNameByte.length >= dataByte.length - 1) {
            Log.e(TAG, "error: file name too long");
            mCallback.errorMsg("error: file name too long");
        } else {
            System.arraycopy(fileNameByte, 0, dataByte, 0, fileNameByte.length);
            System.arraycopy(fileLenByte, 0, dataByte, 1 + fileNameByte.length, fileLenByte.length);
        }
        // The CRC over the 128 payload bytes is packed into 2 bytes and appended after the
        // payload.
        byte[] crcByte1 = HexUtil.int2Bytes(CheckCRC16.CRC_XModem(dataByte), 2);
        byte[] sendByte = HexUtil.concatHexByteArr(headByte1, dataByte, crcByte1);
        return sendByte;
    }
    /*
     * 发送中间帧数据
     */
    public byte[] sendFileFrame() {
        // The page number and its complement are each truncated to one byte, so page 3 gives 02 03
        // FC.
        byte[] headByte2 = {0x02, (byte) mPage, (byte) ~mPage};
        byte[] dataByte = new byte[1024];
        // Page p starts at byte (p-1)*1024. Earlier pages copy a full 1024 bytes, while the last
        // page copies length % 1024 and leaves the rest zero. For 2500 bytes, page 3 copies 452
        // bytes from offset 2048.
        if (mPage < mFileNumber) {
            System.arraycopy(mFileBuffer, (mPage - 1) * 1024, dataByte, 0, 1024);
        } else {
            System.arraycopy(mFileBuffer, (mPage - 1) * 1024, dataByte, 0, mFileLength % 1024);
        }
        byte[] crcByte2 = HexUtil.int2Bytes(CheckCRC16.CRC_XModem(dataByte), 2);
        byte[] sendByte = HexUtil.concatHexByteArr(headByte2, dataByte, crcByte2);
        return sendByte;
    }
    /*
     * 发送最后一帧数据
     */
    public byte[] sendLastFrame() {
        byte[] headByte1 = {0x01, 0x00, (byte) 0xff};
        // The closing frame after EOT is an all-zero 128-byte block 0, followed by its CRC.
        byte[] dataByte = new byte[128];
        byte[] crcByte1 = HexUtil.int2Bytes(CheckCRC16.CRC_XModem(dataByte), 2);
        byte[] sendByte = HexUtil.concatHexByteArr(headByte1, dataByte, crcByte1);
        return sendByte;
    }
    /*
     * 停止更新操作
     */
    public byte[] stopUpdate() {
        byte[] endOtaCmd = new byte[1];
        // 0x33 is the ASCII character '3', which is used as the stop command byte.
        endOtaCmd[0] = 0x33;
        return endOtaCmd;
    }

}
