/*
 * Plain holder for one news or notice list item, with a title, an id, an image address, a release
 * date and a short introduction, each set and read through its own accessor.
 */
package com.melriza.cxgjj.bean;

/**
 * 新闻公告列表项
 */
public class NewsAndInformListBean {
    private String title;
    /**
     * Same name as the titleId extra that NewsDetailsActivity reads to fetch an article body.
     */
    private String titleId;
    private String imgUrl;
    /**
     * Held as text; no date format is enforced.
     */
    private String releaseDate;
    private String introduction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
