/*
 * Lists ongoing matches from a list that the caller must pass through setMatchList before the view
 * is created. onCreateView calls loadRecyclerView, which builds a MatchAdapter with this fragment
 * as its click listener. It then shows either a grid of matches or a no-data panel with its
 * joinFast view hidden. A tap on a match arrives through OnMatchItemClickListener.onMatchClick,
 * which marks the match "ongoing" and opens MatchDetailsFragment. There the status makes the
 * spectate button show, unless the user has already joined.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.adapter.MatchAdapter;
import com.velsavo.pubgindianleagues.helper.OnMatchItemClickListener;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.Match;

import java.util.List;

public class OngoingFragment extends Fragment implements OnMatchItemClickListener {

    public static final String TAG = OngoingFragment.class.getSimpleName();
    View view;

    // context
    Context mContext;

    // preference
    SharedPreferences sharedPreferences;

    // other items
    List<Match> matchList;
    /**
     * Shown in place of matchesView when the list is empty.
     */
    LinearLayout noDataLayout ;
    ScrollView matchesView;

    // recycler view
    RecyclerView recyclerView;
    MatchAdapter matchAdapter;

    public OngoingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onMatchClick(Match match) {
        Log.e(TAG, "OngoingFragment -> onMatchClick ...");
        match.setMatchStatus("ongoing");
        MatchDetailsFragment matchDetailsFragment = new MatchDetailsFragment();
        matchDetailsFragment.setMatchDetails(match);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, matchDetailsFragment, MatchDetailsFragment.TAG).addToBackStack(MatchDetailsFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ongoing, container, false);
        setHasOptionsMenu(true);

        mContext = getContext();
        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        // load recycler view
        loadRecyclerView();
        return view;
    }

    /**
     * Must receive a non-null list before onCreateView, because loadRecyclerView calls size() on
     * it and there is no default value.
     */
    public void setMatchList(List<Match> matchList) {
        this.matchList = matchList;
    }

    public List<Match> getMatchList() {
        return matchList;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set title
        getActivity().setTitle(R.string.menu_ongoing);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The adapter is built even when the list is empty, but it is attached to the grid only in the
     * non-empty case.
     */
    private void loadMatchAdapter() {
        matchList = getMatchList();

        matchAdapter = new MatchAdapter(matchList, mContext);
        matchAdapter.setMatchListener(OngoingFragment.this);
    }

    private void loadRecyclerView() {
        loadMatchAdapter();

        // initialize items
        noDataLayout = view.findViewById(R.id.noDataLayout);
        matchesView = view.findViewById(R.id.matchesView);
        recyclerView = view.findViewById(R.id.matchRecyclerView);
        recyclerView.setHasFixedSize(false);

        // Non-empty: hide the no-data panel and attach a vertical grid whose column count comes
        // from the grid_column_count resource. Empty: show the panel, hide its joinFast view and
        // hide the matches view.
        if(matchList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            matchesView.setVisibility(View.VISIBLE);

            GridLayoutManager grid = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));
            grid.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(grid);
            recyclerView.setAdapter(matchAdapter);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.joinFast).setVisibility(View.GONE);
            matchesView.setVisibility(View.GONE);
        }
    }
}
