/*
 * Sends a byte array to the device through BluetoothLeService on a newly started thread. The array
 * goes out as 20-byte writes, with a 50 ms pause after each full chunk. Dsenddata is the entry
 * point and passes the whole array.
 */
package com.dalnovel.self_balancingscooters_alpha.protocol;

import com.dalnovel.self_balancingscooters_alpha.service.BluetoothLeService;

public class DeviceCommunicat {

	/**
	 * send datas to the device
	 */
	public static void sendtodevice(final BluetoothLeService mService,final byte[] sendata,final int datalen){
		Thread t = new Thread() {
			@Override
			public void run() {
				int sendindex = 0;
				int sendlength =  sendata.length;
				// The loop runs only while more than 20 bytes remain. For 45 bytes it writes bytes
				// 0-19 and 20-39, and the tail writes the last 5 from a 5-byte buffer. For exactly
				// 40 bytes the second 20 go out through the tail write.
				int onelenth = 20;
				byte[] sendbuf = new byte[onelenth];
				while(sendlength > onelenth) {	
					System.arraycopy(sendata, sendindex, sendbuf, 0, onelenth);
					mService.writeRXCharacteristic(sendbuf);
					sendlength -= onelenth;
					sendindex += onelenth;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if(sendlength > 0) {
					sendbuf = new byte[sendlength];
					for(int i = 0; i< sendlength; i++) {
						sendbuf[i] = 0;
					}
					System.arraycopy(sendata, sendindex, sendbuf, 0, sendlength);
					mService.writeRXCharacteristic(sendbuf);
				}
			}
		};
		t.start();
	}
	public static void Dsenddata(final BluetoothLeService mService, final byte[] encryptingCode) {
		try {
			sendtodevice(mService, encryptingCode, encryptingCode.length);
		} catch (Exception e) {
			e.printStackTrace();
		} //发送设备协议

	}
}
