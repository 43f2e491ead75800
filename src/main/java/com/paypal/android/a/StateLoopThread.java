/*
 * Polls the owner's d field every 100 ms in a loop with no exit condition. When d is 8, it calls
 * owner.a(-1), then, if owner.e() is true, reads the "DeviceReferenceToken" file and passes its
 * text to PayPal's receivedDeviceReferenceToken, otherwise reporting
 * couldNotFetchDeviceReferenceToken. When d is 12, it calls owner.a(-1) and then owner.f().
 */
package com.paypal.android.a;

import com.paypal.android.MECL.PayPal;

import java.io.FileInputStream;

final class StateLoopThread extends Thread {
    private c owner;
    StateLoopThread(c owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while(true) {
            switch (owner.d) {
                case 8: {
                    owner.a(-1);
                    if(owner.e()) {
                        try {
                            FileInputStream inStream;
                            inStream = PayPal.getInstance().getParentContext().openFileInput("DeviceReferenceToken");
                            // The buffer is sized from available() and filled by a single read
                            // call. The bytes become a String in the platform default charset.
                            byte[] buffer = new byte[inStream.available()];
                            inStream.read(buffer);
                            inStream.close();
                            String refToken = new String(buffer);
                            PayPal.getInstance().receivedDeviceReferenceToken(refToken);
                        } catch (Throwable e) {
                            PayPal.getInstance().couldNotFetchDeviceReferenceToken();
                            e.printStackTrace();
                        }
                    } else {
                        PayPal.getInstance().couldNotFetchDeviceReferenceToken();
                    }
                    break;
                }
                case 12: {
                    owner.a(-1);
                    owner.f();
                    break;
                }
                default: {
                    break;
                }
            }
            // The 100 ms pause keeps the loop from spinning on an unchanged state.
            try {
                sleep(100);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
