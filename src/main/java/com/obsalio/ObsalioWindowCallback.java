/*
 * Wraps a window's callback to record user interactions as UI action events, while passing every
 * window callback on to the wrapped one. Taps are caught when the touch is released and matched to
 * the smallest listed child view under the finger. Text fields, spinners and list views get their
 * existing listeners wrapped, so focus loss, selection and item clicks are reported too. Each
 * report names the view by its resource entry name and skips names on the exclusion list. Reports
 * go through sendEvent, which encrypts the value when the current page marks it private and stamps
 * the current page. The child list must be supplied through setChildList before any view is
 * tracked, and checkFocusedEditText reports a text field whose focus was never lost.
 */
package com.obsalio;

import android.graphics.Rect;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dynatrace.android.callback.Callback;
import com.obsalio.events.ObsalioEventUIAction;

import java.util.ArrayList;
import java.util.List;

public class ObsalioWindowCallback implements Window.Callback{
    /**
     * The window's original callback; every override hands the event to it, so the app's own
     * handling is kept.
     */
    private Window.Callback localCallback;
    /**
     * Views used both for tap hit-testing and for listener wrapping; replaced as a whole by
     * setChildList and never null.
     */
    private ArrayList<View> childList = new ArrayList<>();
    /**
     * Matched against a view's resource entry name only, whatever the page; a match suppresses
     * every kind of event for that view.
     */
    private List<UiActionItem> currentExcludedUiActions;
    /**
     * The text field that has gained focus and whose text has not yet been reported; null when
     * none is pending.
     */
    private EditText focusedEditText=null;

    public ObsalioWindowCallback(Window.Callback localCallback, List<UiActionItem> currentExcludedUiActions) {
        this.localCallback = localCallback;
        this.currentExcludedUiActions = currentExcludedUiActions;
        // childList is still the empty list from its initializer here, so nothing is wrapped until
        // setChildList supplies views; the exclusion list is assigned first because setListeners
        // reads it.
        setListeners();
    }

    public void setChildList(ArrayList<View> childList) {
        // A null argument becomes an empty list so the loops in setListeners and findView need no
        // null check; otherwise the caller's list itself is kept, not copied.
        if (childList == null){
            this.childList = new ArrayList<>();
        }else {
            this.childList = childList;
        }
        // Wraps the listeners of the views in the list just supplied.
        setListeners();
    }

    /**
     * Key events are forwarded untouched; only touch events are inspected.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return localCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return localCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the release of a touch triggers a lookup, so one tap yields at most one event; the
        // lookup runs before the event is passed on, so toggles read in sendClickedViewEvent still
        // show their pre-tap state. The wrapped callback's result is returned unchanged, so
        // recording never consumes a touch.
        if (event.getAction() == MotionEvent.ACTION_UP){
            findView(event.getX(), event.getY());
        }
        return localCallback.dispatchTouchEvent(event);
    }

    private boolean isExcludedAction(String currentExcludedItem){
        // Exact match on the item name; an empty exclusion list excludes nothing.
        for (UiActionItem uiActionItem : currentExcludedUiActions) {
            if (uiActionItem.getUiItem().equals(currentExcludedItem)){
                return true;
            }
        }
        return false;
    }

    private boolean isPrivateAction(String privateItem) {
        List<UiActionItem> privateUiActions = Obsalio.getObsalioComponent().stateManager().getPrivateUiActions();
        for (UiActionItem privateUiAction : privateUiActions) {
            String currentPage =  Obsalio.getObsalioComponent().stateManager().getCurrentPageName();

            // A rule matches when its page equals the current page and its item is either empty,
            // which covers every item on that page, or equal to the given name; a rule for page P
            // with an empty item makes any item reported while P is current private. No rules
            // means nothing is private.
            if (privateUiAction.getUiPage().equals(currentPage) &&
                    (privateUiAction.getUiItem().isEmpty() ||
                            privateUiAction.getUiItem().equals(privateItem))){
                return true;
            }
       }
        return false;
    }

    private void sendEvent(ObsalioEventUIAction eventUIAction) {

        // The value is encrypted only when the item is private and an encrypter is available;
        // otherwise it is sent as captured.
        if (isPrivateAction(eventUIAction.getItemId())
                && Obsalio.getObsalioComponent().stateManager().getObsalioEncrypter() != null) {

            eventUIAction.setValue((Obsalio.getObsalioComponent().stateManager().getObsalioEncrypter().encryptValue(eventUIAction.getValue())));
        }

        // The page is set after encryption and overrides any page the caller set, so each event
        // carries the page current at send time.
        eventUIAction.setPage(Obsalio.getObsalioComponent().stateManager().getCurrentPageName());

        Obsalio.sendEvent(eventUIAction);
    }

    private void setListeners(){
        for (View child: childList){
            String elementName = getViewResourceName(child);
            // Views without a resource name or on the exclusion list keep their listeners as they
            // are; elementName is captured per view and reused by the listeners below.
            if (elementName != null && !isExcludedAction(elementName)){
                if (child instanceof EditText){
                    EditText editText = (EditText) child;
                    // The existing listener is read before being replaced so the wrapper can chain
                    // to it; the app's listener still runs after the event is recorded.
                    View.OnFocusChangeListener localListener = editText.getOnFocusChangeListener();
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            // Losing focus reports the final text and clears the pending field;
                            // gaining focus only remembers the field so checkFocusedEditText can
                            // report it if focus never leaves.
                            if (!hasFocus){
                                sendEditTextEvent(editText);
                                focusedEditText = null;
                            }else{
                                focusedEditText = editText;
                            }

                            if (localListener != null){
                                localListener.onFocusChange(view, hasFocus);
                            }

                        }
                    });
                }else if (child instanceof Spinner){
                    Spinner spinner = (Spinner) child;
                    AdapterView.OnItemSelectedListener localListener = spinner.getOnItemSelectedListener();
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The ENTER and EXIT calls bracket the whole handling; the finally
                            // block keeps them paired even if building the event or the app's
                            // listener throws.
                            Callback.onItemSelected_ENTER(view, position);
                            try {

                                ObsalioEventUIAction eventUIAction = new ObsalioEventUIAction();
                                eventUIAction.setItemId(elementName);
                                eventUIAction.setActionType(UIActionViewType.Spinner.getCode());
                                // The reported value is the selected item's string form, not its
                                // position.
                                String selectedItem = parent.getSelectedItem().toString();
                                eventUIAction.setValue(selectedItem);
                                sendEvent(eventUIAction);

                                if (localListener != null){
                                    localListener.onItemSelected(parent, view, position, id);
                                }
                            } finally {
                                Callback.onItemSelected_EXIT();
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Clearing a selection is only forwarded; no event is recorded.
                            if (localListener != null){
                                localListener.onNothingSelected(parent);
                            }
                        }
                    });
                }else if (child instanceof ListView){
                    ListView listView = (ListView)child;
                    AdapterView.OnItemClickListener localListener = listView.getOnItemClickListener();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Callback.onItemClick_ENTER(view, position);
                            try {

                                ObsalioEventUIAction eventUIAction = new ObsalioEventUIAction();
                                eventUIAction.setItemId(elementName);
                                eventUIAction.setActionType(UIActionViewType.ListView.getCode());
                                // Only the position is reported, so tapping the fourth row
                                // (position 3) sends the value "3. item"; the row's content is not
                                // read.
                                String selectedItem = position + ". item";
                                eventUIAction.setValue(selectedItem);
                                sendEvent(eventUIAction);

                                if (localListener != null){
                                    localListener.onItemClick(parent, view, position, id);
                                }
                            } finally {
                                Callback.onItemClick_EXIT();
                            }

                        }
                    });
                }

            }
        }

    }

    /**
     * Reports a text field that still holds focus, whose focus listener has therefore not fired;
     * clearing it makes a repeat call here do nothing until a field gains focus again.
     */
    public void checkFocusedEditText(){
        if (focusedEditText != null){
            sendEditTextEvent(focusedEditText);
            focusedEditText = null;
        }
    }

    private void sendEditTextEvent(EditText editText){
        // Name and exclusion are checked here too because this is also reached from
        // checkFocusedEditText; the page set below is set again in sendEvent from the same lookup.
        String elementName = getViewResourceName(editText);
        if (elementName != null && !isExcludedAction(elementName)){
            String currentPage = Obsalio.getObsalioComponent().stateManager().getCurrentPageName();
            ObsalioEventUIAction obsalioEventUIAction = new ObsalioEventUIAction();
            obsalioEventUIAction.setActionType(UIActionViewType.EditText.getCode());
            obsalioEventUIAction.setItemId(elementName);
            obsalioEventUIAction.setPage(currentPage);
            String text = editText.getText().toString();
            obsalioEventUIAction.setValue(text);
            sendEvent(obsalioEventUIAction);
        }

    }

    // Picks the smallest child view whose visible area contains the touch point
    private void findView(Float touchX, Float touchY){

        // Starting minimums far above usual view sizes, so the first view containing the point
        // qualifies.
        int minWidth = 999999;
        int minHeight = 999999;

        View clickedChild = null;
        for (View child : childList){
            Rect r = new Rect();
            child.getGlobalVisibleRect(r);
            // Edges are exclusive, so a touch exactly on a border misses. A candidate must be
            // smaller in both width and height than the current pick: with a 1080x1920 container
            // listed before a 300x100 button inside it, the button replaces the container; listed
            // the other way round, the container fails the test and the button stays. A view
            // narrower but taller than the current pick never replaces it.
            if (r.left < touchX && r.right > touchX && r.bottom > touchY && r.top < touchY && child.getWidth() < minWidth && child.getHeight() < minHeight){
                minWidth = child.getWidth();
                minHeight = child.getHeight();
                clickedChild = child;
            }

        }
        // A tap outside every listed view is ignored.
        if (clickedChild == null){
            return;
        }

        sendClickedViewEvent(clickedChild);

    }

    private void sendClickedViewEvent(View view){
        if (view == null){
            return;
        }

        String elementName = getViewResourceName(view);
        if (elementName != null && !isExcludedAction(elementName)){
            ObsalioEventUIAction eventUIAction = new ObsalioEventUIAction();
            eventUIAction.setItemId(elementName);

            // RadioButton, CheckBox and Switch are Button subclasses, so they are tested inside
            // the Button branch before falling back to a plain button with an empty value.
            if (view instanceof Button){
                if (view instanceof RadioButton) {
                    eventUIAction.setActionType(UIActionViewType.RadioButton.getCode());
                    // Toggle values are the negated current state, read before the tap is passed
                    // on: tapping a checked CheckBox reports false.
                    String value = String.valueOf(!view.isSelected());
                    eventUIAction.setValue(value);
                }
                else if (view instanceof CheckBox){
                    eventUIAction.setActionType(UIActionViewType.Checkbox.getCode());
                    String value = String.valueOf(!((CheckBox)view).isChecked());
                    eventUIAction.setValue(value);
                }
                else if (view instanceof Switch){
                    eventUIAction.setActionType(UIActionViewType.Switch.getCode());
                    String value = String.valueOf(!((Switch) view).isChecked());
                    eventUIAction.setValue(value);
                }
                else{
                    eventUIAction.setActionType(UIActionViewType.Button.getCode());
                    eventUIAction.setValue("");
                }
            }
            else if (view instanceof SeekBar){
                SeekBar seekBar = (SeekBar) view;
                eventUIAction.setActionType(UIActionViewType.Slider.getCode());
                // Reported as progress over maximum, for example 30/100.
                eventUIAction.setValue(seekBar.getProgress()+"/"+seekBar.getMax());
            }
            else if (view instanceof TextView){
                eventUIAction.setActionType(UIActionViewType.Text.getCode());
                String text = ((TextView)view).getText().toString();
                eventUIAction.setValue(text);
            }
            else{
                eventUIAction.setActionType(UIActionViewType.View.getCode());
                eventUIAction.setValue("");
            }
            sendEvent(eventUIAction);
        }

    }

    private String getViewResourceName(View view){

        try {
            // A view with no id or an id not found in its resources makes the lookup throw, and
            // the null returned then keeps the view out of every event.
            return view.getResources().getResourceEntryName(view.getId());
        }catch (Exception e){
            return null;
        }
    }

    /**
     * From here on each callback is passed straight to the wrapped one, with its return value
     * unchanged.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return localCallback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return localCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return localCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        return localCallback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return localCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return localCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return localCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return localCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        localCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        localCallback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        localCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        localCallback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        localCallback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        localCallback.onPanelClosed(featureId,menu);
    }

    @Override
    public boolean onSearchRequested() {
        return localCallback.onSearchRequested();
    }

    /**
     * The SearchEvent overload and the typed action-mode overload below exist only from API level
     * 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return localCallback.onSearchRequested(searchEvent);
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return localCallback.onWindowStartingActionMode(callback);
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return localCallback.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        localCallback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        localCallback.onActionModeFinished(mode);
    }
}
