/*
 * Carries the settings one playback session needs: request user agent, content URI, licence proxy
 * URL, ticket, token, user id, resume position and whether to start playing. Instances come from
 * the nested builder, whose defaults (unset position, play when ready) match the fields' own. They
 * stay mutable afterwards, which lets the presenter write the position and play state back when it
 * releases the player. The object is Serializable, but the URI is kept out of default
 * serialization and is written and read by hand as a string.
 */
package com.cyneria.digiplayerlib.model;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PlayerData implements Serializable {

    private String userAgent;
    /**
     * Transient because android.net.Uri is not Serializable; writeObject and readObject carry it
     * as its string form instead.
     */
    private transient Uri contentUri;
    private String proxyUrl;
    private String ticket;
    private String token;
    private String userId;
    private long playerPosition = C.TIME_UNSET;
    private boolean playWhenReady = true;

    /**
     * Copies each of the builder's eight values, so later changes to the builder do not reach this
     * instance.
     */
    public PlayerData(PlayerDataBuilder playerDataBuilder) {
        this.userAgent = playerDataBuilder.userAgent;
        this.contentUri = playerDataBuilder.contentUri;
        this.proxyUrl = playerDataBuilder.proxyUrl;
        this.ticket = playerDataBuilder.ticket;
        this.token = playerDataBuilder.token;
        this.playerPosition = playerDataBuilder.playerPosition;
        this.playWhenReady = playerDataBuilder.playWhenReady;
        this.userId = playerDataBuilder.userId;
    }

    /**
     * Each setter returns the builder so calls chain. build() can be called more than once, giving
     * independent objects from the same values.
     */
    public static class PlayerDataBuilder {
        private String userAgent;
        private Uri contentUri;
        private String proxyUrl;
        private String ticket;
        private String token;
        private long playerPosition = C.TIME_UNSET;
        private boolean playWhenReady = true;
        private String userId;

        public PlayerDataBuilder() {
        }

        public PlayerDataBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public PlayerDataBuilder setContentUri(Uri contentUri) {
            this.contentUri = contentUri;
            return this;
        }

        public PlayerDataBuilder setProxyUrl(String proxyUrl) {
            this.proxyUrl = proxyUrl;
            return this;
        }

        public PlayerDataBuilder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public PlayerDataBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public PlayerDataBuilder setPlayerPosition(long playerPosition) {
            this.playerPosition = playerPosition;
            return this;
        }

        public PlayerDataBuilder setPlayWhenReady(boolean playWhenReady) {
            this.playWhenReady = playWhenReady;
            return this;
        }

        public PlayerDataBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public PlayerData build() {
            return new PlayerData(this);
        }
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    /**
     * Replaces the single URI held in contentUri.
     */
    public void setContentUriList(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(long playerPosition) {
        this.playerPosition = playerPosition;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields go first, then the URI as a nullable String, and readObject must read
        // them back in this same order.
        out.defaultWriteObject();
        out.writeObject(contentUri != null ? contentUri.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads the string written after the default fields. A null string restores a null URI;
        // otherwise Uri.parse rebuilds it.
        String uri = (String) in.readObject();
        contentUri = uri != null ? Uri.parse(uri) : null;
    }
}
