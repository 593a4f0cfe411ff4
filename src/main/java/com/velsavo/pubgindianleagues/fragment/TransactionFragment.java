package com.velsavo.pubgindianleagues.fragment;

import android.support.v4.app.Fragment;

/**
 * Only its tag is used: MainActivity stores the notification screen under it.
 */
public class TransactionFragment extends Fragment {

    /**
     * Its value is the simple class name, "TransactionFragment".
     */
    public static final String TAG = TransactionFragment.class.getSimpleName();
}
