/*
 * Callback interfaces for asynchronous product fetches, each pairing a success method with onError
 * carrying a response message. The outer interface delivers product models together with a
 * has-more string and a total item count, which together allow paging. The nested variants deliver
 * parsed Products with their trailers, a single product detail, an untyped object or a basic
 * response model.
 */
package com.cyneria.iq.mobil.products;

import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.Trailer;

import java.util.List;

public interface ProductsFetcherCallBack {
    void onProductsRetrieved(List<ProductModel> items, String hasMoreString, int totalItemCount);
    void onError(String responseMessage);

    interface ProductsFetcherGSONCallBack {
        void onProductsRetrieved(List<Products> items, List<Trailer> mTrailers, String hasMoreString, int totalItemCount);
        void onError(String responseMessage);
    }

    interface ProductDetailFetcherGSONCallBack {
        void onProductsRetrieved(ProductDetailModel.ProductDetail items);
        void onError(String responseMessage);
    }

    interface ResponseFetcherGSONCallBack {
        void onProductsRetrieved(Object items);
        void onError(String responseMessage);
    }

    interface BasicResponseFetcherGSONCallBack {
        void onProductsRetrieved(BasicResponseModel items);
        void onError(String responseMessage);
    }
}
