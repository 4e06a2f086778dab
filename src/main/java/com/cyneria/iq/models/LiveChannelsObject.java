/*
 * Represents one live TV channel: its id and number, name and logo, a mobile flag, the now and
 * next programmes, permission state and messages, category and package details, and the current
 * programme's EPG id and duration. Gson fills the annotated fields, while the unannotated ones are
 * otherwise set through setters. The type is both Serializable and Parcelable. The Parcel
 * constructor and writeToParcel must list all fifteen fields in the same order, with isMobile and
 * isPermitted encoded as bytes.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * Java serialization also writes the two TvProgrammeObject fields, so when they are non-null that
 * type must itself be Serializable.
 */
public class LiveChannelsObject implements Serializable, Parcelable
{
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("channelNo")
    private String channelNo;
    /**
     * channelType has no accessor; in this class it is only carried through the Parcel.
     */
    private String channelType;
    @SerializedName("name")
    private String channelName;
    @SerializedName("logoUrl")
    private String channelImage;
    /**
     * Boxed Boolean with three states (null, true, false), which writeToParcel keeps distinct.
     */
    @SerializedName("isMobile")
    private Boolean isMobile;
    @SerializedName("nextProgram")
    private TvProgrammeObject nextProgramme;
    @SerializedName("nowProgram")
    private TvProgrammeObject nowProgramme;
    /**
     * Primitive, so it defaults to false; its setter is spelled setIsPermited.
     */
    private boolean isPermitted;
    private String customMessage;
    private String errorOnProduct;
    private String channelCategoryId;
    private String ottPackageType;
    /**
     * Uses javax.annotation.Nullable to mark that the category name may be absent.
     */
    @SerializedName("categoryName")
    @Nullable
    private String channelCategoryName;
    @SerializedName("nowProgramEpgId")
    private String nowProgramEpgId;
    @SerializedName("nowProgramDuration")
    private int nowProgramDuration;

    public String getChannelId()
    {
        return channelId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public String getChannelName()
    {
        return channelName;
    }

    public void setChannelName(String channelName)
    {
        this.channelName = channelName;
    }

    public String getCustomMessage()
    {
        return customMessage;
    }

    public void setCustomMessage(String customMessage)
    {
        this.customMessage = customMessage;
    }

    public String getChannelNo()
    {
        return channelNo;
    }

    public void setChannelNo(String channelNo)
    {
        this.channelNo = channelNo;
    }

    public String getChannelImage()
    {
        return channelImage;
    }

    public void setChannelImage(String channelImage)
    {
        this.channelImage = channelImage;
    }

    public boolean isPermitted()
    {
        return isPermitted;
    }

    public void setIsPermited(boolean isPermited)
    {
        this.isPermitted = isPermited;
    }

    public void setErrorOnProduct(String error)
    {
        this.errorOnProduct = error;
    }

    public String getErrorOnProduct()
    {
        return errorOnProduct;
    }

    public String getChannelCategoryId()
    {
        return channelCategoryId;
    }

    public void setChannelCategoryId(String channelCategoryId)
    {
        this.channelCategoryId = channelCategoryId;
    }

    public String getChannelCategoryName()
    {
        return channelCategoryName;
    }

    public void setChannelCategoryName(String channelCategoryName)
    {
        this.channelCategoryName = channelCategoryName;
    }

    public String getOttPackageType()
    {
        return ottPackageType;
    }

    public void setOttPackageType(String ottPackageType)
    {
        this.ottPackageType = ottPackageType;
    }

    public String getNowProgramEpgId()
    {
        return nowProgramEpgId;
    }

    public void setNowProgramEpgId(String nowProgramEpgId)
    {
        this.nowProgramEpgId = nowProgramEpgId;
    }

    public int getNowProgramDuration()
    {
        return nowProgramDuration;
    }

    public void setNowProgramDuration(int nowProgramDuration)
    {
        this.nowProgramDuration = nowProgramDuration;
    }

    public TvProgrammeObject getNowProgramme()
    {
        return nowProgramme;
    }

    public void setNowProgramme(TvProgrammeObject nowProgramme)
    {
        this.nowProgramme = nowProgramme;
    }

    public TvProgrammeObject getNextProgramme()
    {
        return nextProgramme;
    }

    public void setNextProgramme(TvProgrammeObject nextProgramme)
    {
        this.nextProgramme = nextProgramme;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and adding a field on only
     * one side shifts every later read.
     */
    public LiveChannelsObject(Parcel in)
    {
        channelId = in.readString();
        channelNo = in.readString();
        channelType = in.readString();
        channelName = in.readString();
        channelImage = in.readString();
        // Byte 0 restores null, 1 restores true, and any other value restores false. For example,
        // a written 2 reads back as false.
        byte tmpIsMobile = in.readByte();
        isMobile = tmpIsMobile == 0 ? null : tmpIsMobile == 1;
        // readParcelable uses TvProgrammeObject's class loader and returns null when a null object
        // was written.
        nextProgramme = in.readParcelable(TvProgrammeObject.class.getClassLoader());
        nowProgramme = in.readParcelable(TvProgrammeObject.class.getClassLoader());
        // Any nonzero byte reads back as true.
        isPermitted = in.readByte() != 0;
        customMessage = in.readString();
        errorOnProduct = in.readString();
        channelCategoryId = in.readString();
        ottPackageType = in.readString();
        channelCategoryName = in.readString();
        nowProgramEpgId = in.readString();
        nowProgramDuration = in.readInt();
    }

    public static final Creator<LiveChannelsObject> CREATOR = new Creator<LiveChannelsObject>()
    {
        @Override
        public LiveChannelsObject createFromParcel(Parcel in)
        {
            return new LiveChannelsObject(in);
        }

        @Override
        public LiveChannelsObject[] newArray(int size)
        {
            return new LiveChannelsObject[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(channelId);
        dest.writeString(channelNo);
        dest.writeString(channelType);
        dest.writeString(channelName);
        dest.writeString(channelImage);
        // Encodes the three states as null→0, true→1 and false→2, so false does not collapse into
        // null when read back.
        dest.writeByte((byte) (isMobile == null ? 0 : isMobile ? 1 : 2));
        // writeParcelable records the object's class so it can be restored, and writes a null
        // marker when the object is null.
        dest.writeParcelable(nextProgramme, flags);
        dest.writeParcelable(nowProgramme, flags);
        dest.writeByte((byte) (isPermitted ? 1 : 0));
        dest.writeString(customMessage);
        dest.writeString(errorOnProduct);
        dest.writeString(channelCategoryId);
        dest.writeString(ottPackageType);
        dest.writeString(channelCategoryName);
        dest.writeString(nowProgramEpgId);
        dest.writeInt(nowProgramDuration);
    }
}
