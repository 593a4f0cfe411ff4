/*
 * Holds a notification's title, message and date, fixed in the constructor: the fields are private
 * and only getters read them, so an item never changes after creation.
 */
package com.velsavo.pubgindianleagues.other;

/**
 * Plain holder for one notification row.
 */
public class NotificationListItem {

    private String title;
    private String message;
    private String date;

    public NotificationListItem(String title, String message, String date) {
        this.title = title;
        this.message = message;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
