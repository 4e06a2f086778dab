/*
 * Groups DownloadData entries under one title and derives values for the whole group: total size,
 * poster, an episode-progress text and whether any entry is playable under licence. getPosterUrl
 * and getDescription read the first entry's content, so they need at least one entry to have been
 * added.
 */
package com.cyneria.iq.models;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseModel;
import unnamed.ContentUtils;
import unnamed.DownloadData;
import unnamed.LicenceData;

public class DownloadContent extends BaseModel {

    /**
     * Created empty in the constructor and only grown by addDownloadData; the getter returns this
     * same list, not a copy.
     */
    private List<DownloadData> downloadDataList;
    public String title;
    public boolean licence = false;
    public Products product;

    public DownloadContent(String title) {
        downloadDataList = new ArrayList<>();
        this.title = title;
    }

    public void addDownloadData(DownloadData downloadData) {
        downloadDataList.add(downloadData);
    }

    public List<DownloadData> getDownloadDataList() {
        return downloadDataList;
    }

    /**
     * Adds up downloaded bytes and divides twice by 1024 with integer division; 3,000,000 bytes
     * gives 2929, then 2, and anything under 1,048,576 bytes gives 0.
     */
    public long getSize() {

        long size = 0;

        for (DownloadData downloadData : downloadDataList) {
            size += downloadData.fileInfo.getBytesDownloaded();
        }

        return size / 1024 / 1024;
    }

    public String getPosterUrl() {
        return ContentUtils.getContent(downloadDataList.get(0).content).posterInfo.getPosterUrl();
    }

    public String getDescription() {

        // A count text is built only when the first entry's product type equals "3"; all other
        // types get an empty string.
        if (ContentUtils.getContent(downloadDataList.get(0).content).productInfo.getProductType().equals("3")) {

            int downloadingCount = 0;
            int completedCount = 0;

            for (DownloadData downloadData : downloadDataList) {

                if (downloadData.getStatus() == DownloadData.Status.Downloading) {
                    downloadingCount++;
                }

                if (downloadData.getStatus() == DownloadData.Status.Completed) {
                    completedCount++;
                }
            }


            // Two completed and one downloading gives "2 Bölüm İndirildi, 1 Bölüm İndiriliyor";
            // entries in any other status are counted in neither total.
            String description = completedCount + " " + "Bölüm İndirildi";

            if (downloadingCount > 0) {
                description += ", " + downloadingCount + " " + "Bölüm İndiriliyor";
            }

            return description;

        } else {
            return "";
        }
    }

    /**
     * True at the first entry that has no licence data or whose state class is exactly Licenced;
     * subclasses do not match, and an empty list gives false.
     */
    public boolean hasAnyLicencedContent() {
        for (DownloadData downloadData : getDownloadDataList()) {
            if (downloadData.content.licenceData == null || downloadData.content.licenceData.getState().getClass() == LicenceData.LicenceState.Licenced.class) {
                return true;
            }
        }
        return false;
    }

}
