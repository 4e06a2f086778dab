/*
 * Moves playback of one content item between the phone and a paired set-top box, and keeps the
 * phone's player and seek bar in step with the TV. Swiping the vertical pager to page 1 calls
 * send2Tv, which records the start offset, registers the trigger receiver, shows the progress
 * dialog and asks the controller to play. Any other page calls pressStopTV to hand playback back
 * to the phone. Trigger broadcasts and a polling runnable read the TV's status and offset, then
 * update the local player, seek bar, model and activity. Most methods dereference mCompData, and
 * the trigger calls use triggerReceiver, so setCompanionMediaData, setProgressDialog and
 * initReceiver must run before paging starts.
 */
package com.cyneria.iq.utils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.cyneria.dcdsdk.DcdController;
import com.cyneria.dcdsdk.DcdError;
import com.cyneria.dcdsdk.DcdOutput;
import com.cyneria.dcdsdk.data.DcdTriggerMediaPlayerStatus;
import com.cyneria.dcdsdk.data.IDcdTrigger;
import com.cyneria.digiplayerlib.player.controlview.DigiPlayerControlView;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.VerticalViewPager;
import com.cyneria.iq.mobil.provider.view.player.vod.VodPlayerActivity;
import com.cyneria.iq.models.CompanionMultimediaData;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Bu sınıfın genel amacı, uygulama içinde bir multimedya oynatıcı başlatıldığı
 * zaman <b>companion</b> özelliği kullanmak için gerekli olan defaultluk
 * işlerin toplu halde tutulması amaçlır.
 * <p/>
 * Bu görevlere dahil olanlar:
 * <li>OTT ( Over the top player - Companion Device Library )
 * <li>Swipe/Seek Bar Progress Controller ( PlayerControlView )
 * <li>Exo Player
 * <li>Trigger
 */
public class CompanionDeviceMultimediaManager implements VerticalViewPager.OnPageChangeListener {
    /**
     * Supplies the player activity, message handler, companion view holder, content identifiers
     * and the shared seek offset that the callbacks read and write.
     */
    private CompanionMultimediaData mCompData;
    /**
     * Cihaza gönderilen başlangıç ofseti; TV'den gelen ofset ile karşılaştırılır.
     */
    private int requestedStartingOffset = 0;
    /**
     * VODPlayerActivity e girdiğimizde ve bir companion işlemi yapıyorsak
     * buraya girer.
     */
    private boolean isStartingVideo = false;
    /**
     * Companion işlemini yaparken taktiğimiz progresdialog
     */
    private ProgressDialog mProgressDialog;
    /**
     * OTT(Companion) trigger bildirimlerini işler.
     */
    public OTTController.OTTControllerCallback triggerCallback = new OTTController.OTTControllerCallback() {

        @Override
        public void succesfull(Object obj) {
            // Only the trigger-received action is handled, compared case-insensitively, and only
            // MediaPlayerStatus triggers act. Playing starts position polling and allows closing;
            // Pause forwards a PAUSE message; Idle may stop polling and close.
            Intent intent = (Intent) obj;
            if (intent.getAction().equalsIgnoreCase("DcdSdkTriggerReceivedNotification")) {
                final IDcdTrigger dcdTrigger = intent.getParcelableExtra("Trigger");
                // output bilgileri geliyor
                if (dcdTrigger.getType() == IDcdTrigger.DcdTriggerType.MediaPlayerStatus) {
                    DcdTriggerMediaPlayerStatus mediaStatus = (DcdTriggerMediaPlayerStatus) dcdTrigger;

                    // bildirim alınır alınmaz, timeri başlatıyoruz
                    if (mediaStatus.getStatus() == DcdOutput.DcdOutputStatus.Playing) {
                        startSeekBarUpdateHandler();

                        // videoyu cihazda başlattık; Idle gelince player kapatılabilir.
                        canClosePlayer = true;
                        // Rebuilds the options menu now that the video is confirmed playing on the
                        // TV.
                        invalidatePlayerMenu();
                        Message message = Helper.createMessage(R.string.handler_player_status_for_ott, "PLAY");
                        mCompData.getMessegeHandler().sendMessage(message);

                        Helper.sendAnalyticsEvent(mCompData.getPlayerActivity(), "Companion",
                                "play-on-stb", mCompData.getContentName(), "0");
                    }
                    // durdurduk
                    if (mediaStatus.getStatus() == DcdOutput.DcdOutputStatus.Pause) {
                        Message message = Helper.createMessage(R.string.handler_player_status_for_ott, "PAUSE");
                        mCompData.getMessegeHandler().sendMessage(message);

                    }
                    // Sona erdi
                    if (mediaStatus.getStatus() == DcdOutput.DcdOutputStatus.Idle) {
                        // Idle is ignored while a start is pending, so a status report sent before
                        // the TV begins playing cannot stop polling or close the player.
                        if (!isStartingVideo) {
                            disableSeekBarUpdateHandler();
                            // send2Tv's success sets this false, and only a later Playing trigger
                            // sets it true, so an Idle that arrives before playback begins leaves
                            // the activity open.
                            if (canClosePlayer) {
                                mCompData.getPlayerActivity().finish();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void error(DcdError dcdError) {

        }
    };
    private BroadcastReceiver triggerReceiver;
    /**
     * Set true by a Playing trigger and false by a successful send2Tv; it decides whether an Idle
     * trigger finishes the player activity.
     */
    private boolean canClosePlayer;
    /**
     * Kendi Player Nesnesi. İşinize yarayan şeyler var, ekleyin/kullanin.
     */
    private SimpleExoPlayer mCyneriaPlayer;
    private DigiPlayerControlView digiPlayerControlView;
    /**
     * Created without a Looper argument, so both handlers post their runnables to the looper of
     * the thread that builds this object.
     */
    private final Handler handlerBack2Mobile = new Handler();
    private Handler handlerSeekbarUpdateCurrentPositionFromTV = new Handler();
    /**
     * Fallback armed by send2Tv: if the TV has not answered within 30 seconds, it clears the
     * starting state and hides the dialog.
     */
    private Runnable runnableBack2Mobile = new Runnable() {
        @Override
        public void run() {
            setStartingVideo(false);
            hideProgressBar();
            handlerBack2Mobile.removeCallbacks(runnableBack2Mobile);
        }
    };

    /**
     * Polls the TV's status and reschedules itself after each answer, so one call to
     * startSeekBarUpdateHandler keeps it running until disableSeekBarUpdateHandler is called.
     */
    private Runnable runnableCheckSeekBarPositionFromTV = new Runnable() {
        @Override
        public void run() {

            OTTController.statusOfOTT(mCompData.getPlayerActivity(), new OTTController.OTTControllerCallback() {
                @Override
                public void succesfull(Object obj) {
                    DcdOutput output = (DcdOutput) obj;

                    if (output.getStatus() == DcdOutput.DcdOutputStatus.Playing) {
                        // Ends the starting state once the TV plays near the requested start, e.g.
                        // a requested offset of 100 and a TV offset of 115 differ by 15, which is
                        // under 20.
                        if (Math.abs(output.getOffset() - requestedStartingOffset) < 20) {
                            hideProgressBar();
                            setStartingVideo(false);
                        }
                    }
                    // The TV reports seconds and the player wants milliseconds, e.g. 75 becomes
                    // 75000.
                    int outputOffsetInMilis = output.getOffset() * 1000;
                    if (mCyneriaPlayer != null) {
                        mCyneriaPlayer.seekTo(outputOffsetInMilis);
                    }
                    // Unlike the player, the control view is not null-checked, so
                    // setDigiPlayerControlView must run before polling begins.
                    digiPlayerControlView.setTimeBarProgress(outputOffsetInMilis);

                    // Diger alanlarda lazim olacak.
                    mCompData.setSeekOffset(outputOffsetInMilis);

                    handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
                    // Polls every 2 seconds while a start is pending and every 10 seconds after
                    // that; removing first keeps a single pending poll.
                    handlerSeekbarUpdateCurrentPositionFromTV.postDelayed(runnableCheckSeekBarPositionFromTV, isStartingVideo ? 2000 : 10000);

                }

                @Override
                public void error(DcdError dcdError) {
                    // When the box is unreachable or unpaired, a VodPlayerActivity moves its video
                    // back down and shows it on the phone; any other activity is finished.
                    if (dcdError.hasReason("noconnection")) {
                        if (mCompData.getPlayerActivity() instanceof VodPlayerActivity) {
                            ((VodPlayerActivity) mCompData.getPlayerActivity()).onVideoMoveDown();
                            if (((VodPlayerActivity) mCompData.getPlayerActivity()).getPlayerView() != null) {
                                ((VodPlayerActivity) mCompData.getPlayerActivity()).getPlayerView().showVideo();
                            }
                        }else {
                            mCompData.getPlayerActivity().finish();
                        }
                    } else if (dcdError.hasReason("notpaired")) {
                        if (mCompData.getPlayerActivity() instanceof VodPlayerActivity) {
                            ((VodPlayerActivity) mCompData.getPlayerActivity()).onVideoMoveDown();
                            if (((VodPlayerActivity) mCompData.getPlayerActivity()).getPlayerView() != null) {
                                ((VodPlayerActivity) mCompData.getPlayerActivity()).getPlayerView().showVideo();
                            }
                        }else {
                            mCompData.getPlayerActivity().finish();
                        }
                    }

                    // Polling continues after any error unless the activity is finishing,
                    // including errors with neither reason.
                    if (!mCompData.getPlayerActivity().isFinishing()) {
                        handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
                        handlerSeekbarUpdateCurrentPositionFromTV.postDelayed(runnableCheckSeekBarPositionFromTV, isStartingVideo ? 2000 : 10000);
                    }
                }
            });

        }
    };

    /**
     * Bu nesnenin ihtiyaç duyduğu verileri tutan bir model nesnesi.
     *
     * @return modelin kendisini return eder.
     */
    public CompanionMultimediaData getCompanionMediaData() {
        return mCompData;
    }

    public void setCompanionMediaData(CompanionMultimediaData model) {
        this.mCompData = model;
    }

    public boolean isStartingVideo() {
        return isStartingVideo;
    }

    /**
     * Sunucudan videonun başlamasına dair responsealındığında false olacaka...
     */
    public void setStartingVideo(boolean startingVideo) {
        isStartingVideo = startingVideo;
    }

    /**
     * mCompData must already be set, because the dialog's message is read from its activity.
     */
    public void setProgressDialog(ProgressDialog progressDialog) {
        this.mProgressDialog = progressDialog;
        mProgressDialog.setMessage(mCompData.getPlayerActivity().getString(R.string.info_processing));
    }

    /**
     * TV'deki konuma göre seek edilecek player nesnesi.
     *
     * @param exoPlayer
     */
    public void setCyneriaPlayer(SimpleExoPlayer exoPlayer) {
        this.mCyneriaPlayer = exoPlayer;
    }

    public void setDigiPlayerControlView(DigiPlayerControlView aDigiPlayerControlView) {
        this.digiPlayerControlView = aDigiPlayerControlView;
    }

    private void invalidatePlayerMenu() {
        mCompData.getPlayerActivity().invalidateOptionsMenu();
    }

    public void showProgressBar() {
        // A dialog is not shown over an activity that is finishing.
        if (!mCompData.getPlayerActivity().isFinishing())
            mProgressDialog.show();
    }

    public void hideProgressBar() {
        mProgressDialog.hide();
    }

    public void startTrigger() {
        // Registers the receiver built by initReceiver; without initReceiver it passes null.
        OTTController.startTrigger(mCompData.getPlayerActivity(), this.triggerReceiver);
    }

    public void stopTrigger() {
        OTTController.stopTrigger(mCompData.getPlayerActivity(), this.triggerReceiver);
    }

    public void resumeTv() {
        OTTController.resumePlay(mCompData.getPlayerActivity());
    }

    public void pauseTV() {
        OTTController.pauseOTT(mCompData.getPlayerActivity(), new OTTController.OTTControllerCallback() {
            @Override
            public void succesfull(Object obj) {
            }

            @Override
            public void error(DcdError dcdError) {
            }
        });
    }

    public void finishTV() {
        OTTController.stopOTT(mCompData.getPlayerActivity(), new OTTController.OTTControllerCallback() {
            @Override
            public void succesfull(Object obj) {

            }

            @Override
            public void error(DcdError dcdError) {

            }
        });
    }

    public void seekOTT(final int pos) {
        // pos is in seconds: on success the model stores pos * 1000 milliseconds and polling
        // restarts at the 2-second delay.
        OTTController.seekOTT(mCompData.getPlayerActivity(), pos, new OTTController.OTTControllerCallback() {
            @Override
            public void succesfull(Object obj) {
                int thousand = 1000;
                startSeekBarUpdateHandler();
                mCompData.setSeekOffset(pos * thousand);
                if(mCompData.getPlayerActivity() instanceof VodPlayerActivity){
                    ((VodPlayerActivity) mCompData.getPlayerActivity()).addEpisodesOnPlayer();
                }
            }

            @Override
            public void error(DcdError dcdError) {

            }
        });
    }

    /**
     * Broadcast receiver'i trigger olarak initliyor.
     *
     * @return self
     */
    public CompanionDeviceMultimediaManager initReceiver() {
        // Built lazily once, so later calls return the same receiver that startTrigger and
        // stopTrigger use.
        if (triggerReceiver == null) {
            this.triggerReceiver = OTTController.getTriggerBroadcast(triggerCallback);
        }
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The companion view grows and fades in with the swipe fraction, e.g. 0.5 gives half
        // opacity and half size; a fraction of 0 leaves it unchanged.
        if (0 < positionOffset) {
            // Kaydırma oranına göre companion görünümünün saydamlığı ve boyutu ayarlanıyor.
            mCompData.getCompanionHolder().setAlpha(positionOffset);
            mCompData.getCompanionHolder().setScaleX(positionOffset);
            mCompData.getCompanionHolder().setScaleY(positionOffset);

        }
    }

    @Override
    public void onPageSelected(int position) {

        // Page 1 is the TV page: settling there sends playback to the box and shows the companion
        // view at full size.
        if (position == 1) {
            send2Tv();
            mCompData.getCompanionHolder().setAlpha(1.0F);
            mCompData.getCompanionHolder().setScaleX(1.0F);
            mCompData.getCompanionHolder().setScaleY(1.0F);
        } else {
            // Any other page hides the companion view, asks the handler to recreate the local
            // player, and stops playback on the TV.
            GlobalState.getInstance().setPlayerOnTv(false);
            mCompData.getCompanionHolder().setAlpha(0.0F);
            mCompData.getCompanionHolder().setScaleX(0.0F);
            mCompData.getCompanionHolder().setScaleY(0.0F);
            Message message = Helper.createMessage(R.string.handler_create_player, null);
            mCompData.getMessegeHandler().sendMessage(message);
            pressStopTV();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Videoyu TV'de başlatır; 30 sn içinde yanıt gelmezse mobil duruma döner.
     */
    public void send2Tv() {
        // Only the TEST and BETA states change the controller's play URL; any other state keeps
        // whatever it already holds.
        if (GlobalState.getInstance().getApplicationState() == Enums.ApplicationState.TEST) {
            DcdController.getInstance().setPlayProductUrl("http://test-companion.example/ContentPlay/");
        } else if (GlobalState.getInstance().getApplicationState() == Enums.ApplicationState.BETA) {
            DcdController.getInstance().setPlayProductUrl("http://regression-companion.example/ContentPlay/");
        }
        // The local player is released before the TV is asked to play.
        mCompData.getMessegeHandler().sendMessage(Helper.createMessage(R.string.handler_release_player, null));
        handlerBack2Mobile.removeCallbacks(runnableBack2Mobile);
        handlerBack2Mobile.postDelayed(runnableBack2Mobile, 30000);//Tv de beklenmedik bir sorun olursa isStartingVideo durumundan çıkarmak için delayli koyuldu.
        // Saved before the request so polling can tell when the TV has reached this start point.
        requestedStartingOffset = mCompData.getSeekOffset();
        setStartingVideo(true);
        startTrigger();
        showProgressBar();
        // The connected set-top box must exist in GlobalState, as its properties are read without
        // a check.
        OTTController.send2TV(mCompData.getPlayerActivity(),
                GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties(),
                mCompData.getProductId(),
                mCompData.getAssetId(),
                mCompData.getUsageSpecId(),
                mCompData.getClientCode(),
                mCompData.getPartyRoleId(),
                mCompData.getSeekOffset(),
                new OTTController.OTTControllerCallback() {
                    @Override
                    public void succesfull(Object obj) {
                        // Success only means the request was accepted: the 30-second fallback is
                        // cancelled, but the starting state stays on until polling sees playback
                        // near the requested offset.
                        GlobalState.getInstance().setPlayerOnTv(true);
                        handlerBack2Mobile.removeCallbacks(runnableBack2Mobile);
                        mCompData.getMessegeHandler().sendMessage(Helper.createMessage(R.string.handler_release_player, null));
                        canClosePlayer = false;

                    }

                    @Override
                    public void error(DcdError dcdError) {
                        // On failure the receiver is removed and the fallback runs at once to
                        // reset state, then a non-closing error dialog is shown.
                        stopTrigger();
                        hideProgressBar();
                        setStartingVideo(false);
                        handlerBack2Mobile.removeCallbacks(runnableBack2Mobile);
                        runnableBack2Mobile.run();
                        showErrorMessage(mCompData.getPlayerActivity().getString(R.string.err_general),
                                mCompData.getPlayerActivity().getString(R.string.str_info),
                                false);
                    }
                });

    }

    /**
     * Tv deki videoyu durduruyoruz.
     */
    public void pressStopTV() {
        // Clears the starting state and removes the receiver before the stop request, so no
        // further trigger can act on the old TV session.
        setStartingVideo(false);
        showProgressBar();
        stopTrigger();
        OTTController.stopOTT(mCompData.getPlayerActivity(), new OTTController.OTTControllerCallback() {
            @Override
            public void succesfull(Object obj) {
                hideProgressBar();
                Helper.sendAnalyticsEvent(mCompData.getPlayerActivity(), "Companion", "play-on-mobile", mCompData.getContentName(), "0");
            }

            @Override
            public void error(DcdError dcdError) {
                hideProgressBar();
            }
        });
    }

    /**
     * Bir hata mesajı göstermek için yazıldı.
     *
     * @param message message to be displayed
     */
    private void showErrorMessage(String message, String title, final boolean closePlayer) {
        // Skipped entirely when the activity is finishing; with closePlayer true, pressing OK also
        // finishes the activity.
        if (!mCompData.getPlayerActivity().isFinishing()) {
            new AlertDialog.Builder(mCompData.getPlayerActivity())
                    .setMessage(message)
                    .setTitle(title)
                    .setCancelable(false)
                    .setIcon(R.drawable.busy_wheel)
                    .setPositiveButton(mCompData.getPlayerActivity().getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (closePlayer) {
                                mCompData.getPlayerActivity().finish();
                            }
                        }
                    }).show();
        }
    }

    private void startSeekBarUpdateHandler() {
        // Removes any pending poll first so that two polling loops never run at once.
        disableSeekBarUpdateHandler();
        // olaya göre seekbar'i güncelliyoruz
        handlerSeekbarUpdateCurrentPositionFromTV.postDelayed(runnableCheckSeekBarPositionFromTV, 2000);
    }

    public void disableSeekBarUpdateHandler() {
        handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
    }
}
