/*
 * Loads live TV channels for the quick list and hands them to the attached view. initList starts a
 * fetch whose callback turns each LiveChannelsObject into a ChannelItemModel, copying id, name,
 * decoded logo URL, category, the current programme name when one exists, and the source object
 * itself. The finished list goes to viewT.fillInitList, so rows appear only if a view is attached
 * when the callback runs.
 */
package com.cyneria.iq.mobil.provider.view.channel.quick;

import android.content.Context;

import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.base.list.BaseRecylerViewListPresenterImpl;
import com.cyneria.iq.mobil.provider.view.channel.quick.model.ChannelItemModel;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelQuickListPresenterImpl extends BaseRecylerViewListPresenterImpl<ChannelQuickListContract.QuickListView> implements ChannelQuickListContract.QuickListPresenter {
    private Context context;

    public ChannelQuickListPresenterImpl(Context context) {
        this.context = context;
    }


    @Override
    public void initList() {
        getLiveTvData();
    }

    public void getLiveTvData() {
        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();
        liveTvChannelsFetcher.getLiveTvChannels(new LiveTvFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(List<LiveChannelsObject> liveTvList, int startIndex, int totalChannelCount) {
                List<ChannelItemModel> objectList = new ArrayList<>();
                // An empty result skips fillInitList entirely, so the view keeps whatever rows it
                // already showed.
                if (liveTvList.size() > 0) {
                    for (LiveChannelsObject object: liveTvList) {
                        ChannelItemModel channel = new ChannelItemModel();
                        channel.setId(object.getChannelId());
                        // Channels with no current programme leave the model's programme name at
                        // its default.
                        if(object.getNowProgramme() != null) {
                            channel.setProgramName(object.getNowProgramme().getProgramName());
                        }
                        channel.setText(object.getChannelName());
                        channel.setChannelImage(ConvertUtils.DecodeUrl(object.getChannelImage()));
                        channel.setChannelCategoryName(object.getChannelCategoryName());
                        channel.setLiveChannelsObject(object);
                        objectList.add(channel);
                    }
                    // viewT can be null if the view was detached before the callback ran; the
                    // built list is then dropped.
                    if (viewT != null) {
                        viewT.fillInitList(objectList);
                    }
                }
            }

            // Errors are ignored here, so a failed fetch leaves the view unchanged.
            @Override
            public void onError(String error) {

            }

        }, context, "0", 1, 250);
    }
}
