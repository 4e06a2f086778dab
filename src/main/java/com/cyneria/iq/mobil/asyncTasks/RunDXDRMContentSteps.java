/*
 * Posts a completion Message to a Handler after a background step that returns the string "OK".
 * onPostExecute maps the result string to a code, 3 for "OK" and 2 for anything else, and puts the
 * string itself in obj. The stored URLs and ticket are not read by the methods shown.
 */
package com.cyneria.iq.mobil.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

public class RunDXDRMContentSteps extends AsyncTask<Void, Void, String> {

    public Context mContext;
    public Handler mHandler;
    public String mProductId;
    public String mRightsUrl;
    public String mPersonalizitionUrl;
    public String mCastUpTicket;

    public RunDXDRMContentSteps(Handler handler, Context context, String productId, String personalizitionUrl, String castupTicket, String rightsUrl){
        mHandler = handler;
        mContext = context;
        mProductId = productId;
        mPersonalizitionUrl = personalizitionUrl;
        mRightsUrl = rightsUrl;
        mCastUpTicket = castupTicket;
    }
    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(String strInt) {

        Message msg = new Message();

        // With doInBackground returning the constant "OK", every run takes the else branch and
        // sends what 3.
        if(!strInt.equals("OK")){
            msg.what = 2;
            msg.obj = strInt;
        }
        else{
            msg.what = 3;
            msg.obj = strInt;
        }

        mHandler.sendMessage(msg);

        super.onPostExecute(strInt);
    }

    @Override
    public String doInBackground(Void... voids) {

        String result = "OK";

        return result;
    }
}
