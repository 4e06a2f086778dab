/*
 * Describes one menu category node as JSON delivers it: the fields with @SerializedName come
 * first, followed by fields with no annotation, an Intent, selection and header flags and an
 * intent type. Nodes nest, because subMenu holds children of the same type, so a whole tree can be
 * read from JSON and sent through a Parcel in one piece. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, because a Parcel is read back by position. CREATOR
 * joins the two for Android and for the nested child list.
 */
package com.cyneria.iq.models;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.utils.Enums;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuCategoriesModel implements Parcelable {
    @SerializedName("id")
    private String Id;
    @SerializedName("parentId")
    private String parentId;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("hasItems")
    private boolean hasItems;
    @SerializedName("message")
    private String message;
    /**
     * Boxed so that it can be null when the JSON omits it; the parcel code keeps this third state
     * with a dedicated byte value.
     */
    @SerializedName("seltanorPrefix")
    private Boolean seltanorPrefix;
    @SerializedName("seltanorCg")
    private String seltanorCg;
    /**
     * Child nodes of the same type, so the structure is a tree of any depth.
     */
    @SerializedName("subMenu")
    private List<MenuCategoriesModel> subMenu;
    @SerializedName("isFeatured")
    private Boolean isFeatured;
    private String catId;
    private String parentName;
    private String externalProductName;
    private Intent intent;
    private boolean isSelectedItem = false;
    /**
     * This is the only field that writeToParcel skips, so it is null on any instance rebuilt from
     * a Parcel.
     */
    private Enums.IntentType intentType;

    private boolean isHeader = false;

    /**
     * Leaves every field at its default: references are null, and hasItems, isSelectedItem and
     * isHeader are false.
     */
    public MenuCategoriesModel() {

    }

    /**
     * Sets only the id and the title; every other field keeps its default.
     */
    public MenuCategoriesModel(String id, String title) {
        this.Id = id;
        this.title = title;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * one side without the other shifts every later read onto the wrong field.
     */
    public MenuCategoriesModel(Parcel in) {
        Id = in.readString();
        parentId = in.readString();
        title = in.readString();
        type = in.readString();
        imageUrl = in.readString();
        iconUrl = in.readString();
        hasItems = in.readByte() != 0;
        message = in.readString();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value
        // (writeToParcel writes 2) gives false.
        byte tmpSeltanorPrefix = in.readByte();
        seltanorPrefix = tmpSeltanorPrefix == 0 ? null : tmpSeltanorPrefix == 1;
        seltanorCg = in.readString();
        // Rebuilds the children through CREATOR, so this constructor runs once for every nested
        // node at every level.
        subMenu = in.createTypedArrayList(MenuCategoriesModel.CREATOR);
        byte tmpIsFeatured = in.readByte();
        isFeatured = tmpIsFeatured == 0 ? null : tmpIsFeatured == 1;
        catId = in.readString();
        parentName = in.readString();
        externalProductName = in.readString();
        // Passes the Intent class loader so that the nested Intent can be recreated.
        intent = in.readParcelable(Intent.class.getClassLoader());
        isSelectedItem = in.readByte() != 0;
        isHeader = in.readByte() != 0;
    }

    /**
     * Writes each field except intentType, in the fixed order that the Parcel constructor reads
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(parentId);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(imageUrl);
        dest.writeString(iconUrl);
        dest.writeByte((byte) (hasItems ? 1 : 0));
        dest.writeString(message);
        // Encodes the nullable Boolean as one byte: null becomes 0, true becomes 1 and false
        // becomes 2. For example, Boolean.FALSE is written as 2 and read back as false.
        dest.writeByte((byte) (seltanorPrefix == null ? 0 : seltanorPrefix ? 1 : 2));
        dest.writeString(seltanorCg);
        // Writes each child through its own writeToParcel, so the whole subtree travels with this
        // node.
        dest.writeTypedList(subMenu);
        dest.writeByte((byte) (isFeatured == null ? 0 : isFeatured ? 1 : 2));
        dest.writeString(catId);
        dest.writeString(parentName);
        dest.writeString(externalProductName);
        dest.writeParcelable(intent, flags);
        dest.writeByte((byte) (isSelectedItem ? 1 : 0));
        dest.writeByte((byte) (isHeader ? 1 : 0));
    }

    /**
     * Returns 0, which declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances. The Parcel constructor also
     * uses it for subMenu.
     */
    public static final Creator<MenuCategoriesModel> CREATOR = new Creator<MenuCategoriesModel>() {
        @Override
        public MenuCategoriesModel createFromParcel(Parcel in) {
            return new MenuCategoriesModel(in);
        }

        @Override
        public MenuCategoriesModel[] newArray(int size) {
            return new MenuCategoriesModel[size];
        }
    };

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isHasItems() {
        return hasItems;
    }

    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getSeltanorPrefix() {
        return seltanorPrefix;
    }

    public void setSeltanorPrefix(Boolean seltanorPrefix) {
        this.seltanorPrefix = seltanorPrefix;
    }

    public String getSeltanorCg() {
        return seltanorCg;
    }

    public void setSeltanorCg(String seltanorCg) {
        this.seltanorCg = seltanorCg;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it appear in this node.
     */
    public List<MenuCategoriesModel> getSubMenu() {
        return subMenu;
    }

    public void setSubMenu(List<MenuCategoriesModel> subMenu) {
        this.subMenu = subMenu;
    }

    /**
     * May return null when the JSON had no "isFeatured" and no value was set. Unboxing the result
     * straight into a boolean would then throw NullPointerException.
     */
    public Boolean getFeatured() {
        return isFeatured;
    }

    public void setFeatured(Boolean featured) {
        isFeatured = featured;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getExternalProductName() {
        return externalProductName;
    }

    public void setExternalProductName(String externalProductName) {
        this.externalProductName = externalProductName;
    }
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public boolean isSelectedItem() {
        return isSelectedItem;
    }

    /**
     * Affects only the state on this side; the JSON mapping has no field for it, though a Parcel
     * carries it.
     */
    public void setSelectedItem(boolean selectedItem) {
        isSelectedItem = selectedItem;
    }

    public Enums.IntentType getIntentType() {
        return intentType;
    }

    public void setIntentType(Enums.IntentType intentType) {
        this.intentType = intentType;
    }
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }
}
