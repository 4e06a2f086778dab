/*
 * Pairs a presenter that loads a category's channels or a channel's daily programmes with a view
 * that receives either the loaded data or an error message.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv;

public interface LiveTvChannelsContract {

    interface Presenter {
        void getLiveTvChannels( String categoryId);
        void getDailyProgramList(String channelId, String day);
    }

    interface View<T> {
        void onGetListSuccess(T data);

        void onGetListError(String errorMessage);

    }
}
