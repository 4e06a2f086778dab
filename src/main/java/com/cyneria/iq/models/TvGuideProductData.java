/*
 * Read-only Gson model: each field is filled from the JSON key of the same name and read through a
 * getter, with no setters.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * The product a TV-guide programme shows (film or series episode); the series fields are empty
 * for a film. Numbers come as text.
 */
public class TvGuideProductData {

    @SerializedName("id")
    private String id;

    @SerializedName("productId")
    private String productId;

    @SerializedName("name")
    private String name;

    @SerializedName("genre")
    private String genre;

    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("seasonId")
    private String seasonId;

    @SerializedName("seasonName")
    private String seasonName;

    /**
     * seasonNo and episodeNo must be parsed before use as numbers; compared as text, "10" comes
     * before "2".
     */
    @SerializedName("seasonNo")
    private String seasonNo;

    @SerializedName("episodeNo")
    private String episodeNo;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getGenre() {
        return genre;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    /**
     * Returns the text as received; Integer.parseInt on it throws NumberFormatException for an
     * empty or non-numeric value, so a caller must guard the parse.
     */
    public String getSeasonNo() {
        return seasonNo;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }
}
