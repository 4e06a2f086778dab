/*
 * Serializable holder for twelve purchase-related values, all stored as strings under short field
 * names. Each setter uses the short name (setTid, setCur) while its getter uses a longer
 * descriptive name (getTransactionId, getCurrency), so a caller reads and writes the same value
 * through differently named methods. Nothing is checked or converted on the way in or out.
 */
package com.cyneria.iq.mobil.provider.manager.firebase.common;

import java.io.Serializable;

public class CommerceModel implements Serializable {

    /**
     * Java serialization writes these field names, so renaming a field changes the serialized form
     * even though the getters stay the same.
     */
    private String tid;
    private String aff;
    private String cur;
    /**
     * The value is kept as text, so a caller needing a number, for example for a double-based
     * event setter, must parse it first.
     */
    private String val;
    private String pyt;
    private String iid;
    private String inm;
    private String prt;
    private String ren;
    private String prd;
    private String fre;
    private String oft;

    public String getTransactionId() {
        return this.tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAffiliation() {
        return this.aff;
    }

    public void setAff(String aff) {
        this.aff = aff;
    }

    public String getCurrency() {
        return this.cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public String getValue() {
        return this.val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getPaymentType() {
        return this.pyt;
    }

    public void setPyt(String pyt) {
        this.pyt = pyt;
    }

    public String getItemId() {
        return this.iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public String getItemName() {
        return this.inm;
    }

    public void setInm(String inm) {
        this.inm = inm;
    }

    public String getProductType() {
        return this.prt;
    }

    public void setPrt(String prt) {
        this.prt = prt;
    }

    public String getAutoRenew() {
        return this.ren;
    }

    public void setRen(String ren) {
        this.ren = ren;
    }

    public String getProductPeriod() {
        return this.prd;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public String getFreeTrial() {
        return this.fre;
    }

    public void setFre(String fre) {
        this.fre = fre;
    }

    public String getOfferTitle() {
        return this.oft;
    }

    public void setOft(String oft) {
        this.oft = oft;
    }

}
