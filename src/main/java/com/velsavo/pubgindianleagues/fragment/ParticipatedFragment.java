/*
 * Lists the matches the user took part in, from a list passed through setMatchList before the view
 * is created. loadRecyclerView always attaches a MatchAdapter in a vertical grid, with no separate
 * empty-state panel. A tap on a match reaches onMatchClick, which marks the match "participated"
 * and opens MatchDetailsFragment. There that status shows the watch-video button, unless the user
 * has already joined.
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

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.adapter.MatchAdapter;
import com.velsavo.pubgindianleagues.helper.OnMatchItemClickListener;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.Match;

import java.util.List;

public class ParticipatedFragment extends Fragment implements OnMatchItemClickListener {

    public static final String TAG = ParticipatedFragment.class.getSimpleName();
    View view;

    // context
    Context mContext;

    // preference
    SharedPreferences sharedPreferences;

    // recycler view
    RecyclerView recyclerView;
    MatchAdapter matchAdapter;
    /**
     * Has no default value, so the adapter receives whatever setMatchList stored, which is null if
     * it was never called.
     */
    List<Match> matchList;

    public ParticipatedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onMatchClick(Match match) {
        Log.e(TAG,"I am at onMatchClick ...");
        match.setMatchStatus("participated");
        MatchDetailsFragment matchDetailsFragment = new MatchDetailsFragment();
        matchDetailsFragment.setMatchDetails(match);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, matchDetailsFragment, MatchDetailsFragment.TAG).addToBackStack(MatchDetailsFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_participated, container, false);
        setHasOptionsMenu(true);

        mContext = getContext();
        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        // load recycler view
        loadRecyclerView();
        return view;
    }

    /**
     * Call before the view is created; loadRecyclerView reads the list only once, inside
     * onCreateView.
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
        getActivity().setTitle(R.string.menu_participated);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void loadMatchAdapter() {
        matchList = getMatchList();

        matchAdapter = new MatchAdapter(matchList, mContext);
        matchAdapter.setMatchListener(ParticipatedFragment.this);
    }

    /**
     * Unlike the ongoing screen there is no empty check here, so an empty list simply leaves an
     * empty grid. The column count comes from the grid_column_count integer resource.
     */
    private void loadRecyclerView() {
        loadMatchAdapter();
        recyclerView = view.findViewById(R.id.matchRecyclerView);
        recyclerView.setHasFixedSize(false);

        GridLayoutManager grid = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));
        grid.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(matchAdapter);
    }
}
