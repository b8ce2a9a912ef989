/*
 * Holds a user's nickname and image path, with Lombok-generated accessors.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import lombok.Data;

@Data
public class MemberInfo {
    private String user_nickname;
    private String img_path;
}
