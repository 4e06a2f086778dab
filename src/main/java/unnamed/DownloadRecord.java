package unnamed;

import com.cyneria.iq.models.Products;

/**
 * A stored download together with its product.
 */
public final class DownloadRecord {
    public final DownloadData download;
    public final Products product;

    public DownloadRecord(DownloadData download, Products product) {
        this.download = download;
        this.product = product;
    }
}
