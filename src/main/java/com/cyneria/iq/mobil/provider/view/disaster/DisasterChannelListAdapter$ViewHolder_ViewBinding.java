/*
 * Finds the channel name TextView in a row view with ButterKnife and assigns it to the holder's
 * field, then clears that field again on unbind.
 */
package com.cyneria.iq.mobil.provider.view.disaster;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class DisasterChannelListAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private DisasterChannelListAdapter.ViewHolder target;

    @UiThread
    public DisasterChannelListAdapter$ViewHolder_ViewBinding( DisasterChannelListAdapter.ViewHolder target, View source )
    {
        this.target = target;

        target.textViewChannelName = Utils.findRequiredViewAsType( source, R.id.tv_channel_name, "field 'textViewChannelName'", TextView.class );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DisasterChannelListAdapter.ViewHolder target = this.target;
        // Clearing target below makes a second unbind call fail loudly here instead of silently
        // doing nothing.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.textViewChannelName = null;
    }
}
