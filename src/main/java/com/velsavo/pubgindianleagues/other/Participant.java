package com.velsavo.pubgindianleagues.other;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client-side model of one player who joined a match.
 */
public class Participant {

    private String username;

    public String getUsername() {
        return username;
    }

    /**
     * Reads the player's fields from the server's JSON. A missing key leaves the field unset.
     */
    public void jsonToMatchObject(JSONObject jsonObject) {
        try {
            this.username = jsonObject.getString("username");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
