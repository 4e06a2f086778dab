/*
 * Holds one channel row's data (id, image, program name, an optional category name and an optional
 * live channel object) on top of the BaseItemModel fields, and lets it be passed between Android
 * components as a Parcelable. writeToParcel writes the base fields first, then id, programName,
 * channelImage, channelCategoryName and the live channel object. The Parcel constructor reads them
 * back in that same order, and CREATOR hands each parcel to that constructor.
 */
package com.cyneria.iq.mobil.provider.view.channel.quick.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.cyneria.iq.models.LiveChannelsObject;

import javax.annotation.Nullable;

public class ChannelItemModel extends BaseItemModel
{
    private String id;
    private String channelImage;
    private String programName;
    @Nullable
    private String channelCategoryName;
    @Nullable
    private LiveChannelsObject liveChannelsObject;

    /**
     * Reads the base fields through super, then its own fields in the order writeToParcel wrote
     * them. Swapping two reads would, for example, put the program name into channelImage with no
     * error. The class loader of LiveChannelsObject is passed so the nested object can be rebuilt.
     */
    public ChannelItemModel( Parcel in )
    {
        super( in );
        id = in.readString();
        programName = in.readString();
        channelImage = in.readString();
        channelCategoryName = in.readString();
        liveChannelsObject = in.readParcelable( LiveChannelsObject.class.getClassLoader() );
    }

    /**
     * Empty constructor for building a model with the setters; every own field starts as null.
     */
    public ChannelItemModel()
    {
    }

    public String getChannelImage()
    {
        return channelImage;
    }

    public void setChannelImage( String channelImage )
    {
        this.channelImage = channelImage;
    }

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getProgramName()
    {
        return programName;
    }

    public void setProgramName( String programName )
    {
        this.programName = programName;
    }

    public String getChannelCategoryName()
    {
        return channelCategoryName;
    }

    public void setChannelCategoryName( String channelCategoryName )
    {
        this.channelCategoryName = channelCategoryName;
    }

    @Nullable
    public LiveChannelsObject getLiveChannelsObject()
    {
        return liveChannelsObject;
    }

    public void setLiveChannelsObject( @Nullable LiveChannelsObject liveChannelsObject )
    {
        this.liveChannelsObject = liveChannelsObject;
    }

    @Override
    public int describeContents()
    {
        return super.describeContents();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        super.writeToParcel( dest, flags );
        dest.writeString( id );
        dest.writeString( programName );
        dest.writeString( channelImage );
        dest.writeString( channelCategoryName );
        // The same flags are passed on, so the nested object is written under the same conditions
        // as this one.
        dest.writeParcelable( liveChannelsObject, flags );
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array of the given
     * size with every slot null.
     */
    public static final Parcelable.Creator<ChannelItemModel> CREATOR = new Parcelable.Creator<ChannelItemModel>()
    {
        @Override
        public ChannelItemModel createFromParcel( Parcel in )
        {
            return new ChannelItemModel( in );
        }

        @Override
        public ChannelItemModel[] newArray( int size )
        {
            return new ChannelItemModel[size];
        }
    };
}
