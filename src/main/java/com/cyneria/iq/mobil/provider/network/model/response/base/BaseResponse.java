/*
 * Gives the response models that extend it common status fields bound from errCode, message,
 * statusCode, ErrorMessage and isLogin, plus one generic slot for attaching an extra object after
 * parsing.
 */
package com.cyneria.iq.mobil.provider.network.model.response.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @SerializedName("errCode")
    private String errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("ErrorMessage")
    private String errorMessage;

    @SerializedName("isLogin")
    private boolean isLogin;

    /**
     * Holds at most one object, because addObject overwrites any earlier value; the subclasses
     * shown extend the raw type, so for them T is treated as Object.
     */
    private T mergedObject;

    public String getErrCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T mergedObject() {
        return mergedObject;
    }

    public void addObject(T object) {
        mergedObject = object;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
