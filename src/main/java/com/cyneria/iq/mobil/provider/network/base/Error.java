package com.cyneria.iq.mobil.provider.network.base;

/**
 * A failed network call as NetworkCallHandler reports it: the ErrorCode key, the message shown to
 * the user and extra information such as the HTTP status. Shadows java.lang.Error in this package.
 */
public class Error {

    private String code;
    private String message;
    private String information;

    public Error() {
    }

    public Error(String code, String message, String information) {
        this.code = code;
        this.message = message;
        this.information = information;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    @Override
    public String toString() {
        return "Error{code='" + code + "', message='" + message + "', information='" + information + "'}";
    }
}
