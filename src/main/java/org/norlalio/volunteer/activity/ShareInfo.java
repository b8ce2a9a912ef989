/*
 * A Serializable holder for a share's title, description, page URL and thumbnail URL, with plain
 * getters and setters that do no checks, so any field may be null; being Serializable lets it be
 * put into an Intent extra or a Bundle.
 */
package org.norlalio.volunteer.activity;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareInfo implements Serializable {
    private String title; //标题
    private String description; //描述
    private String webpageUrl; //链接地址
    private String thumbUrl; //缩略图地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
