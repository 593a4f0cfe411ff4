package com.velsavo.pubgindianleagues.helper;

import com.velsavo.pubgindianleagues.other.Match;

/**
 * Called when a match card is tapped.
 */
public interface OnMatchItemClickListener {

    /**
     * match is the Match bound to the tapped card.
     */
    void onMatchClick(Match match);
}
