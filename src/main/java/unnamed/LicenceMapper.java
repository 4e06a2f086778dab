package unnamed;

import com.cyneria.iq.models.DownloadContent;

/**
 * The stored download a licence question is about.
 */
public final class LicenceMapper {

    private LicenceMapper() {
    }

    public static Mapped map(DownloadLicence licence) {
        return new Mapped(DownloadStore.get(licence.downloadId));
    }

    public static final class Mapped {
        private final DownloadData data;

        Mapped(DownloadData data) {
            this.data = data;
        }

        public Asset getContent() {
            return new Asset(data);
        }
    }

    /**
     * The downloaded asset; its asset id is the download id (null when it is no longer stored).
     */
    public static final class Asset {
        private final DownloadData data;

        Asset(DownloadData data) {
            this.data = data;
        }

        public String getAssetId() {
            return data == null ? null : data.getId();
        }
    }
}
