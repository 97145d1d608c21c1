/*
 * Carries the seventeen values of one news item as a flat object that Java serialization can write
 * and read. Each setter stores its argument as given and each getter returns it, with no
 * validation or derived values. It has the same field names and types as
 * HomeBean.DataBean.SpecialReportBean, but no shared supertype and no conversion between the two.
 */
package com.lordeto.topInfo.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class's
 * shape. Adding, removing or changing members changes it, and streams written before the change
 * will then fail to read back.
 */
public class NewsDetailBean implements Serializable{
    /**
     * Every field is a String or an int, so the whole object serializes without needing any other
     * class to be Serializable.
     */
    private int page;
    private int rows;
    private int newsId;
    private String newsTitle;
    private String newsSource;
    private String newsAuthorName;
    private int newsAuthorId;
    /**
     * newsDate and shortDate are stored as independent raw strings; nothing here parses them or
     * keeps them consistent.
     */
    private String newsDate;
    private int newsLevel;
    private String newsImgUrl;
    private int newsStatus;
    private int deleteFlag;
    private String newsOutline;
    private String shortDate;
    private String newsContent;
    private String newsAuthorImg;
    /**
     * An int rather than a boolean, so any value is accepted and an unset one reads as 0.
     */
    private int isCollect;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsSource() {
        return newsSource;
    }

    public void setNewsSource(String newsSource) {
        this.newsSource = newsSource;
    }

    public String getNewsAuthorName() {
        return newsAuthorName;
    }

    public void setNewsAuthorName(String newsAuthorName) {
        this.newsAuthorName = newsAuthorName;
    }

    public int getNewsAuthorId() {
        return newsAuthorId;
    }

    public void setNewsAuthorId(int newsAuthorId) {
        this.newsAuthorId = newsAuthorId;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public int getNewsLevel() {
        return newsLevel;
    }

    public void setNewsLevel(int newsLevel) {
        this.newsLevel = newsLevel;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public void setNewsImgUrl(String newsImgUrl) {
        this.newsImgUrl = newsImgUrl;
    }

    public int getNewsStatus() {
        return newsStatus;
    }

    public void setNewsStatus(int newsStatus) {
        this.newsStatus = newsStatus;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getNewsOutline() {
        return newsOutline;
    }

    public void setNewsOutline(String newsOutline) {
        this.newsOutline = newsOutline;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsAuthorImg() {
        return newsAuthorImg;
    }

    public void setNewsAuthorImg(String newsAuthorImg) {
        this.newsAuthorImg = newsAuthorImg;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
