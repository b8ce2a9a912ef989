/*
 * Pairs an error code, result flag and message with a payload typed by T.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import lombok.Data;

@Data
public class JsonResponse<T> {

    private String error_code;

    private String resultflag;

    private String error_msg;

    private T bus_json;

}
