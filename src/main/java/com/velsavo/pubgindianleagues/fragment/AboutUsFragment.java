/*
 * Static information screen: it inflates its layout, sets the host activity's title once the view
 * exists, and joins the options menu so Utility can update the wallet item there.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.helper.Utility;

/**
 * Tells what the league is. The text comes from the layout's string resource.
 */
public class AboutUsFragment extends Fragment {

    public static final String TAG = AboutUsFragment.class.getSimpleName();
    View view;
    Context mContext;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Without this call onCreateOptionsMenu below is never invoked, so the wallet item would
        // not be updated for this screen.
        setHasOptionsMenu(true);
        mContext = getContext();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_about_us);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This screen's TAG goes along with the menu, so Utility is told which screen is asking.
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
