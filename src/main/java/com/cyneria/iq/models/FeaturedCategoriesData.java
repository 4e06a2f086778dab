/*
 * Holds one featured category: an id and name that Gson maps from JSON, plus an empty-content
 * message and two display flags that are only set through setters. All five values travel across
 * Android Parcels after the BaseItemModel part. The Parcel constructor and writeToParcel must
 * handle fields in the same order: superclass part, id, name, the two flags as ints, then the
 * message.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.google.gson.annotations.SerializedName;

public class FeaturedCategoriesData extends BaseItemModel
{
    @SerializedName("featuredCategoryId")
    public String featuredCategoryId;
    @SerializedName("featuredCategoryName")
    public String featuredCategoryName;

    /**
     * These three fields have no SerializedName annotation but are still parcelled, after the id
     * and name.
     */
    private String emptyContentMessage;
    private boolean displayEvenNoContent;
    private boolean displayEvenNotLoginUsers;

    /**
     * Android uses this creator to rebuild instances from a Parcel; newArray returns a typed array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<FeaturedCategoriesData> CREATOR = new Parcelable.Creator<FeaturedCategoriesData>()
    {
        @Override
        public FeaturedCategoriesData createFromParcel(Parcel source)
        {
            return new FeaturedCategoriesData(source);
        }

        @Override
        public FeaturedCategoriesData[] newArray(int size)
        {
            return new FeaturedCategoriesData[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. super(in) consumes the BaseItemModel part
     * first, so adding or moving a field on only one side shifts every later read.
     */
    public FeaturedCategoriesData(Parcel in)
    {
        super(in);
        featuredCategoryId = in.readString();
        featuredCategoryName = in.readString();

        // Only an int of 1 reads back as true; 0 or any other value gives false.
        displayEvenNoContent = in.readInt() == 1;
        displayEvenNotLoginUsers = in.readInt() == 1;

        emptyContentMessage = in.readString();
    }

    /**
     * No-argument constructor, used for instances built outside a Parcel.
     */
    public FeaturedCategoriesData()
    {
        super();
    }

    public String getFeaturedCategoryId()
    {
        return featuredCategoryId;
    }

    public void setFeaturedCategoryId(String featuredCategoryId)
    {
        this.featuredCategoryId = featuredCategoryId;
    }

    public String getFeaturedCategoryName()
    {
        return featuredCategoryName;
    }

    public void setFeaturedCategoryName(String featuredCategoryName)
    {
        this.featuredCategoryName = featuredCategoryName;
    }

    public String getEmptyContentMessage()
    {
        return emptyContentMessage;
    }

    public void setEmptyContentMessage(String emptyContentMessage)
    {
        this.emptyContentMessage = emptyContentMessage;
    }

    public boolean isDisplayEvenNoContent()
    {
        return displayEvenNoContent;
    }

    public void setDisplayEvenNoContent(boolean displayEvenNoContent)
    {
        this.displayEvenNoContent = displayEvenNoContent;
    }

    public boolean isDisplayEvenNotLoginUsers()
    {
        return displayEvenNotLoginUsers;
    }

    public void setDisplayEvenNotLoginUsers(boolean displayEvenNotLoginUsers)
    {
        this.displayEvenNotLoginUsers = displayEvenNotLoginUsers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The superclass data goes first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(featuredCategoryId);
        dest.writeString(featuredCategoryName);

        // Booleans are written as ints, 1 for true and 0 for false, and decoded with == 1 on read.
        dest.writeInt(displayEvenNoContent ? 1 : 0);
        dest.writeInt(displayEvenNotLoginUsers ? 1 : 0);

        // The message is written last, after the flags, just as the constructor reads it.
        dest.writeString(emptyContentMessage);
    }

    @Override
    public int describeContents()
    {
        // Delegates to BaseItemModel, so any content flags it reports apply here too.
        return super.describeContents();
    }
}
