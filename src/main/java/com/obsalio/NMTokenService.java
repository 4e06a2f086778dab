/*
 * IntentService form of token registration. newIntent builds the start intent, and onHandleIntent
 * injects NMTokenRegistrar and has it register with this service as context.
 */
package com.obsalio;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

public final class NMTokenService extends IntentService {

    @Inject
    public NMTokenRegistrar nmTokenRegistrar;

    public static Intent newIntent(Context context) {
        return new Intent(context, NMTokenService.class);
    }

    public NMTokenService() {
        // The name labels the worker thread, which handles one start intent at a time.
        super("ObsalioHMSRegistrationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // Work arriving before Obsalio.init() cannot be injected and is dropped.
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }

        obsalioComponent.inject(this);

        nmTokenRegistrar.registerToken(this, intent);
    }

}
