/*
 * Holds a nested tree of plain values. A top-level object carries two strings and one DataBean,
 * and the DataBean carries four lists of item beans. Every class here only keeps what its setters
 * receive and hands it back from its getters, with no checks, copies or derived values, so any
 * rule on the values lives elsewhere. Nothing is filled in by construction: each reference starts
 * as null and each int as 0 until its setter runs. The nested classes are static, so each can be
 * created on its own without an enclosing instance.
 */
package com.lordeto.topInfo.bean;

import java.util.List;

public class HomeBean{

    /**
     * code is a String, not a number, so comparing it needs equals rather than ==, and it may be
     * null if never set.
     */
    private String code;
    private String msg;
    /**
     * No link is kept between code, msg and data; any one may be null while the others are set, so
     * a reader should check data before walking into its lists.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored DataBean itself, so changes made through the returned object show in this
     * HomeBean too.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups four independent lists. An unset list reads as null while an empty one reads as
     * empty, and callers must tell these two states apart.
     */
    public static class DataBean {

        private List<AdvertBean>  advert;
        private List<ForthwithNewsBean>  forthwithNews;
        private List<SloganBean> slogan;
        private List<SpecialReportBean> specialReport;

        public List<SloganBean> getSlogan() {
            return slogan;
        }

        /**
         * Keeps the list reference it is given, not a copy, as do the other three list setters. A
         * caller that later adds to or clears its own list changes what the matching getter
         * returns, and the getters likewise hand out the stored list itself.
         */
        public void setSlogan(List<SloganBean> slogan) {
            this.slogan = slogan;
        }


        public List<ForthwithNewsBean> getForthwithNews() {
            return forthwithNews;
        }

        public void setForthwithNews(List<ForthwithNewsBean> forthwithNews) {
            this.forthwithNews = forthwithNews;
        }

        public List<SpecialReportBean> getSpecialReport() {
            return specialReport;
        }

        public void setSpecialReport(List<SpecialReportBean> specialReport) {
            this.specialReport = specialReport;
        }

        public List<AdvertBean> getAdvert() {
            return advert;
        }

        /**
         * Code outside the package can still call this with null or with a list it got from
         * getAdvert, even though it cannot name the element type.
         */
        public void setAdvert(List<AdvertBean> advert) {
            this.advert = advert;
        }

        /**
         * Package-private, unlike the other nested classes. Code outside
         * com.lordeto.topInfo.bean can get the list from getAdvert but cannot refer to its
         * element type by name.
         */
        static class AdvertBean {
            private String advert_img_url;

            public String getAdvert_img_url() {
                return advert_img_url;
            }

            /**
             * Stores the string as given with no format check, so any value that arrives, null
             * included, is kept and returned unchanged.
             */
            public void setAdvert_img_url(String advert_img_url) {
                this.advert_img_url = advert_img_url;
            }
        }

        /**
         * Its fifteen fields match the first fifteen of SpecialReportBean and NewsDetailBean by
         * name and type. The three have no common supertype, so a value of one cannot stand where
         * another is expected, and moving data between them means copying field by field.
         */
        public static class SloganBean {

            /**
             * page and rows are stored per item, so each list element carries its own values;
             * nothing here keeps them equal across a list or checks them against the list's size.
             */
            private int page;
            private int rows;
            /**
             * No uniqueness is kept, so two elements of the same list may hold the same newsId.
             */
            private int newsId;
            private String newsTitle;
            private String newsSource;
            private String newsAuthorName;
            private int newsAuthorId;
            /**
             * newsDate and shortDate are both raw strings with no parsing here. Nothing ties one
             * to the other, so setting one leaves the other as it was.
             */
            private String newsDate;
            /**
             * newsLevel, newsStatus and deleteFlag are plain ints with no range check. An item
             * whose setter never ran reads as 0, which cannot be told apart from an explicit 0.
             */
            private int newsLevel;

            private String newsImgUrl;
            private int newsStatus;
            private int deleteFlag;
            private String newsOutline;
            private String shortDate;
            private String newsContent;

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
        }

        /**
         * Shares only page, rows and shortDate by name with the other item beans. Its id, text,
         * author and date fields have their own names (informationId, title, content, authorUser,
         * insertDate), so code written against SloganBean cannot be pointed at this type by
         * changing the type name alone.
         */
        public static class ForthwithNewsBean {

            private int page;
            private int rows;
            private int informationId;
            private String title;
            private String content;
            /**
             * The author is held only as a string here; unlike the other item beans, there is no
             * separate numeric author id.
             */
            private String authorUser;
            /**
             * insertDate and shortDate are kept as separate raw strings, and neither is derived
             * from the other.
             */
            private String insertDate;
            private String authorImgUrl;
            /**
             * status and informationLevel accept any int with no check, and read as 0 until set.
             */
            private int status;
            private String shortDate;
            private int informationLevel;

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

            public int getInformationId() {
                return informationId;
            }

            public void setInformationId(int informationId) {
                this.informationId = informationId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAuthorUser() {
                return authorUser;
            }

            public void setAuthorUser(String authorUser) {
                this.authorUser = authorUser;
            }

            public String getInsertDate() {
                return insertDate;
            }

            public void setInsertDate(String insertDate) {
                this.insertDate = insertDate;
            }

            public String getAuthorImgUrl() {
                return authorImgUrl;
            }

            public void setAuthorImgUrl(String authorImgUrl) {
                this.authorImgUrl = authorImgUrl;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getShortDate() {
                return shortDate;
            }

            public void setShortDate(String shortDate) {
                this.shortDate = shortDate;
            }

            public int getInformationLevel() {
                return informationLevel;
            }

            public void setInformationLevel(int informationLevel) {
                this.informationLevel = informationLevel;
            }
        }

        /**
         * Holds SloganBean's fifteen fields plus newsAuthorImg and isCollect, making the same
         * seventeen as NewsDetailBean. Unlike NewsDetailBean, it does not implement Serializable.
         */
        public static class SpecialReportBean {

            private int page;
            private int rows;
            private int newsId;
            private String newsTitle;
            private String newsSource;
            private String newsAuthorName;
            private int newsAuthorId;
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
             * isCollect is an int, not a boolean, so any int is accepted. A caller testing it must
             * decide which values count, and an item never given a value reads as 0.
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

            /**
             * Returns the raw int as stored; no mapping to true or false happens here.
             */
            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }
        }
    }
}
