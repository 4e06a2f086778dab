// Stand-in for Huawei Push Kit (com.huawei.hms:push): served only by Huawei's own repository, so no push messages arrive.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that receives push messages and new tokens. Without HMS Core nothing binds to it, so the
 * callbacks are only run when something delivers a message or token to them.
 */
public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
