/*
 * Binds the ten views of SelectDownloadQualityDialog by id: texts, two radio buttons, the download
 * button, two switches and the close button. It sets every one back to null on unbind, after which
 * the dialog's field reads see null.
 */
package com.cyneria.iq.fragments.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;

import butterknife.internal.Utils;

public class SelectDownloadQualityDialog_ViewBinding implements Unbinder {
  public SelectDownloadQualityDialog target;

  public SelectDownloadQualityDialog_ViewBinding(SelectDownloadQualityDialog target,
      View source) {
    this.target = target;

    // Each line finds a required view and casts it to the field's type. If a layout lacks one of
    // these ids, or holds a different view class, binding fails there and the later fields are
    // left unset.
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.sdq_title, "field 'title'"), R.id.sdq_title, "field 'title'", TextView.class);
    target.episode = Utils.castView(Utils.findRequiredView(source, R.id.sdq_episode, "field 'episode'"), R.id.sdq_episode, "field 'episode'", TextView.class);
    target.lowButton = Utils.castView(Utils.findRequiredView(source, R.id.sdq_low, "field 'lowButton'"), R.id.sdq_low, "field 'lowButton'", RadioButton.class);
    target.highButton = Utils.castView(Utils.findRequiredView(source, R.id.sdq_high, "field 'highButton'"), R.id.sdq_high, "field 'highButton'", RadioButton.class);
    target.download = Utils.castView(Utils.findRequiredView(source, R.id.sdq_btn_download, "field 'download'"), R.id.sdq_btn_download, "field 'download'", Button.class);
    // Both switches are SwitchCompat; the dialog attaches checked-change listeners to them that
    // write rememberChoice and smartDeleteChoice.
    target.remember = Utils.castView(Utils.findRequiredView(source, R.id.sdq_switch, "field 'remember'"), R.id.sdq_switch, "field 'remember'", SwitchCompat.class);
    target.info = Utils.castView(Utils.findRequiredView(source, R.id.sdq_info, "field 'info'"), R.id.sdq_info, "field 'info'", TextView.class);
    target.smartDelete = Utils.castView(Utils.findRequiredView(source, R.id.sdq_smart_delete_switch, "field 'smartDelete'"), R.id.sdq_smart_delete_switch, "field 'smartDelete'", SwitchCompat.class);
    target.smartDeleteInfo = Utils.castView(Utils.findRequiredView(source, R.id.sdq_smart_delete_info, "field 'smartDeleteInfo'"), R.id.sdq_smart_delete_info, "field 'smartDeleteInfo'", TextView.class);
    target.close = Utils.castView(Utils.findRequiredView(source, R.id.sdq_close_dialog, "field 'close'"), R.id.sdq_close_dialog, "field 'close'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SelectDownloadQualityDialog target = this.target;
    // Guards against a second unbind, which would otherwise clear an already detached target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the dialog's views be collected. Any code reading them afterwards,
    // such as updateSizeLabels, meets null, which that method swallows.
    target.title = null;
    target.episode = null;
    target.lowButton = null;
    target.highButton = null;
    target.download = null;
    target.remember = null;
    target.info = null;
    target.smartDelete = null;
    target.smartDeleteInfo = null;
    target.close = null;
  }
}
