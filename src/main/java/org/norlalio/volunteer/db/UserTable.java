/*
 * Plain record of a user's id, user_id, user_name, logname and pw. It has getters for every field
 * except id, and no constructor or setter assigns the fields.
 */
package org.norlalio.volunteer.db;

/**
 * 用户信息
 */
public class UserTable {
    private Integer id;
    private String user_id;
    private String user_name;
    private String logname;
    private String pw;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getLogname() {
        return logname;
    }

    public String getPw() {
        return pw;
    }
}
