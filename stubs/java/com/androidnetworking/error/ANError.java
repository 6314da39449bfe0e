// Stand-in for Fast Android Networking's request error (the library is not served by Maven
// Central): the failure or the HTTP status that ended a request.
package com.androidnetworking.error;

public class ANError extends Exception {

    private int errorCode;

    public ANError(Throwable cause) {
        super(cause);
    }

    public ANError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
