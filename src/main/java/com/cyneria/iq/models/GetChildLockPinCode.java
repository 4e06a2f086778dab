package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * The child-lock settings; callers read the age limit of the child room.
 */
public class GetChildLockPinCode {

    @SerializedName("Age")
    private Integer age;

    public Integer getAge() {
        return age;
    }
}
