/*
 * Lists matches in a grid and, when one is tapped, asks the server for that match's participants.
 * The list is supplied through setMatchList before the view is created; onCreateView then builds a
 * MatchAdapter over it and attaches it to the RecyclerView with a grid layout. The fragment
 * registers itself as the adapter's click listener, so taps come back to onMatchClick, which posts
 * the match id through ApiCallHandler. What happens with the server's reply is handled by
 * ApiCallHandler, not here.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.velsavo.pubgindianleagues.helper.ApiCallHandler;
import com.velsavo.pubgindianleagues.helper.OnMatchItemClickListener;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.Match;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultFragment extends Fragment implements OnMatchItemClickListener {

    public static final String TAG = "ResultFragment";

    View view;
    Context mContext;
    SharedPreferences sharedPreferences;

    RecyclerView recyclerView;
    MatchAdapter matchAdapter;

    /**
     * Must be set through setMatchList before onCreateView, because loadRecyclerView reads it
     * right away to build the adapter.
     */
    List<Match> matchList;

    @Override
    public void onMatchClick(Match match) {
        Log.e(TAG, "ResultFragment -> onMatchClick ...");
        Log.e(TAG, "match details = " + match.objToJson().toString());

        try {
            // Only the match id goes in the body, for example {"matchId":<id of the tapped
            // match>}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("matchId", match.getMatchId());

            new ApiCallHandler(
                    "POST",
                    getString(R.string.match_participants_url),
                    mContext,
                    20)
                    .execute(jsonObject.toString());

        } catch (JSONException e) {
            // A failure to build the body is only printed; no request is sent and the user sees no
            // message.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_result,container,false);

        setHasOptionsMenu(true);

        mContext = getContext();

        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        loadRecyclerView();

        return view;
    }

    /**
     * Stores the list reference that the adapter will be built over; it has to be called before
     * the view is created.
     */
    public void setMatchList(List<Match> matchList) {
        this.matchList = matchList;
    }

    public List<Match> getMatchList() {
        return this.matchList;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.menu_result);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The adapter is built over the same list reference given to setMatchList.
     */
    private void loadMatchAdapter() {
        matchList = getMatchList();

        matchAdapter = new MatchAdapter(matchList, mContext);
        // Registering this fragment is what routes item taps to onMatchClick.
        matchAdapter.setMatchListener(this);
    }

    private void loadRecyclerView() {
        // The adapter is built first so it exists when setAdapter runs below.
        loadMatchAdapter();
        recyclerView = view.findViewById(R.id.matchRecyclerView);
        // false tells RecyclerView that item changes may change its own size.
        recyclerView.setHasFixedSize(false);

        // The column count comes from an integer resource, so it can differ by screen
        // configuration without a code change.
        GridLayoutManager layoutManager= new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(matchAdapter);
    }
}
