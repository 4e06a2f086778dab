/*
 * Models one node of a menu tree: its id, parent id, type, texts, images, flags, an optional
 * search term, the modules shown under it and a nested list of child items of the same class. Gson
 * fills instances from JSON, and they can pass between Android components as a Parcel. On that
 * path the constructor taking a Parcel and writeToParcel must handle the fields in exactly the
 * same sequence. Child menus and modules are written and read through their own Parcelable code,
 * so a whole subtree travels with its root.
 */
package com.cyneria.iq.mobil.provider.network.model.response.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuListItem implements Parcelable {
    /**
     * Bound from the capitalised ModuleList key. Apart from SearchTerm, the other fields have no
     * SerializedName and rely on Gson's default field-name matching.
     */
    @SerializedName("ModuleList")
    private List<ModuleListItem> moduleList;
    @SerializedName("SearchTerm")
    private String searchTerm;
    private String id;
    private String parentId;
    private int type;
    private String title;
    private String message;
    private String slug;
    /**
     * hasItems and isFeatured are booleans in memory but cross a Parcel as the int 1 or 0, because
     * the constructor and writeToParcel convert them.
     */
    private boolean hasItems;
    private boolean isFeatured;
    private String iconUrl;
    private String imageUrl;
    private String seltanorPrefix;
    private String seltanorCg;
    private List<MenuListItem> subMenu;

    public MenuListItem() {

    }

    /**
     * Reads fields in the order writeToParcel writes them: title, then slug, then message, which
     * differs from the order the fields are declared. A list that writeTypedList wrote as null
     * comes back null here.
     */
    public MenuListItem(Parcel in) {
        moduleList = in.createTypedArrayList(ModuleListItem.CREATOR);
        searchTerm = in.readString();
        id = in.readString();
        parentId = in.readString();
        type = in.readInt();
        title = in.readString();
        slug = in.readString();
        message = in.readString();
        hasItems = in.readInt() == 1;
        isFeatured = in.readInt() == 1;
        iconUrl = in.readString();
        imageUrl = in.readString();
        seltanorPrefix = in.readString();
        seltanorCg = in.readString();
        // Uses this class's own CREATOR, so each child is rebuilt by this same constructor, and
        // the recursion stops at nodes whose subMenu is null or empty.
        subMenu = in.createTypedArrayList(CREATOR);
    }

    /**
     * Declared with the raw Creator type, while createFromParcel and newArray still return
     * MenuListItem values; the framework finds it by the name CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MenuListItem createFromParcel(Parcel in) {
            return new MenuListItem(in);
        }

        @Override
        public MenuListItem[] newArray(int size) {
            return new MenuListItem[size];
        }
    };

    /**
     * Adding a field means adding a write here and a read at the same position in the Parcel
     * constructor; any mismatch shifts all later values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(moduleList);
        dest.writeString(searchTerm);
        dest.writeString(id);
        dest.writeString(parentId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(message);
        dest.writeInt(hasItems ? 1 : 0);
        dest.writeInt(isFeatured ? 1 : 0);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        dest.writeString(seltanorPrefix);
        dest.writeString(seltanorCg);
        dest.writeTypedList(subMenu);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ModuleListItem> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<ModuleListItem> moduleList) {
        this.moduleList = moduleList;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isHasItems() {
        return hasItems;
    }

    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSeltanorPrefix() {
        return seltanorPrefix;
    }

    public void setSeltanorPrefix(String seltanorPrefix) {
        this.seltanorPrefix = seltanorPrefix;
    }

    public String getSeltanorCg() {
        return seltanorCg;
    }

    public void setSeltanorCg(String seltanorCg) {
        this.seltanorCg = seltanorCg;
    }

    public List<MenuListItem> getSubMenu() {
        return subMenu;
    }

    public void setSubMenu(List<MenuListItem> subMenu) {
        this.subMenu = subMenu;
    }

    /**
     * Prints every field and, through moduleList and subMenu, calls toString on nested items, so
     * the output grows with the size of the subtree.
     */
    @Override
    public String toString() {
        return "MenuListItem{" +
                "moduleList=" + moduleList +
                ", searchTerm='" + searchTerm + '\'' +
                ", id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", slug='" + slug + '\'' +
                ", message='" + message + '\'' +
                ", hasItems=" + hasItems +
                ", isFeatured=" + isFeatured +
                ", iconUrl='" + iconUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", seltanorPrefix='" + seltanorPrefix + '\'' +
                ", seltanorCg='" + seltanorCg + '\'' +
                ", subMenu=" + subMenu +
                '}';
    }
}
