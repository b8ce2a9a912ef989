/*
 * A Throwable that carries the server error code next to the message, so error handlers can branch
 * on getErrercode(). ObservableHelper sets the code to "-1" for a session timeout and otherwise to
 * the server's own code.
 */
package com.valvabex.shenyang.rjshop.net.rest.utils;

public class ProgressThrowable extends Throwable {
    String errercode;
    public ProgressThrowable(String message, String errercode) {
        super(message);
        this.errercode = errercode;
    }

    public String getErrercode() {
        return errercode;
    }

    public void setErrercode(String errercode) {
        this.errercode = errercode;
    }

    public ProgressThrowable(String errercode) {
        this.errercode = errercode;
    }

    public ProgressThrowable(String message, Throwable cause, String errercode) {
        super(message, cause);
        this.errercode = errercode;
    }

    public ProgressThrowable(Throwable cause, String errercode) {
        super(cause);
        this.errercode = errercode;
    }
}
