package unnamed;

import com.cyneria.iq.models.Products;
import com.google.gson.Gson;

/**
 * Reads the product kept with a download.
 */
public final class ContentUtils {

    private ContentUtils() {
    }

    public static ContentInfo getContent(DownloadData.Content content) {
        Products product = new Gson().fromJson(content.product, Products.class);
        return new ContentInfo(product);
    }

    /**
     * The product's poster and product information (both read from the one product).
     */
    public static final class ContentInfo {
        public final Products posterInfo;
        public final Products productInfo;

        ContentInfo(Products product) {
            this.posterInfo = product;
            this.productInfo = product;
        }
    }
}
