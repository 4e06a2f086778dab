/*
 * Shows an on-screen remote control and sends each button press as a key to the set-top box marked
 * as paired, via DcdSetTopBox.sendRemoteKey. onCreateView inflates and binds the views, captures
 * the cached box list and wires the listeners; onResume then picks the paired box from that list,
 * so it relies on onCreateView having run. With no paired box, onResume broadcasts a disconnected
 * action and starts a box search; otherwise it hides the all-channels row if the box lacks
 * ChangeChannel. Most keys pass through the shared keyCode field and are sent once on tap or
 * repeated every 500 ms while held; digit keys are sent directly.
 */
package com.cyneria.iq.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.dcdsdk.DcdCallbackHandler;
import com.cyneria.dcdsdk.DcdError;
import com.cyneria.dcdsdk.DcdSetTopBox;
import com.cyneria.dcdsdk.DcdSetTopBox.DcdKeyPressType;
import com.cyneria.dcdsdk.DcdSetTopBox.DcdRemoteKeyCode;
import com.cyneria.dcdsdk.DcdSetTopBox.DcdSetTopBoxFeature;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.SetTopBoxListPreferencesNew;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.provider.view.home.activity.TransparentStatusBarActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.SetTopBoxObject;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.RemoteControllerIQ;

import java.util.ArrayList;
import java.util.List;

/**
 * All state sits in public fields that the listener callbacks and the two Runnables read and
 * write, so changing one field's meaning touches several handlers at once. The view listeners and
 * the repeat Handler created in a touch event run on the main thread.
 */
public class RemoteControllerFragment extends Fragment {

    /**
     * Root of the inflated layout; every findViewById lookup in onCreateView goes through it, and
     * onCreateView returns it.
     */
    public View view;
    /**
     * Taken from the inflater in onCreateView and used later for the vibrator service, the
     * settings Intent, analytics, the local broadcast and the box search, so those calls need
     * onCreateView to have run.
     */
    public Context mContext;

    /**
     * Container that gets the half-rectangle background drawable, set through setBackground or
     * setBackgroundDrawable depending on the version check.
     */
    public ViewGroup frameLytControls;

    /**
     * Each button is looked up in onCreateView and gets its listeners in clickListeners; if an id
     * were absent from the layout, findViewById would return null and clickListeners would throw
     * on the first setOn...Listener call for it.
     */
    public ImageView btnRemoteControllerRight, btnRemoteControllerLeft, btnRemoteControllerOK;
    public ImageView btnRemoteControllerUp, btnRemoteControllerDown;
    public ImageView btnVolumeUp, btnVolumeDown, btnChannelUp, btnChannelDown, btnRemoteControllerMute;
    public ImageView btnRemoteControllerStop, btnRemoteControllerRecord, btnRemoteControllerPP;
    public ImageView btnRemoteControllerBackward, btnRemoteControllerForward;
    public ImageView btnRemoteControllerRed, btnRemoteControllerGreen, btnRemoteControllerYellow, btnRemoteControllerBlue;
    public ImageView btnRemoteControllerKeyOne, btnRemoteControllerKeyTwo, btnRemoteControllerKeyThree;
    public ImageView btnRemoteControllerKeyFour, btnRemoteControllerKeyFive, btnRemoteControllerKeySix;
    public ImageView btnRemoteControllerKeySeven, btnRemoteControllerKeyEight, btnRemoteControllerKeyNine, btnRemoteControllerKeyZero;
    public ImageView btnPortal, btnPowerOnOff, btnSettings, btnRemoteControllerPlay, imgVwVolumeSet;
    public ImageView btnInfo;

    /**
     * Text-styled buttons; they send Guide, OPTS and Back keys, or open the all-channels dialog,
     * rather than drawing an icon.
     */
    public TextViewRoboto btnGuide, btnMenu, btnExit, btnAllChannels;

    /**
     * Row holding the all-channels entry; changeChannelIsSuitable sets it to GONE and nothing in
     * this class makes it visible again for the same view.
     */
    public LinearLayout lnrAllchannels;

    /**
     * Filled once in onCreateView from GlobalState and not refreshed in onResume, so a box change
     * made elsewhere shows only after the view is created again.
     */
    public TextViewRoboto txtControllerName;

    //DİSPLAY METRP
    public DisplayMetrics metrics;

    /**
     * Used for a 10 ms buzz on each single click; held presses, long presses and repeated sends do
     * not vibrate.
     */
    public Vibrator vibration;

    /**
     * Non-null exactly while a held press is repeating. It also works as a token: mTouchAction's
     * callback compares it to the Handler it captured, so a reply from an earlier hold cannot
     * restart repeating after a new hold has begun.
     */
    public Handler mHandler;

    /**
     * Snapshot of the cached box list taken in onCreateView; onResume scans it for the paired
     * entry and iterates it without a null check, so the cache must return a list.
     */
    public List<SetTopBoxObject> foundstbList;
    /**
     * The box every key is sent to; null means no paired box, and each send path checks it before
     * calling sendRemoteKey.
     */
    public DcdSetTopBox pairedBox;

    /**
     * Last key handed to sendOnClickCommand or sendOnTouchCommand, read by both mClickAction and
     * mTouchAction. Because it is shared, a new press changes the key a running repeat chain sends
     * on its next round.
     */
    public DcdSetTopBox.DcdRemoteKeyCode keyCode;

    public ArrayList<String> pageNavigation;

    /**
     * Last touch action seen by sendOnTouchCommand. It starts at 1, the value of
     * MotionEvent.ACTION_UP, so no repeat can fire before a first ACTION_DOWN; repeating continues
     * only while it equals ACTION_DOWN.
     */
    public int mFingerEvent = 1;

    /**
     * Builds the whole remote: status-bar spacing, view lookups, background, box-list snapshot and
     * listeners, in that order, because clickListeners dereferences every button found here and
     * onResume reads foundstbList set here.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = inflater.getContext();
        view = inflater.inflate(R.layout.fragment_remote_controller_red, container, false);
        // Fetched before the status-bar work and given its level at the point where it is assigned
        // to frameLytControls further down.
        Drawable mDrawble = getResources().getDrawable(R.drawable.shape_remote_controller_base_of_controls_half_rectangle_red_background);

        // Status-bar spacing is touched only when the host activity is a
        // TransparentStatusBarActivity; in any other host both spacer views keep whatever the
        // layout gives them.
        if (getActivity() instanceof TransparentStatusBarActivity) {
            boolean isTransparentStatusBarEnabled = ((TransparentStatusBarActivity) getActivity()).shouldEnableTransparentStatusBar();
            View viewForTranslucentStatusBar = view.findViewById(R.id.v_for_translucent_status_bar);
            View statusBar = view.findViewById(R.id.s_for_status_bar);
            if (isTransparentStatusBarEnabled) {
                // Captured as an effectively final local so both scroll listeners below can
                // compare against it.
                int statusBarHeight = Helper.getStatusBarHeight(requireContext());
                statusBar.setMinimumHeight(statusBarHeight);
                statusBar.setVisibility(View.VISIBLE);

                // The translucent spacer is made exactly as tall as the status bar; requestLayout
                // is needed because changing the LayoutParams object alone does not trigger a new
                // layout pass.
                ViewGroup.LayoutParams params = viewForTranslucentStatusBar.getLayoutParams();
                params.height = statusBarHeight;
                viewForTranslucentStatusBar.requestLayout();
                ScrollView parentRemoteController = view.findViewById(R.id.parentRemoteController);

                // View.setOnScrollChangeListener exists only from API 23 (M), so older devices use
                // the tree observer listener, which receives no scroll arguments and reads
                // getScrollY itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    parentRemoteController.getViewTreeObserver().addOnScrollChangedListener(
                            new ViewTreeObserver.OnScrollChangedListener() {
                                @Override
                                public void onScrollChanged() {
                                    // The spacer turns visible only once content has scrolled
                                    // strictly past the status bar height: with a height of 72 px,
                                    // scrollY 80 shows it and scrollY 72 hides it.
                                    if (parentRemoteController.getScrollY() > statusBarHeight) {
                                        viewForTranslucentStatusBar.setVisibility(View.VISIBLE);
                                    } else {
                                        viewForTranslucentStatusBar.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                } else {
                    // Same rule as the pre-M branch, but the new scrollY comes in as a lambda
                    // argument.
                    parentRemoteController.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        if (scrollY > statusBarHeight) {
                            viewForTranslucentStatusBar.setVisibility(View.VISIBLE);
                        } else {
                            viewForTranslucentStatusBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }

            } else {
                // With the transparent status bar turned off, both spacers are GONE so they take
                // no room at the top of the scroll view.
                statusBar.setVisibility(View.GONE);
                viewForTranslucentStatusBar.setVisibility(View.GONE);
            }
        }

        // Cast to ViewGroup so the background can be set on whatever container type the layout
        // uses.
        frameLytControls = (ViewGroup) view.findViewById(R.id.frameLytControls);

        //BUTTONS
        //SOL ÜST
        btnVolumeUp = (ImageView) view.findViewById(R.id.btnVolumeUp);
        btnVolumeDown = (ImageView) view.findViewById(R.id.btnVolumeDown);

        //ORTA
        btnRemoteControllerRight = (ImageView) view.findViewById(R.id.btnRemoteControllerRight);
        btnRemoteControllerLeft = (ImageView) view.findViewById(R.id.btnRemoteControllerLeft);
        btnRemoteControllerOK = (ImageView) view.findViewById(R.id.btnRemoteControllerOK);
        btnRemoteControllerUp = (ImageView) view.findViewById(R.id.btnRemoteControllerUp);
        btnRemoteControllerDown = (ImageView) view.findViewById(R.id.btnRemoteControllerDown);

        //SAĞ ÜST
        btnPortal = (ImageView) view.findViewById(R.id.btnPortal);
        btnPowerOnOff = (ImageView) view.findViewById(R.id.btnPowerOnOff);
        btnGuide = (TextViewRoboto) view.findViewById(R.id.btnGuide);
        btnMenu = (TextViewRoboto) view.findViewById(R.id.btnMenu);
        btnAllChannels = (TextViewRoboto) view.findViewById(R.id.btnAllChannels);
        btnInfo = (ImageView) view.findViewById(R.id.btnInfo);
        btnExit = (TextViewRoboto) view.findViewById(R.id.btnExit);

        btnChannelUp = (ImageView) view.findViewById(R.id.btnChannelUp);
        btnChannelDown = (ImageView) view.findViewById(R.id.btnChannelDown);

        btnRemoteControllerMute = (ImageView) view.findViewById(R.id.btnRemoteControllerMute);

        //ALT
        btnRemoteControllerPP = (ImageView) view.findViewById(R.id.btnRemoteControllerPP);
        btnRemoteControllerStop = (ImageView) view.findViewById(R.id.btnRemoteControllerStop);
        btnRemoteControllerRecord = (ImageView) view.findViewById(R.id.btnRemoteControllerRecord);
        btnRemoteControllerForward = (ImageView) view.findViewById(R.id.btnRemoteControllerForward);
        btnRemoteControllerBackward = (ImageView) view.findViewById(R.id.btnRemoteControllerBackward);
        btnRemoteControllerPlay = (ImageView) view.findViewById(R.id.btnRemoteControllerPlay);

        //ALT RENKLER
        btnRemoteControllerRed = (ImageView) view.findViewById(R.id.btnRemoteControllerRed);
        btnRemoteControllerGreen = (ImageView) view.findViewById(R.id.btnRemoteControllerGreen);
        btnRemoteControllerYellow = (ImageView) view.findViewById(R.id.btnRemoteControllerYellow);
        btnRemoteControllerBlue = (ImageView) view.findViewById(R.id.btnRemoteControllerBlue);

        //TUŞLAR
        btnRemoteControllerKeyOne = (ImageView) view.findViewById(R.id.btnRemoteControllerKeyOne);
        btnRemoteControllerKeyTwo = (ImageView) view.findViewById(R.id.btnRemoteControllerKeyTwo);
        btnRemoteControllerKeyThree = (ImageView) view.findViewById(R.id.btnRemoteControllerKeyThree);
        btnRemoteControllerKeyFour = (ImageView) view.findViewById(R.id.btnRemoteControllerKeyFour);
        btnRemoteControllerKeyFive = (ImageView) view.findViewById(R.id.btnRemoteControllerKeyFive);
        btnRemoteControllerKeySix = (ImageView) view.findViewById(R.id.btnRemoteControllerKeySix);
        btnRemoteControllerKeySeven = (ImageView) view.findViewById(R.id.btnRemoteControllerKeySeven);
        btnRemoteControllerKeyEight = (ImageView) view.findViewById(R.id.btnRemoteControllerKeyEight);
        btnRemoteControllerKeyNine = (ImageView) view.findViewById(R.id.btnRemoteControllerKeyNine);
        btnRemoteControllerKeyZero = (ImageView) view.findViewById(R.id.btnRemoteControllerKeyZero);

        btnSettings = (ImageView) view.findViewById(R.id.btnSettings);

        //Remote Controller Name
        txtControllerName = (TextViewRoboto) view.findViewById(R.id.txtControllerName);
        // Name comes from GlobalState at creation time only; it does not follow pairedBox, which
        // is chosen later in onResume.
        txtControllerName.setText(GlobalState.getInstance().getConnectedsetTopBoxName());

        // Drawable levels run from 0 to 10000, so 5000 is the midpoint; it changes the drawing
        // only if the drawable resource reacts to its level.
        mDrawble.setLevel(5000);

        lnrAllchannels = view.findViewById(R.id.lnrAllchannels);

        // Fetched once here; the click paths call vibrate on it without a null check.
        vibration = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        // setBackground arrived in JELLY_BEAN (API 16), so earlier versions fall back to
        // setBackgroundDrawable; the choice rests on Helper.getAndroidVersion().
        if (Helper.getAndroidVersion() < Build.VERSION_CODES.JELLY_BEAN) {
            frameLytControls.setBackgroundDrawable(mDrawble);
        } else {
            frameLytControls.setBackground(mDrawble);
        }

        // Taken once per view creation; onResume re-scans this same list object and does not
        // reload it from the cache.
        foundstbList = CacheManagerServiceData.getInstance().getSetTopBoxListFromCache();

        // Must follow all findViewById calls above, since every listener is attached to a field
        // assigned in this method.
        clickListeners();

        return view;
    }

    /**
     * Re-selects the target box on every resume, for instance after returning from the settings
     * screen opened by btnSettings, then either reports the box as missing or adjusts the layout
     * to what the box supports.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Uses the first entry marked paired. pairedBox is cleared beforehand, so with no
        // paired entry it stays null.
        pairedBox = null;
        // Order of foundstbList decides which box wins when more than one entry reports IsPaired.
        for (SetTopBoxObject i : foundstbList) {
            if (i.IsPaired()) {
                pairedBox = i.getSetTopBoxProperties();
                break;
            }
        }

        // With no paired box, checkIsBoxedConnected has already broadcast the disconnected action
        // and started a search; the all-channels row is left as it was.
        if (!checkIsBoxedConnected())
            return;

        // Reached only with a non-null pairedBox, so the feature query runs against a real box.
        changeChannelIsSuitable();
    }

    // Repeats the key every 500 ms while the finger is held down
    public Runnable mTouchAction = new Runnable() {
        // Posted first by sendOnTouchCommand 500 ms after ACTION_DOWN, then reposted from the send
        // callback; it does not vibrate or log analytics. Timing example: finger down at 0 ms,
        // first send at 500, reply at 560, next send at 1060, so the pace also depends on how fast
        // the box answers.
        @Override
        public void run() {
            // Without a box the chain simply stops, since nothing reposts the Runnable.
            if (pairedBox == null)
                return;

            // Remembers which hold this send belongs to; after release and a new press, mHandler
            // is a different Handler and the comparison in the callback fails.
            final Handler handler = mHandler;
            pairedBox.sendRemoteKey(keyCode, DcdKeyPressType.Click, new DcdCallbackHandler() {
                @Override
                public void handle(Object o, DcdError dcdError) {
                    // All three conditions are needed to continue: the same hold is active, the
                    // finger is still down and the send succeeded. Any DcdError ends repeating
                    // until the next ACTION_DOWN.
                    if (handler == mHandler && mFingerEvent == MotionEvent.ACTION_DOWN && dcdError == null)
                        handler.postDelayed(mTouchAction, 500);
                }
            });
        }
    };

    /**
     * Drives hold-to-repeat for buttons with a touch listener. It returns false for handled events
     * so the view's own touch handling still runs and turns a short tap into onClick; a tap
     * shorter than 500 ms removes the pending post on ACTION_UP before anything is sent, leaving
     * onClick to send the single key.
     */
    private boolean sendOnTouchCommand(MotionEvent event, DcdRemoteKeyCode remoteKeyCode) {
        // Assigned before the switch, so an ACTION_DOWN on another button while a hold is active
        // changes the key the running chain sends, even though that ACTION_DOWN is itself consumed
        // below.
        this.keyCode = remoteKeyCode;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only one repeat chain can exist; a second ACTION_DOWN while mHandler is set is
                // consumed and starts nothing new.
                if (mHandler != null)
                    return true;

                // Set before the Handler is created so the first callback of this hold sees
                // ACTION_DOWN.
                mFingerEvent = MotionEvent.ACTION_DOWN;
                // A fresh Handler per hold is what gives the callback in mTouchAction its identity
                // check.
                mHandler = new Handler();
                mHandler.postDelayed(mTouchAction, 500);
                break;

            case MotionEvent.ACTION_CANCEL:
                // Recorded before the null check so that a send already in flight sees the finger
                // is no longer down and does not repost.
                mFingerEvent = MotionEvent.ACTION_CANCEL;
                // An ACTION_CANCEL with no active hold is consumed, so the view gets no event to
                // act on.
                if (mHandler == null)
                    return true;

                // removeCallbacks drops a post that has not run yet; a send already waiting for
                // its reply is stopped by mFingerEvent and mHandler instead.
                mHandler.removeCallbacks(mTouchAction);
                mHandler = null;
                break;
            case MotionEvent.ACTION_UP:
                // Same release logic as ACTION_CANCEL; an ACTION_UP with no active hold is
                // consumed, so it triggers no onClick either.
                mFingerEvent = MotionEvent.ACTION_UP;
                if (mHandler == null)
                    return true;

                mHandler.removeCallbacks(mTouchAction);
                mHandler = null;
                break;
        }

        // Every other action, such as ACTION_MOVE, also falls through to false and reaches the
        // view's normal handling.
        return false;
    }

    /**
     * One-shot send used by every non-digit button: vibrate 10 ms, send keyCode as a Click and
     * ignore the result, then log a CompanionRemote Click event labelled with the key name and
     * value "0". keyCode is always set by sendOnClickCommand just before this runs, so
     * keyCode.name() has a value.
     */
    public Runnable mClickAction = new Runnable() {
        @Override
        public void run() {
            // Without a box nothing happens at all: no vibration, no send and no analytics event.
            if (pairedBox == null)
                return;

            vibration.vibrate(10);
            pairedBox.sendRemoteKey(keyCode, DcdKeyPressType.Click, new DcdCallbackHandler() {
                @Override
                public void handle(Object o, DcdError dcdError) {

                }
            });
            Helper.sendAnalyticsEvent(mContext, "CompanionRemote", "Click",
                    keyCode.name(), "0");
        }
    };

    /**
     * Runs the click action synchronously on the caller's thread rather than posting it, and
     * overwrites the shared keyCode, which a running repeat chain also reads.
     */
    private void sendOnClickCommand(DcdRemoteKeyCode remoteKeyCode) {
        this.keyCode = remoteKeyCode;
        mClickAction.run();
    }

    /**
     * Buttons fall into three patterns: tap plus hold-to-repeat through sendOnTouchCommand, tap
     * plus a long click that sends one more Click, and digits that call sendRemoteKey directly
     * with Click or LongClick. Where onLongClick returns true, the release after a long press
     * produces no onClick; where it returns false, the release also delivers onClick, so the key
     * is sent a second time.
     */
    private void clickListeners() {
//        A - Volume Up
        btnVolumeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.VolumeUp);
            }
        });
        // Volume up repeats while held; only the touch listener decides repetition, the click
        // listener covers a short tap.
        btnVolumeUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sendOnTouchCommand(event, DcdRemoteKeyCode.VolumeUp);
            }
        });

        //B - Volume Down
        btnVolumeDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.VolumeDown);
            }
        });
        btnVolumeDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sendOnTouchCommand(event, DcdRemoteKeyCode.VolumeDown);
            }
        });

        //C - Yukarı
        btnRemoteControllerUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Up);
            }
        });
        btnRemoteControllerUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sendOnTouchCommand(event, DcdRemoteKeyCode.Up);
            }
        });

        //D - OK
        btnRemoteControllerOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.OK);
            }
        });
        // Returns false, so a long press on OK sends OK once on the long press and once more
        // through onClick on release.
        btnRemoteControllerOK.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.OK);
                return false;
            }
        });

        //E - Sol
        btnRemoteControllerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Left);
            }
        });
        btnRemoteControllerLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sendOnTouchCommand(event, DcdRemoteKeyCode.Left);
            }
        });


        //F - SAğ
        btnRemoteControllerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Right);
            }
        });
        // Returns false like OK, so a long press on Right sends Right twice, while Left uses
        // hold-to-repeat instead.
        btnRemoteControllerRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Right);
                return false;
            }
        });

        //G - Aşağı
        btnRemoteControllerDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Down);
            }
        });
        // Returns true, so a long press on Down sends exactly one extra key and the release
        // produces no onClick.
        btnRemoteControllerDown.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Down);
                return true;
            }
        });

        //H - Portal
        btnPortal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Portal button sends the IQ key code, not a key named after the button.
                sendOnClickCommand(DcdRemoteKeyCode.IQ);
            }
        });
        btnPortal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.IQ);
                return true;
            }
        });

        //I - Power On OFF
        btnPowerOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Power button sends Standby on tap and again on long press; the box decides what
                // Standby toggles.
                sendOnClickCommand(DcdRemoteKeyCode.Standby);
            }
        });
        btnPowerOnOff.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Standby);
                return true;
            }
        });

        //J - Guide
        btnGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Guide);
            }
        });
        btnGuide.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Guide);
                return true;
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu button sends OPTS rather than a key called Menu.
                sendOnClickCommand(DcdRemoteKeyCode.OPTS);
            }
        });
        btnMenu.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.OPTS);
                return true;
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Info);
            }
        });
        btnInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Info);
                return true;
            }
        });

        //L - Exit
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit button sends Back.
                sendOnClickCommand(DcdRemoteKeyCode.Back);
            }
        });
        btnExit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Back);
                return true;
            }
        });

        //M - Kanal Up
        btnChannelUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.ProgramUp);
            }
        });
        // Channel up combines all three listeners: hold-to-repeat from the touch listener, one key
        // on tap, and one extra key when the long press fires during a hold.
        btnChannelUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sendOnTouchCommand(event, DcdRemoteKeyCode.ProgramUp);
            }
        });
        btnChannelUp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.ProgramUp);
                return true;
            }
        });

        //N - Kanal Down
        btnChannelDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.ProgramDown);
            }
        });
        // Same three-listener setup as channel up, with ProgramDown as the key.
        btnChannelDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sendOnTouchCommand(event, DcdRemoteKeyCode.ProgramDown);
            }
        });
        btnChannelDown.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.ProgramDown);
                return true;
            }
        });

        //O - Mute
        btnRemoteControllerMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Mute);
            }
        });
        btnRemoteControllerMute.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Mute);
                return true;
            }
        });

        //P - STOP
        btnRemoteControllerStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Stop);
            }
        });
        btnRemoteControllerStop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Stop);
                return true;
            }
        });

        //R - Record
        btnRemoteControllerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Record);
            }
        });
        btnRemoteControllerRecord.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Record);
                return true;
            }
        });

        //S - Pause Play
        btnRemoteControllerPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends PP; the separate play button further down sends the distinct PlayPause
                // code.
                sendOnClickCommand(DcdRemoteKeyCode.PP);
            }
        });
        btnRemoteControllerPP.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.PP);
                return true;
            }
        });

        //T - Geri Sar
        btnRemoteControllerBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Rewind);
            }
        });
        btnRemoteControllerBackward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Rewind);
                return true;
            }
        });

        //U - İleri Sar
        btnRemoteControllerForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.FForward);
            }
        });
        btnRemoteControllerForward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.FForward);
                return true;
            }
        });

        btnRemoteControllerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses PlayPause, a different key code from the PP sent by btnRemoteControllerPP.
                sendOnClickCommand(DcdRemoteKeyCode.PlayPause);
            }
        });
        btnRemoteControllerPlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.PlayPause);
                return true;
            }
        });

        btnRemoteControllerRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Red);
            }
        });
        btnRemoteControllerRed.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Red);
                return true;
            }
        });

        btnRemoteControllerGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Green);
            }
        });
        btnRemoteControllerGreen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Green);
                return true;
            }
        });

        btnRemoteControllerYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Yellow);
            }
        });
        btnRemoteControllerYellow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Yellow);
                return true;
            }
        });

        btnRemoteControllerBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Blue);
            }
        });
        btnRemoteControllerBlue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendOnClickCommand(DcdRemoteKeyCode.Blue);
                return true;
            }
        });

        // Digit keys bypass sendOnClickCommand, so they leave keyCode untouched and log no
        // analytics event; a tap vibrates and sends the digit as a Click, and the reply is
        // ignored.
        btnRemoteControllerKeyOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.One, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        // A long press sends the same digit with the LongClick press type and no vibration;
        // returning true, even when no box is paired, keeps the release from also sending a Click.
        btnRemoteControllerKeyOne.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.One, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        btnRemoteControllerKeyTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Two, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        btnRemoteControllerKeyTwo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Two, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        btnRemoteControllerKeyThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Three, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        btnRemoteControllerKeyThree.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Three, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        btnRemoteControllerKeyFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Four, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        btnRemoteControllerKeyFour.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Four, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        btnRemoteControllerKeyFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Five, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        btnRemoteControllerKeyFive.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Five, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        btnRemoteControllerKeySix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Six, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        btnRemoteControllerKeySix.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Six, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        btnRemoteControllerKeySeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Seven, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        btnRemoteControllerKeySeven.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Seven, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        btnRemoteControllerKeyEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Eight, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        btnRemoteControllerKeyEight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Eight, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        btnRemoteControllerKeyNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Nine, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        btnRemoteControllerKeyNine.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Nine, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        btnRemoteControllerKeyZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairedBox == null)
                    return;

                vibration.vibrate(10);
                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Zero, DcdKeyPressType.Click, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
            }
        });
        btnRemoteControllerKeyZero.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pairedBox == null)
                    return true;

                pairedBox.sendRemoteKey(DcdRemoteKeyCode.Zero, DcdKeyPressType.LongClick, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return true;
            }
        });

        // Opens the set-top box list screen; when the user comes back, onResume runs again and
        // re-picks the paired box.
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetTopBoxListPreferencesNew.class);
                startActivity(intent);
            }
        });

        btnAllChannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs a box to work on, so with none paired the tap does nothing.
                if (pairedBox == null)
                    return;

                // The current pairedBox is handed to the dialog at creation; a box chosen later in
                // onResume does not reach an already open dialog.
                RemoteControllerAllChannelsFragment rc = new RemoteControllerAllChannelsFragment(pairedBox);
                rc.show(getFragmentManager(), "RemoteControllerAllChannels");
            }
        });
    }

    /**
     * Hides the all-channels row when the paired box does not report the ChangeChannel feature; a
     * null box counts as unsupported. It only ever hides the row, so once gone it stays gone for
     * this view even if a later box supports the feature.
     */
    public void changeChannelIsSuitable() {
        boolean isChanelBoxSupported = pairedBox != null ? pairedBox.supportsFeature(DcdSetTopBoxFeature.ChangeChannel) : false;
        if (!isChanelBoxSupported)
            lnrAllchannels.setVisibility(View.GONE);
    }

    /**
     * Returns true exactly when pairedBox is set. Otherwise it tells the app through a local
     * broadcast that the connection is lost and starts a fresh box search before returning false.
     */
    public boolean checkIsBoxedConnected() {
        if (pairedBox == null) {
            // Receivers listen for this single remote-controller action and read the
            // IntentActionName extra to learn which event occurred, here the disconnected one.
            Intent intent = new Intent("com.cyneria.iq.remote_controller_action_remote_controller");
            intent.putExtra("IntentActionName", "com.cyneria.iq.remote_controller_action_connection_disconnected");
            // LocalBroadcastManager delivers only to receivers registered with it inside this app
            // process.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
 
            // Starts a new search for boxes on the network; this method does not wait for its
            // result, and pairedBox is chosen again only on the next onResume.
            RemoteControllerIQ.findSetTopBoxes(mContext);
            return false;
        }

        return true;
    }

}
