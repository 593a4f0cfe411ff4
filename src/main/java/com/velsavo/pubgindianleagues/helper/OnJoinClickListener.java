package com.velsavo.pubgindianleagues.helper;

import com.velsavo.pubgindianleagues.other.Match;

/**
 * Called when the Join button of a match card is tapped.
 */
public interface OnJoinClickListener {

    /**
     * match is the Match bound to the tapped card.
     */
    void onJoinClick(Match match);
}
