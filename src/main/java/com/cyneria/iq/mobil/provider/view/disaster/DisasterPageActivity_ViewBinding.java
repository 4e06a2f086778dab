/*
 * Assigns the activity's login button and channel list from a view tree with ButterKnife, throwing
 * if either id is missing or has another type, and sets both fields to null on unbind.
 */
package com.cyneria.iq.mobil.provider.view.disaster;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class DisasterPageActivity_ViewBinding implements Unbinder
{
    private DisasterPageActivity target;

    @UiThread
    public DisasterPageActivity_ViewBinding( DisasterPageActivity target )
    {
        // The one-argument form searches the whole window through its decor view, so the views can
        // be anywhere in the activity's layout.
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public DisasterPageActivity_ViewBinding( DisasterPageActivity target, View source )
    {
        this.target = target;

        target.imageButtonLogin = Utils.findRequiredViewAsType( source, R.id.ib_login, "field 'imageButtonLogin'", ImageButton.class );
        target.recyclerViewChannels = Utils.findRequiredViewAsType( source, R.id.rv_channels, "field 'recyclerViewChannels'", RecyclerView.class );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DisasterPageActivity target = this.target;
        // A second unbind throws here, because the first one already set target to null.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.imageButtonLogin = null;
        target.recyclerViewChannels = null;
    }
}
