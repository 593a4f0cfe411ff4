package com.velsavo.pubgindianleagues.helper;

import org.json.JSONObject;

/**
 * Implemented by the activity that started an ApiCallHandler. requestId is the id that was passed
 * to that handler, so one activity can route several kinds of response.
 */
public interface OnTaskCompleted {

    /**
     * response is never null here; ApiCallHandler handles a missing answer itself.
     */
    void afterReceivingData(int requestId, JSONObject response);
}
