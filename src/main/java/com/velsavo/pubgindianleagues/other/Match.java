/*
 * Holds one match's details as sent by the server and converts between that JSON and the object.
 * jsonToMatchObject reads each field from a fixed snake_case key, and objToJson writes the same
 * keys back, so a fully filled object survives a round trip. Three fields are ints read with
 * getInt. The rest, including fees, prizes and hasJoined, are kept as the strings the server sent.
 */
package com.velsavo.pubgindianleagues.other;

import org.json.JSONException;
import org.json.JSONObject;

public class Match {
    /**
     * Read with getInt from "match_id", so a numeric string such as "12" is also accepted as 12.
     */
    private int matchId;
    private String matchTitle;
    private String type;
    /**
     * Stored under the key "version", not "match_version".
     */
    private String matchVersion;
    private String map;
    private String matchType;
    /**
     * Kept as text exactly as received; no arithmetic is done on the fee or the prize fields
     * below.
     */
    private String entryFee;
    private String matchDate;
    private String matchTime;
    private String aboutMatch;
    private String winningPrice;
    private String perKillPrice;
    private String pubgRoomId;
    private String pubgRoomPassword;
    /**
     * With seatsLeft, one of the two other int fields, read from "total_seats" and "seats_left".
     */
    private int totalSeats;
    /**
     * Stored under "listing_picture"; imageUrlDetails uses "details_picture".
     */
    private String imageUrlListing;
    private String imageUrlDetails;
    private String youtubeLink;
    private int seatsLeft;
    private String matchStatus;
    private String matchEndDateTime;
    /**
     * A string rather than a boolean, holding whatever value the server sent under "has_joined".
     */
    private String hasJoined;

    public int getMatchId() {
        return matchId;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public String getType() {
        return type;
    }

    public String getMatchVersion() {
        return matchVersion;
    }

    public String getMap() {
        return map;
    }

    public String getMatchType() {
        return matchType;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getWinningPrice() {
        return winningPrice;
    }

    public String getPerKillPrice() {
        return perKillPrice;
    }

    public int getTotalSeats() {
        return totalSeats;
    }

    public String getEntryFee() {
        return entryFee;
    }

    public String getPubgRoomId() {
        return pubgRoomId;
    }

    public String getPubgRoomPassword() {
        return pubgRoomPassword;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public String getImageUrlListing() {
        return imageUrlListing;
    }

    public String getImageUrlDetails() {
        return imageUrlDetails;
    }

    public int getSeatsLeft() {
        return seatsLeft;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getMatchEndDateTime() {
        return matchEndDateTime;
    }

    public String getAboutMatch() {
        return aboutMatch;
    }

    public String getHasJoined() {
        return hasJoined;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMatchVersion(String matchVersion) {
        this.matchVersion = matchVersion;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setEntryFee(String entryFee) {
        this.entryFee = entryFee;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setWinningPrice(String winningPrice) {
        this.winningPrice = winningPrice;
    }

    public void setPerKillPrice(String perKillPrice) {
        this.perKillPrice = perKillPrice;
    }

    public void setPubgRoomId(String pubgRoomId) {
        this.pubgRoomId = pubgRoomId;
    }

    public void setPubgRoomPassword(String pubgRoomPassword) {
        this.pubgRoomPassword = pubgRoomPassword;
    }

    public void setTotalSeats(int totalSeats) {
        this.totalSeats = totalSeats;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    public void setImageUrlDetails(String imageUrlDetails) {
        this.imageUrlDetails = imageUrlDetails;
    }

    public void setImageUrlListing(String imageUrlListing) {
        this.imageUrlListing = imageUrlListing;
    }

    public void setSeatsLeft(int seatsLeft) {
        this.seatsLeft = seatsLeft;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setMatchEndDateTime(String matchEndDateTime) {
        this.matchEndDateTime = matchEndDateTime;
    }

    public void setAboutMatch(String aboutMatch) {
        this.aboutMatch = aboutMatch;
    }

    public void setHasJoined(String hasJoined) {
        this.hasJoined = hasJoined;
    }

    /**
     * Fills this object in place from a server JSON object, reading the keys in the order listed.
     * Every key is required, because getString and getInt throw when a key is absent.
     */
    public void jsonToMatchObject(JSONObject jsonObject){
        try {
            // getInt also converts numeric strings and doubles, so "20" or 20.0 both give 20.
            this.setMatchId(jsonObject.getInt("match_id"));
            this.setMatchTitle(jsonObject.getString("match_title"));
            this.setType(jsonObject.getString("type"));
            this.setMatchVersion(jsonObject.getString("version"));
            this.setMap(jsonObject.getString("map"));
            this.setMatchType(jsonObject.getString("match_type"));
            this.setEntryFee(jsonObject.getString("entry_fee"));
            this.setMatchDate(jsonObject.getString("match_date"));
            this.setMatchTime(jsonObject.getString("match_time"));
            this.setWinningPrice(jsonObject.getString("winning_price"));
            this.setPerKillPrice(jsonObject.getString("per_kill_price"));
            this.setPubgRoomId(jsonObject.getString("pubg_room_id"));
            this.setPubgRoomPassword(jsonObject.getString("pubg_room_password"));
            this.setTotalSeats(jsonObject.getInt("total_seats"));
            this.setYoutubeLink(jsonObject.getString("youtube_link"));
            this.setImageUrlListing(jsonObject.getString("listing_picture"));
            this.setImageUrlDetails(jsonObject.getString("details_picture"));
            this.setSeatsLeft(jsonObject.getInt("seats_left"));
            this.setMatchStatus(jsonObject.getString("match_status"));
            this.setMatchEndDateTime(jsonObject.getString("match_end_datetime"));
            this.setHasJoined(jsonObject.getString("has_joined"));
            // Read last, although the field is declared earlier, so a missing "about_match" still
            // leaves every other field filled.
            this.setAboutMatch(jsonObject.getString("about_match"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new JSON object using the same keys that jsonToMatchObject reads, so its output can
     * be fed back into it.
     */
    public JSONObject objToJson(){
        JSONObject json = new JSONObject();
        try {
            // The int fields go in as JSON numbers and the rest as strings.
            json.put("match_id",matchId);
            json.put("match_title",matchTitle);
            json.put("type",type);
            json.put("version",matchVersion);
            json.put("map",map);
            json.put("match_type",matchType);
            json.put("entry_fee",entryFee);
            json.put("match_date",matchDate);
            json.put("match_time",matchTime);
            json.put("winning_price",winningPrice);
            json.put("per_kill_price",perKillPrice);
            json.put("pubg_room_id",pubgRoomId);
            json.put("pubg_room_password",pubgRoomPassword);
            json.put("total_seats",totalSeats);
            json.put("youtube_link",youtubeLink);
            json.put("listing_picture",imageUrlListing);
            json.put("details_picture",imageUrlDetails);
            json.put("seats_left",seatsLeft);
            json.put("match_status",matchStatus);
            json.put("match_end_datetime",matchEndDateTime);
            // With Android's JSONObject, putting a null value removes the key. A field that was
            // never set is therefore missing from the output, and reading that output back would
            // stop at that key.
            json.put("about_match",aboutMatch);
            json.put("has_joined",hasJoined);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the object even if the catch block ran, so callers always get a non-null result.
        return json;
    }
}
