package com.velsavo.pubgindianleagues.helper;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;

import org.xml.sax.XMLReader;

/**
 * Marks the start of each list item with the "------->" separator, so the text of an HTML list
 * can be split back into its items.
 */
public class UlTagHandler implements Html.TagHandler {

    /**
     * Code that splits the text must use this exact string. Text before the first item comes
     * before the first separator.
     */
    private static final String ITEM_SEPARATOR = "------->";

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening && tag.equalsIgnoreCase("li")) {
            // Before Android 7.0 list items are unknown tags and reach this handler.
            output.append(ITEM_SEPARATOR);
        } else if (!opening && tag.equalsIgnoreCase("html")) {
            // From Android 7.0 on, list items are handled by Html itself, which gives each one a
            // BulletSpan; the implied closing html tag comes last, so every item is marked here.
            BulletSpan[] items = output.getSpans(0, output.length(), BulletSpan.class);
            // Each span is set again over its marked text, so it still starts its paragraph.
            for (BulletSpan item : items) {
                // The start is read again for each span, because every insert shifts the spans
                // after it.
                int start = output.getSpanStart(item);
                output.insert(start, ITEM_SEPARATOR);
                output.setSpan(item, start, output.getSpanEnd(item), output.getSpanFlags(item));
            }
        }
    }
}
