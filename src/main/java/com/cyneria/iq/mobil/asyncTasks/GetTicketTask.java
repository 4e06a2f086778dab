/*
 * Requests a playback ticket on a background thread and reports the outcome to a Handler.
 * doInBackground passes the stored channel, CDN, auth and product values to
 * LiveTvChannelsFetcher.createTicket. Its success or error callback builds a Message whose what
 * code depends on the CDN provider, and whose obj is the ticket's extra parameters, or null on
 * error. The task's own result is always null, so callers must read the outcome from the Handler
 * rather than from onPostExecute.
 */
package com.cyneria.iq.mobil.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.models.TicketDataObject;
import com.cyneria.iq.utils.Enums;

public class GetTicketTask extends AsyncTask<Void, String, String> {

    public Handler mHandler;
    public Context mContext;
    public String mAuthID;
    public String mProductId;
    public String mChannelNo;
    public String mCdnUri;
    public String mCdnProvider;

    public GetTicketTask(Handler handler, Context context, String channelNo, String productId, String cdnUri, String authID, String cdnProvider) {
        mAuthID = authID;
        mContext = context;
        mHandler = handler;
        mProductId = productId;
        mCdnUri = cdnUri;
        mChannelNo = channelNo;
        mCdnProvider = cdnProvider;
    }

    @Override
    public String doInBackground(Void... voids) {
        getTicket(mAuthID);
        return null;
    }

    public void getTicket(String authID){

        LiveTvChannelsFetcher ticketFetcher = new LiveTvChannelsFetcher();

        ticketFetcher.createTicket(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {

            @Override
            public void onLiveTvRetrieved(Object liveTvObjectModel, int count, int index) {

                TicketDataObject ticketDataObject = (TicketDataObject) liveTvObjectModel;

                Message msg = new Message();

                // ERSTREAMHLSLIVEDRM providers get code 7 and every other provider gets 1. The
                // error path uses the same codes, so a receiver can tell failure apart only by a
                // null obj.
                if(Enums.CodecType.get(mCdnProvider) == Enums.CodecType.ERSTREAMHLSLIVEDRM){
                    msg.what = 7;
                }
                else{
                    msg.what = 1;
                }

                msg.obj = ticketDataObject.getExtraParameters();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String error) {
                Message msg = new Message();

                if(Enums.CodecType.get(mCdnProvider) == Enums.CodecType.ERSTREAMHLSLIVEDRM){
                    msg.what = 7;
                }
                else{
                    msg.what = 1;
                }

                msg.obj = null;
                mHandler.sendMessage(msg);
            }

        }, mContext, mChannelNo, mCdnUri, mCdnProvider, mAuthID, mProductId);
    }
}
