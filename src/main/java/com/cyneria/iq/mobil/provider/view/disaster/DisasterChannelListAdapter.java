/*
 * Shows pages of live channels as rows that display only the channel name, fed by a PagedList
 * submitted from outside. DIFF_CALLBACK lets the paging adapter work out which rows moved or
 * changed between two lists. onCreateViewHolder inflates the row layout, and onBindViewHolder
 * fills it through ViewHolder.initialize. Each row's click handler reads the adapter's
 * clickListener at tap time, so setClickListener may be called before or after rows exist.
 */
package com.cyneria.iq.mobil.provider.view.disaster;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.models.LiveChannelsObject;

public class DisasterChannelListAdapter extends PagedListAdapter<LiveChannelsObject, DisasterChannelListAdapter.ViewHolder>
{
    /**
     * Rows are matched by channel id, and their contents by channel id and name. getChannelId must
     * not return null, or equals throws.
     */
    private static final DiffUtil.ItemCallback<LiveChannelsObject> DIFF_CALLBACK = new DiffUtil.ItemCallback<LiveChannelsObject>()
    {
        @Override
        public boolean areItemsTheSame( LiveChannelsObject oldItem, LiveChannelsObject newItem )
        {
            // Only identity is compared: the same id means the same row even if the name changed,
            // so a renamed channel is updated in place rather than removed and inserted.
            return oldItem.getChannelId().equals( newItem.getChannelId() );
        }

        @Override
        public boolean areContentsTheSame( LiveChannelsObject oldItem, @NonNull LiveChannelsObject newItem )
        {
            // Names are compared null-safely. Example: both ids are "5", the old name is null and
            // the new one is "News", so the contents differ and the row is bound again. Two null
            // names count as equal.
            return oldItem.getChannelId().equals( newItem.getChannelId() )
                    && ( oldItem.getChannelName() == null ? newItem.getChannelName() == null
                    : oldItem.getChannelName().equals( newItem.getChannelName() ) );
        }
    };

    private ClickListener clickListener;

    public DisasterChannelListAdapter()
    {
        super( DIFF_CALLBACK );
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int viewType )
    {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params from the XML are applied.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_disaster_channel_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder viewHolder, int position )
    {
        LiveChannelsObject liveChannelsObject = getItem( position );
        // A null placeholder for an unloaded position clears the row.
        if (liveChannelsObject == null)
        {
            viewHolder.textViewChannelName.setText( null );
            return;
        }

        viewHolder.initialize( liveChannelsObject );
    }

    public void setClickListener( ClickListener clickListener )
    {
        this.clickListener = clickListener;
    }

    /**
     * Inner, not static, so that each holder can reach the outer adapter's clickListener and
     * getItem.
     */
    public class ViewHolder extends BaseViewHolder
    {
        @BindView( R.id.tv_channel_name )
        public TextView textViewChannelName;

        public ViewHolder( @NonNull View itemView )
        {
            super( itemView );
            itemView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // With no listener set, no position, or an unloaded placeholder, taps are ignored.
                    int position = getAdapterPosition();
                    if( clickListener != null && position != RecyclerView.NO_POSITION && getItem( position ) != null )
                    {
                        // The item is looked up at tap time, so a recycled row reports the channel
                        // it shows now, not the one it was created for.
                        clickListener.onClickedItem( position, getItem( position ) );
                    }
                }
            } );
        }

        public void initialize( LiveChannelsObject liveChannelsObject )
        {
            textViewChannelName.setText( liveChannelsObject.getChannelName() );
        }
    }

    public interface ClickListener
    {
        void onClickedItem( int position, LiveChannelsObject liveChannelsObject );
    }
}
