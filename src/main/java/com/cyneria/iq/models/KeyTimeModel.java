/*
 * Describes a typed time span made of a type code, a start and an end. Gson fills it from JSON,
 * and it can travel through Parcels in the order type, start, end. The type is stored as a raw int
 * and converted to and from Enums.KeyTimeType only inside the accessors.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.utils.Enums;
import com.google.gson.annotations.SerializedName;

public class KeyTimeModel implements Parcelable
{
    /**
     * Raw int code. getType maps it through Enums.KeyTimeType.valueOf(int), and that method
     * decides what happens with an unknown code.
     */
    @SerializedName("Type")
    private int type;
    @SerializedName("StartTime")
    private int startTime;
    @SerializedName("EndTime")
    private int endTime;

    public static final Creator<KeyTimeModel> CREATOR = new Creator<KeyTimeModel>()
    {
        @Override
        public KeyTimeModel createFromParcel(Parcel source)
        {
            return new KeyTimeModel(source);
        }

        @Override
        public KeyTimeModel[] newArray(int size)
        {
            return new KeyTimeModel[size];
        }
    };

    public KeyTimeModel()
    {
    }

    /**
     * Reads type, start and end in the same order that writeToParcel writes them.
     */
    public KeyTimeModel(Parcel in)
    {
        type = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
    }

    public Enums.KeyTimeType getType()
    {
        return Enums.KeyTimeType.valueOf(type);
    }

    /**
     * Stores type.getValue(); passing a null type throws NullPointerException.
     */
    public void setType(Enums.KeyTimeType type)
    {
        this.type = type.getValue();
    }

    public int getStartTime()
    {
        return startTime;
    }

    public void setStartTime(int startTime)
    {
        this.startTime = startTime;
    }

    public int getEndTime()
    {
        return endTime;
    }

    public void setEndTime(int endTime)
    {
        this.endTime = endTime;
    }

    /**
     * The check is inclusive at both ends: a span of 10 to 20 contains 10, 15 and 20 but not 9 or
     * 21. If startTime is greater than endTime, no time matches.
     */
    public boolean containsTime(int time)
    {
        if (time >= startTime && time <= endTime)
            return true;
        return false;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
