/*
 * Models a list of download records plus two totals, which Gson fills from PascalCase keys. Each
 * record keeps its status as the raw integer and converts it on read through DownloadStatusType.
 * That enum's lookup map is built once in its static block.
 */
package com.cyneria.iq.models;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class DownloadsTicketModel {
    @SerializedName("DownloadList")
    private List<DownloadTicket> downloadList;

    @SerializedName("TotalDownloadedCount")
    private int totalDownloadedCount;

    @SerializedName("TotalRightCount")
    private int totalRightCount;

    public List<DownloadTicket> getDownloadList() {
        return downloadList;
    }

    public void setDownloadList(List<DownloadTicket> downloadList) {
        this.downloadList = downloadList;
    }

    public int getTotalDownloadedCount() {
        return totalDownloadedCount;
    }

    public void setTotalDownloadedCount(int totalDownloadedCount) {
        this.totalDownloadedCount = totalDownloadedCount;
    }

    public int getTotalRightCount() {
        return totalRightCount;
    }

    public void setTotalRightCount(int totalRightCount) {
        this.totalRightCount = totalRightCount;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing DownloadsTicketModel.
     */
    public class DownloadTicket {
        @SerializedName("AssetId")
        private String assetId;

        @SerializedName("CmsContentId")
        private String cmsContentId;

        @SerializedName("LicenceBeginDate")
        private String licenceBeginDate;

        @SerializedName("LicenceEndDate")
        private String licenceEndDate;

        /**
         * Kept as the raw code so values with no matching enum constant still deserialize.
         */
        @SerializedName("StatusType")
        private int statusType;

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getCmsContentId() {
            return cmsContentId;
        }

        public void setCmsContentId(String cmsContentId) {
            this.cmsContentId = cmsContentId;
        }

        public String getLicenceBeginDate() {
            return licenceBeginDate;
        }

        public void setLicenceBeginDate(String licenceBeginDate) {
            this.licenceBeginDate = licenceBeginDate;
        }

        public String getLicenceEndDate() {
            return licenceEndDate;
        }

        public void setLicenceEndDate(String licenceEndDate) {
            this.licenceEndDate = licenceEndDate;
        }

        /**
         * 1 maps to DOWNLOADED and 7 maps to null; a missing key leaves 0, which reads as
         * DOWNLOADING.
         */
        public DownloadStatusType getStatusType() {
            return DownloadStatusType.getStatus(statusType);
        }

        public void setStatusType(int statusType) {
            this.statusType = statusType;
        }
    }

    public enum DownloadStatusType {
        DOWNLOADING(0),
        DOWNLOADED(1),
        CANCEL(2),
        ABANDONED(3);

        private final int status;
        /**
         * Maps each code to its constant; in an enum this static field is initialized after the
         * constants exist, so the static block below can fill it.
         */
        private static final Map<Integer, DownloadStatusType> lookup = new HashMap<>();

        static {
            for (DownloadStatusType d : EnumSet.allOf(DownloadStatusType.class))
                lookup.put(d.getStatus(), d);
        }

        private DownloadStatusType(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * A static overload of the instance getter with the same name: it takes a code and returns
         * the matching constant, or null for an unknown code.
         */
        public static DownloadStatusType getStatus(int status) {
            return lookup.get(status);
        }
    }
}
