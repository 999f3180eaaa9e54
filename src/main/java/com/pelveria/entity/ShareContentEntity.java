/*
 * Share content bundle with an image url, title, text and target url. All four fields are
 * read-only and never assigned inside this class.
 */
package com.pelveria.entity;

/**
 * 分享内容
 */
public class ShareContentEntity {

    private String imgUrl;
    private String title;
    private String text;
    private String targetUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
