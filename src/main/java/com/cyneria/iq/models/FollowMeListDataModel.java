/*
 * Gson fills followMeList into a list of FollowMeData. Each entry can also travel through an
 * Android Parcel, so it can be put in a Bundle or Intent, by writing and reading its four strings
 * in one fixed order.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's watch positions ("follow me") of a product's contents.
 */
public class FollowMeListDataModel extends BaseResponse {

    @SerializedName("followMeList")
    private List<FollowMeData> followMeList;

    public List<FollowMeData> getFollowMeList() {
        return followMeList;
    }

    /**
     * Where the user stopped in one content: position (time) and length (duration) in seconds and
     * the watched percentage, all as text.
     */
    public static class FollowMeData implements Parcelable {

        @SerializedName("productId")
        private String productId;

        @SerializedName("time")
        private String time;

        @SerializedName("duration")
        private String duration;

        @SerializedName("percent")
        private String percent;

        public FollowMeData() {
        }

        /**
         * Reads productId, time, duration and percent in exactly the order writeToParcel writes
         * them; changing one side without the other would shift every value into the wrong field.
         */
        protected FollowMeData(Parcel in) {
            productId = in.readString();
            time = in.readString();
            duration = in.readString();
            percent = in.readString();
        }

        /**
         * Android calls this to rebuild entries from a Parcel and to allocate typed arrays of
         * them.
         */
        public static final Creator<FollowMeData> CREATOR = new Creator<FollowMeData>() {
            @Override
            public FollowMeData createFromParcel(Parcel in) {
                return new FollowMeData(in);
            }

            @Override
            public FollowMeData[] newArray(int size) {
                return new FollowMeData[size];
            }
        };

        public String getProductId() {
            return productId;
        }

        public String getTime() {
            return time;
        }

        public String getDuration() {
            return duration;
        }

        public String getPercent() {
            return percent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nulls are allowed: writeString stores null and readString gives it back as null.
            dest.writeString(productId);
            dest.writeString(time);
            dest.writeString(duration);
            dest.writeString(percent);
        }
    }
}
