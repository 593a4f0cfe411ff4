package com.velsavo.pubgindianleagues.other;

/**
 * Plain holder for one wallet transaction row: the description as title, the amount as subtitle,
 * the date time as description, and the type ("credit" or another value for a debit).
 */
public class TransactionListItem {

    private String title;
    private String subTitle;
    private String description;
    private String type;

    /**
     * type is not set here and stays null until setType is called, so readers of getType must
     * allow null.
     */
    public TransactionListItem(String title, String subTitle, String description) {
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
