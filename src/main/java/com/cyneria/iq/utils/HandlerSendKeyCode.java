/*
 * Repeats a remote key: a message with what 1 and a DcdSetTopBox.DcdRemoteKeyCode in obj sends the
 * key to pairedBox and reposts a copy every 500 ms. A message with what 2 removes all pending
 * messages and callbacks, which stops the repetition.
 */
package com.cyneria.iq.utils;

import android.os.Handler;
import android.os.Message;

import com.cyneria.dcdsdk.DcdSetTopBox;

public class HandlerSendKeyCode extends Handler {

    public DcdSetTopBox pairedBox;

    public HandlerSendKeyCode(DcdSetTopBox pairedBox) {
        this.pairedBox = pairedBox;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case 1:
                // send the key and repeat it until the messages are aborted
                RemoteControllerIQ.sendRemoteKey(pairedBox, (DcdSetTopBox.DcdRemoteKeyCode) inputMessage.obj);

                Message msg = Message.obtain();

                msg.what = inputMessage.what;
                msg.obj = inputMessage.obj;
                // A fresh Message is needed, because the incoming one is recycled after
                // handleMessage returns.
                sendMessageDelayed(msg, 500L);
                break;
            case 2:
                this.removeCallbacksAndMessages(null);
                break;
            default:
                super.handleMessage(inputMessage);
        }
    }

    /**
     * Takes effect on the next repeat, since each send reads the field anew.
     */
    public void setPairedBox(DcdSetTopBox pairedBox) {
        this.pairedBox = pairedBox;
    }
}
