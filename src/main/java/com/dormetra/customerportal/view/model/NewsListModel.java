package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;

/**
 * News row for the home pager, the news list and the club list. Every field is a String stored
 * as given and stays null until set; which fields are filled depends on the screen that builds it.
 */
public class NewsListModel extends BaseOrderDetailItem {

    private String newsId;
    private String newsTitle;
    private String link;
    private String image640;
    private String image340;
    private String displayDate;
    private String description;
    private String date;
    private String sourceNews;

    /**
     * The caller's type goes to the base class as given (1 on the home pager, 4 in the news list).
     */
    public NewsListModel(int type) {
        super(type);
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage640() {
        return image640;
    }

    public void setImage640(String image640) {
        this.image640 = image640;
    }

    public String getImage340() {
        return image340;
    }

    public void setImage340(String image340) {
        this.image340 = image340;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSourceNews() {
        return sourceNews;
    }

    public void setSourceNews(String sourceNews) {
        this.sourceNews = sourceNews;
    }
}
