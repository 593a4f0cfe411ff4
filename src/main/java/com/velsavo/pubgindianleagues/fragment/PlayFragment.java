/*
 * Shows a grid of Match entries, or an empty-state layout when there are none, and sends taps on
 * the list to other screens. A caller hands the list in through setMatchList before the view is
 * built. onCreateView then opens the shared "user_data" preferences, finds the views and runs
 * loadRecyclerView, which builds the MatchAdapter and registers this fragment as both its
 * match-tap and join-tap listener. onMatchClick and onJoinClick each replace the content_frame
 * container with a new fragment and push it on the back stack, so Back returns to this list.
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
import com.velsavo.pubgindianleagues.helper.OnJoinClickListener;
import com.velsavo.pubgindianleagues.helper.OnMatchItemClickListener;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.Match;

import java.util.ArrayList;
import java.util.List;

public class PlayFragment extends Fragment implements OnMatchItemClickListener, OnJoinClickListener {
    public static final String TAG = PlayFragment.class.getSimpleName();
    View view;
    Context mContext;
    ScrollView scrollView;
    LinearLayout noDataLayout;
    RecyclerView recyclerView;
    MatchAdapter matchAdapter;
    /**
     * Starts as an empty list, so a fragment shown without setMatchList falls into the empty-state
     * branch of loadRecyclerView. The list must not be null, because loadRecyclerView reads its
     * size.
     */
    List<Match> matchList = new ArrayList<>();
    SharedPreferences sharedPreferences;

    @Override
    public void onMatchClick(Match match) {
        Log.e(TAG, "PlayFragment -> onMatchClick ...");
        MatchDetailsFragment matchDetailsFragment = new MatchDetailsFragment();
        matchDetailsFragment.setMatchDetails(match);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, matchDetailsFragment, MatchDetailsFragment.TAG).addToBackStack(MatchDetailsFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onJoinClick(Match match) {
        Log.e(TAG, "PlayFragment -> onJoinClick ...");
        Bundle bundle = new Bundle();
        bundle.putString("matchTitle", match.getMatchTitle());
        bundle.putString("matchEntryFee", match.getEntryFee());
        CheckBalanceFragment checkBalanceFragment = new CheckBalanceFragment();
        checkBalanceFragment.setMatchDetails(match);
        checkBalanceFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, checkBalanceFragment, CheckBalanceFragment.TAG).addToBackStack(CheckBalanceFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_play, container, false);
        setHasOptionsMenu(true);
        mContext = getContext();
        // The "user_data" file is shared by all of these fragments.
        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        scrollView = view.findViewById(R.id.playScrollView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        loadRecyclerView();
        return view;
    }

    /**
     * Only takes effect if called before onCreateView. The adapter is built once from this list
     * when the view is created, so a later call does not change what is shown.
     */
    public void setMatchList(List<Match> matchList) {
        this.matchList = matchList;
    }

    public List<Match> getMatchList() {
        return matchList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_play);
    }

    private void loadMatchAdapter() {
        matchList = getMatchList();
        matchAdapter = new MatchAdapter(matchList, mContext);
        matchAdapter.setMatchListener(this);
        matchAdapter.setJoinClickListener(this);
    }

    /**
     * Picks one of two states from the list size. With at least one match the grid is shown, using
     * a vertical GridLayoutManager whose column count comes from an integer resource, and the
     * adapter is attached. With zero matches the no-data layout is shown, and the scroll view and
     * the joinFast view are hidden.
     */
    private void loadRecyclerView() {
        loadMatchAdapter();
        recyclerView = view.findViewById(R.id.matchRecyclerView);
        recyclerView.setHasFixedSize(false);
        if (matchList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(matchAdapter);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            view.findViewById(R.id.joinFast).setVisibility(View.GONE);
        }
    }
}
