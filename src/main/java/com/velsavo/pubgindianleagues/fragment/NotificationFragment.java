/*
 * Shows the notification list that a caller hands over through setNotificationDetails before the
 * view is created. onCreateView either shows a no-data panel with a "no notification" message,
 * hiding the joinFast view and the list, or builds a NotificationListAdapter on the list. The list
 * is read only at view creation, so a later setNotificationDetails call does not change what is
 * already on screen.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.adapter.NotificationListAdapter;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.NotificationListItem;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {

    public static final String TAG = NotificationFragment.class.getSimpleName();
    View view;

    // context
    Context mContext;

    // preference
    SharedPreferences sharedPreferences;

    // no data items
    LinearLayout noDataLayout;
    TextView messageTitle, joinFast;

    // list view
    ListView listView;
    NotificationListAdapter notificationListAdapter;
    /**
     * Starts as an empty list, so the no-data panel shows when no list was given. A null passed to
     * setNotificationDetails would fail at the size() check in onCreateView.
     */
    List<NotificationListItem> notificationList = new ArrayList<>();

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Needed so that onCreateOptionsMenu is called and the wallet menu item is updated.
        setHasOptionsMenu(true);

        mContext = getContext();
        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        listView = view.findViewById(R.id.list);

        noDataLayout = view.findViewById(R.id.noDataLayout);
        messageTitle = view.findViewById(R.id.messageTitle);
        joinFast = view.findViewById(R.id.joinFast);

        // A size can never be negative, so this test means the list is empty.
        if(notificationList.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            messageTitle.setText(R.string.no_notification_found);
            joinFast.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            // The adapter is built fresh on each view creation from the list held at that moment.
            notificationListAdapter = new NotificationListAdapter(notificationList, mContext);
            listView.setAdapter(notificationListAdapter);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set title
        getActivity().setTitle(R.string.menu_notification);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Call before the fragment is shown; replacing the list afterwards has no effect until the
     * view is created again.
     */
    public void setNotificationDetails(List<NotificationListItem> notificationList) {
        this.notificationList = notificationList;
    }
}
