/*
 * Models landing-page content as two lists: buttons, each with a deep link and text, and
 * headlines, each with a title, data, type and image URL. Every level supports Parcel. The outer
 * class has only a private Parcel constructor and no setters, so it is normally created through
 * CREATOR. Each parcel read must mirror its matching write order.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class LandingPageModel implements Parcelable
{
    public static final Parcelable.Creator<LandingPageModel> CREATOR = new Parcelable.Creator<LandingPageModel>()
    {
        @Override
        public LandingPageModel createFromParcel(Parcel in)
        {
            return new LandingPageModel(in);
        }

        @Override
        public LandingPageModel[] newArray(int size)
        {
            return new LandingPageModel[size];
        }
    };

    /**
     * The buttons list is written before the headlines list, and the constructor reads them back
     * in that same order.
     */
    private List<Button> Buttons;
    private List<HeadLine> HeadLines;

    private LandingPageModel(Parcel in)
    {
        // createTypedArrayList builds each element with that class's CREATOR. It returns null when
        // writeTypedList was given a null list, so both getters may return null.
        Buttons = in.createTypedArrayList(Button.CREATOR);
        HeadLines = in.createTypedArrayList(HeadLine.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(Buttons);
        dest.writeTypedList(HeadLines);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the internal list itself rather than a copy.
     */
    public List<Button> getButtons()
    {
        return Buttons;
    }

    public List<HeadLine> getHeadLines()
    {
        return HeadLines;
    }

    /**
     * A static nested class, so it can be built from a Parcel without an outer LandingPageModel
     * instance.
     */
    public static class Button implements Parcelable
    {
        public static final Creator<Button> CREATOR = new Creator<Button>()
        {
            @Override
            public Button createFromParcel(Parcel in)
            {
                return new Button(in);
            }

            @Override
            public Button[] newArray(int size)
            {
                return new Button[size];
            }
        };

        private String DeepLink;
        private String Text;

        /**
         * Reads the deep link and then the text, matching writeToParcel.
         */
        public Button(Parcel in)
        {
            DeepLink = in.readString();
            Text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(DeepLink);
            dest.writeString(Text);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public String getDeepLink()
        {
            return DeepLink;
        }

        public String getText()
        {
            return Text;
        }
    }

    /**
     * Four strings parcelled in a fixed order: title, data, type, imgUrl.
     */
    public static class HeadLine implements Parcelable
    {
        public static final Creator<HeadLine> CREATOR = new Creator<HeadLine>()
        {
            @Override
            public HeadLine createFromParcel(Parcel in)
            {
                return new HeadLine(in);
            }

            @Override
            public HeadLine[] newArray(int size)
            {
                return new HeadLine[size];
            }
        };
        private String title;
        private String data;
        private String type;
        private String imgUrl;

        /**
         * This order must match writeToParcel exactly; otherwise the values land in the wrong
         * fields.
         */
        public HeadLine(Parcel in)
        {
            title = in.readString();
            data = in.readString();
            type = in.readString();
            imgUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(title);
            dest.writeString(data);
            dest.writeString(type);
            dest.writeString(imgUrl);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public String getTitle()
        {
            return title;
        }

        public String getData()
        {
            return data;
        }

        public String getType()
        {
            return type;
        }

        public String getImgUrl()
        {
            return imgUrl;
        }
    }
}
