/*
 * Pairs a programme-detail view with its presenter: the presenter fetches a detail by channel and
 * broadcast id, and the view gets either the loaded object or an error message.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.dialog;

import com.cyneria.iq.models.ProgrammeDetailObject;

public interface ProgramDetailContract {
    interface View {

        void onGetProgramDetailSuccess(ProgrammeDetailObject programmeDetailObject);

        void onGetProgramDetailError(String message);

    }

    interface Presenter {

        void getProgramDetail(String channelId, String epgBroadcastId);

    }
}
