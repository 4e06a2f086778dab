package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.LicenceData;
import com.google.gson.annotations.SerializedName;

public class DownloadTicketModel extends BaseResponse implements Serializable {

    @SerializedName("castleBlackToken")
    private String castleBlackToken;

    @SerializedName("licenceBeginDate")
    private String licenceBeginDate;

    @SerializedName("licenceEndDate")
    private String licenceEndDate;

    @SerializedName("multiPlaySessionKey")
    private String multiPlaySessionKey;

    @SerializedName("proxyUrl")
    private String proxyUrl;

    @SerializedName("ruleSetList")
    private List<RuleSetModel> ruleSetList;

    @SerializedName("ticketList")
    private List<TicketList> ticketList;

    public String getCastleBlackToken() {
        return castleBlackToken;
    }

    public void setCastleBlackToken(String castleBlackToken) {
        this.castleBlackToken = castleBlackToken;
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

    public String getMultiPlaySessionKey() {
        return multiPlaySessionKey;
    }

    public void setMultiPlaySessionKey(String multiPlaySessionKey) {
        this.multiPlaySessionKey = multiPlaySessionKey;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public List<RuleSetModel> getRuleSetList() {
        return ruleSetList;
    }

    public void setRuleSetList(List<RuleSetModel> ruleSetList) {
        this.ruleSetList = ruleSetList;
    }

    public List<TicketList> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<TicketList> ticketList) {
        this.ticketList = ticketList;
    }

    /**
     * An empty rule list still yields LicenceData with an empty map. With duplicate rule ids the
     * later value wins, so [("a","1"),("a","2")] becomes {a=2}. The date strings and the given
     * Date are passed through unchanged.
     */
    public LicenceData toDownloadTicketData(Date date) {

        if (getRuleSetList() == null) {
            return null;
        }

        HashMap<String, String> rules = new HashMap<>();

        for (RuleSetModel ruleSetModel : getRuleSetList()) {
            rules.put(ruleSetModel.getRuleId(), ruleSetModel.getRuleValue());
        }

        return new LicenceData(getLicenceBeginDate(), getLicenceEndDate(), rules, date);
    }

    public static class TicketList implements Serializable {

        @SerializedName("cdnUriWithTicket")
        private String cdnUriWithTicket;

        @SerializedName("ticket")
        private String ticket;

        @SerializedName("ticketType")
        private String ticketType;

        @SerializedName("ticketTypeName")
        private String ticketTypeName;

        public String getCdnUriWithTicket() {
            return cdnUriWithTicket;
        }

        public void setCdnUriWithTicket(String cdnUriWithTicket) {
            this.cdnUriWithTicket = cdnUriWithTicket;
        }

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getTicketType() {
            return ticketType;
        }

        public void setTicketType(String ticketType) {
            this.ticketType = ticketType;
        }

        public String getTicketTypeName() {
            return ticketTypeName;
        }

        public void setTicketTypeName(String ticketTypeName) {
            this.ticketTypeName = ticketTypeName;
        }

    }

    /**
     * An id/value pair that becomes one entry of the rules map.
     */
    public static class RuleSetModel implements Serializable {

        @SerializedName("ruleId")
        private String ruleId;

        @SerializedName("ruleValue")
        private String ruleValue;

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getRuleValue() {
            return ruleValue;
        }

        public void setRuleValue(String ruleValue) {
            this.ruleValue = ruleValue;
        }
    }

}
