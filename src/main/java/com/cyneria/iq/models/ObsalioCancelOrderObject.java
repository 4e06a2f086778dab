/*
 * Plain holder for details of a cancelled package (product id, name, price, screen count,
 * category, period and free-trial flag) plus the name of an available package. Every value except
 * the trial flag is a string, so price and screen count are kept as text and never parsed here.
 */
package com.cyneria.iq.models;

public class ObsalioCancelOrderObject {
    private String productId; /* Cihaza yüklenen ürünün netmeraya gönderilen idsi */

    private String cancelPackageName; /*Üyeliği iptal edilen paketin adı*/

    private String price; /*Üyeliği iptal edilen paketin fiyatı*/

    private String screenCount; /*Üyeliği iptal edilen paketin ekran sayısı*/

    /**
     * Stored and read separately from cancelPackageName through its own accessor pair.
     */
    private String availablePackageName;

    private String cancelPackageCategory; /*Üyeliği iptal edilen paketin kategori değeri*/

    /**
     * Kept as free text; no period format is checked here.
     */
    private String cancelPackagePeriod;

    /**
     * False until setFreeTrial is called.
     */
    private boolean isFreeTrial;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCancelPackageName() {
        return cancelPackageName;
    }

    /**
     * Stores its argument into cancelPackageName, whatever the parameter's name suggests;
     * availablePackageName is left untouched.
     */
    public void setCancelPackageName(String availablePackageName) {
        this.cancelPackageName = availablePackageName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(String screenCount) {
        this.screenCount = screenCount;
    }

    public String getAvailablePackageName() {
        return availablePackageName;
    }

    public void setAvailablePackageName(String availablePackageName) {
        this.availablePackageName = availablePackageName;
    }

    public String getCancelPackageCategory() {
        return cancelPackageCategory;
    }

    public void setCancelPackageCategory(String cancelPackageCategory) {
        this.cancelPackageCategory = cancelPackageCategory;
    }

    public String getCancelPackagePeriod() {
        return cancelPackagePeriod;
    }

    public void setCancelPackagePeriod(String cancelPackagePeriod) {
        this.cancelPackagePeriod = cancelPackagePeriod;
    }

    public boolean isFreeTrial() {
        return isFreeTrial;
    }

    public void setFreeTrial(boolean isFreeTrial) {
        this.isFreeTrial = isFreeTrial;
    }
}
