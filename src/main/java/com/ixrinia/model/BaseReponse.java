/*
 * Holds the errorCode and msg strings that the reply classes extending it inherit; both are kept
 * as text, not numbers.
 */
package com.ixrinia.model;

public class BaseReponse {

    private String errorCode;
    private String msg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
