/*
 * Asks for the POST_NOTIFICATIONS permission as soon as it is created, reports the outcome through
 * requestSender and then closes itself. If the system says a rationale should be shown, it opens
 * the app's notification settings instead of the dialog. In that case the result is read in
 * onResume once the user comes back.
 */
package com.obsalio

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

internal class ObsalioActivityPushNotificationPermission : AppCompatActivity() {

    private var isSettingsVisited = false
    /**
     * Counts resumes after settings were opened. The first resume comes right after onCreate,
     * before the user has left, so it is skipped; the next one marks the return.
     */
    var counter = 0
    private val PUSH_NOTIFICATION_PERMISSION = Manifest.permission.POST_NOTIFICATIONS
    private val PERMISSION_REQUEST_CODE = 1
    private var requestSender: RequestSender = NMSDKModule.requestSender

    private fun requestNotificationPermissions() {
        val permissions = listOf(PUSH_NOTIFICATION_PERMISSION)
        if (shouldShowRequestPermissionRationale(PUSH_NOTIFICATION_PERMISSION)) {
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("android.provider.extra.APP_PACKAGE", this.packageName)
            startActivity(intent)
            isSettingsVisited = true
        } else {
            ActivityCompat.requestPermissions(
                this,
                permissions.toTypedArray(),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestNotificationPermissions()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestSender.sendPermissionGranted(1)
            } else {
                requestSender.sendPermissionDenied(1)
            }
            finish()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isSettingsVisited) {
            if (counter == 0) {
                counter++
                return
            }
            isSettingsVisited = false
            counter = 0
            // Returning from settings gives no result callback, so the current
            // notification-enabled state is reported instead.
            if (NMPermissionUtil.areNotificationsEnabled(this)) {
                requestSender.sendPermissionGranted(1)
            } else {
                requestSender.sendPermissionDenied(1)
            }
            finish()
        }
    }
}
