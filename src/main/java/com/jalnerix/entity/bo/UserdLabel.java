/*
 * Mutable pair of two label-name strings, set and read through plain getters and setters with no
 * defaults, checks or equality override.
 */
package com.jalnerix.entity.bo;

public class UserdLabel {
    private String markChnName;
    private String markEngName;

    public String getMarkChnName() {
        return markChnName;
    }

    public void setMarkChnName(String markChnName) {
        this.markChnName = markChnName;
    }

    public String getMarkEngName() {
        return markEngName;
    }

    public void setMarkEngName(String markEngName) {
        this.markEngName = markEngName;
    }
}
