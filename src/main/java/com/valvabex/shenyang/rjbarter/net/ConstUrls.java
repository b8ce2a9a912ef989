/*
 * Shared network settings read as static fields: page size, SMS wait, timeout, login path and a
 * server root computed once from getRoot.
 */
package com.valvabex.shenyang.rjbarter.net;

public class ConstUrls {

    public static int PAGE_SIZE = 10;
    public static int SMS_WAIT_TIME = 60;
    public static String SERVER_ROOT = ConstUrls.getRoot();
    public static int TimeOut = 15;

    private final static String getRoot() {
        return "";
    }

    public final static String USER_LOGIN = "syrj_security_check";
}
