/*
 * Plain holder pairing a list item's number with its text; the fields stay 0 and null until set.
 */
package com.velsavo.pubgindianleagues.other;

public class BulletListItem {

    private int itemNo;
    private String itemText;

    public int getItemNo() {
        return itemNo;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemNo(int itemNo) {
        this.itemNo = itemNo;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }
}
