/*
 * Shows the sheet with a single HD asset over a bare FragmentActivity, then recreates the activity
 * as a configuration change does. It reads the first row of the sheet restored in the new
 * activity. The test passes only if the restored sheet still has its asset list and builds the row
 * label from the asset label and the download action.
 */
package com.cyneria.iq.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.utils.Enums;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The sheet of a version's download options. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseBottomSheetFragmentTest {

    @Test
    public void theSheetOpenWhileTheScreenTurnsStillListsItsOptions() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The asset is parsed from JSON with Gson, so only the three given fields are set.
        VersionAsset hd = new Gson().fromJson("{\"AssetId\":\"m-1002-hd\",\"AssetLabel\":\"HD\",\"UsageSpecId\":\"1\"}", VersionAsset.class);
        new ReleaseBottomSheetFragment(Enums.ReleaseActions.DOWNLOAD, controller.get(), Collections.singletonList(hd))
                .show(controller.get().getSupportFragmentManager(), "Dialog");
        AppHarness.pump(100);

        // recreate() destroys the activity and builds a new one from saved state. The sheet is
        // therefore restored by the fragment manager, not by the constructor call above, and must
        // get its options back on its own.
        FragmentActivity turned = controller.recreate().get();
        AppHarness.pump(100);

        // Looked up by the tag passed to show(), in the new activity's fragment manager.
        DialogFragment sheet = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("Dialog");
        ListView options = sheet.getDialog().findViewById(R.id.lstVwReleaseList);
        TextView first = options.getAdapter().getView(0, null, options).findViewById(R.id.txtReleaseName);
        assertEquals("HD indir", first.getText().toString());
    }
}
