/*
 * Describes one content module in a menu: an id bound from moduleId, a header, an empty-content
 * message and two display flags, added on top of the fields of BaseItemModel. It can cross a
 * Parcel, where the parent's part is handled first in both directions. It reports its header as
 * its text through getText.
 */
package com.cyneria.iq.mobil.provider.network.model.response.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.google.gson.annotations.SerializedName;

public class ModuleListItem extends BaseItemModel implements Parcelable {

    /**
     * Named categoryId in code but read from the moduleId JSON key; it is public and also exposed
     * through accessors.
     */
    @SerializedName("moduleId")
    public String categoryId;

    @SerializedName("header")
    public String header;
    private String emptyContentMessage;
    private boolean displayEvenNoContent;
    private boolean displayEvenNotLoginUsers;

    /**
     * super(in) must run first because writeToParcel writes the BaseItemModel fields before these.
     * After that the order is id, header, the two flags as 1 or 0, then the message, which matches
     * the writer.
     */
    public ModuleListItem(Parcel in) {
        super(in);
        categoryId = in.readString();
        header = in.readString();
        displayEvenNoContent = in.readInt() == 1;
        displayEvenNotLoginUsers = in.readInt() == 1;
        emptyContentMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(categoryId);
        dest.writeString(header);
        dest.writeInt(displayEvenNoContent ? 1 : 0);
        dest.writeInt(displayEvenNotLoginUsers ? 1 : 0);
        dest.writeString(emptyContentMessage);
    }

    /**
     * MenuListItem uses this to rebuild its moduleList, so changing this class's Parcel layout
     * also changes what a parcelled menu contains.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ModuleListItem createFromParcel(Parcel in) {
            return new ModuleListItem(in);
        }

        @Override
        public ModuleListItem[] newArray(int size) {
            return new ModuleListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getHeader() {
        return header;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getEmptyContentMessage() {
        return emptyContentMessage;
    }

    public void setEmptyContentMessage(String emptyContentMessage) {
        this.emptyContentMessage = emptyContentMessage;
    }

    public boolean isDisplayEvenNoContent() {
        return displayEvenNoContent;
    }

    public void setDisplayEvenNoContent(boolean displayEvenNoContent) {
        this.displayEvenNoContent = displayEvenNoContent;
    }

    public boolean isDisplayEvenNotLoginUsers() {
        return displayEvenNotLoginUsers;
    }

    public void setDisplayEvenNotLoginUsers(boolean displayEvenNotLoginUsers) {
        this.displayEvenNotLoginUsers = displayEvenNotLoginUsers;
    }

    /**
     * Shows only categoryId and header, leaving out the flags, the message and the inherited
     * fields.
     */
    @Override
    public String toString() {
        return "ModuleListItem{" +
                "categoryId='" + categoryId + '\'' +
                ", header='" + header + '\'' +
                '}';
    }

    @Override
    public String getText() {
        return header;
    }

}
