package com.cyneria.iq.mobil.provider.manager.analytics.common;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class expresses a <b>Category</b> which is used in an {@link Event}. A category
 * itself is composed of paths. In order to construct a chain of paths use {@link Category.Builder}.
 */
public final class Category {

    private static final char JOIN_CHAR = '/';
    private final List<String> pathList;

    /**
     * Keeps the builder's list itself, so later calls on that builder also change this category's
     * path.
     */
    private Category(@NonNull List<String> pathList) {
        this.pathList = pathList;
    }

    public Category(@NonNull String path) {
        // Splits on the join character, e.g. "home/top" becomes ["home", "top"]; trailing empty
        // segments from a final '/' are dropped by split.
        pathList = new ArrayList<>(Arrays.asList(path.split(String.valueOf(JOIN_CHAR))));
    }

    /**
     * Join paths with 'forward slash'
     *
     * @return the joined path
     */
    private String joinPath() {
        // A category with no segments renders as an empty string.
        if (pathList == null || pathList.isEmpty()) {
            return "";
        }

        int size = pathList.size();
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < size; i++) {
            path.append(pathList.get(i));
            // The separator goes only between segments, e.g. ["button", "home", "top"] gives
            // "button/home/top" with no leading or trailing slash.
            if (i < size - 1) {
                path.append(JOIN_CHAR);
            }
        }
        return path.toString();
    }

    /**
     * Each call returns a fresh builder with its own empty list, so separate chains never share
     * segments.
     */
    public static Builder get() {
        return new Builder();
    }

    @Override
    @NonNull
    public String toString() {
        return joinPath();
    }

    /**
     * Use to construct a {@link Category}.
     *
     * @see #build()
     */
    public static class Builder {

        private List<String> pathList;

        public Builder() { pathList = new ArrayList<>(); }

        /**
         * Works on the category's own list rather than a copy, so base() or custom() here also
         * change the category passed in.
         */
        public Builder(Category category) { pathList = category.pathList; }

        private void add(String path) { pathList.add(path); }

        /**
         * Constructs an instance of {@link Category}.
         *
         * @return the newly built Category instance
         */
        public Category build() {
            // The built category holds this builder's list, not a snapshot; further calls on the
            // builder show up in it.
            return new Category(pathList);
        }

        /**
         * Add the tab name to the head of call path
         *
         * @param name base of the call path
         * @return this builder
         */
        public Builder base(String name) {
            // Inserts at index 0 so the name comes before everything added so far, whatever order
            // the chain was called in.
            pathList.add(0, name);
            return this;
        }

        /**
         * Add custom name to the call path
         *
         * @param name add a custom name into call path
         * @return this builder
         */
        public Builder custom(String name) {
            add(name);
            return this;
        }

        //region Menu path
        public Builder top() { return custom("top"); }
        public Builder bottom() { return custom("bottom"); }
        //endregion

        //region Top menu items path
        public Builder banner() { return custom("banner"); }
        //endregion

        //region UPPER bottom menu items path

        /**
         * Bottom menu home item
         *
         * @return this Builder
         */
        public Builder home() { return custom("home"); }

        /**
         * Bottom menu item = Search
         *
         * @return this Builder
         */
        public Builder search() { return custom("search"); }

        /**
         * Bottom menu item = List
         *
         * @return this Builder
         */
        public Builder list() { return custom("list"); }

        /**
         * Bottom menu item = Account
         *
         * @return this Builder
         */
        public Builder account() { return custom("account"); }

        /**
         * Home page sub items = ChildRoom
         *
         * @return this Builder
         */
        public Builder childRoom() { return custom("child_room"); }

        /**
         * Home page sub items = Category
         *
         * @return this Builder
         */
        public Builder category() { return custom("category"); }

        //endregion

        //region Middle menu items path

        /**
         * Top menu = Paketler
         *
         * @return this Builder
         */
        public Builder packages() { return custom("packages"); }

        /**
         * Top menu = Menü
         *
         * @return this Builder
         */
        public Builder menu() { return custom("menu"); }

        public Builder product() { return custom("product"); }

        /**
         * Top menu = Kanallar
         *
         * @return this Builder
         */
        public Builder channels() { return custom("channels"); }

        /**
         * Top menu = Yayın Akışı
         *
         * @return this Builder
         */
        public Builder programs() { return custom("programs"); }

        //endregion
    }
}
