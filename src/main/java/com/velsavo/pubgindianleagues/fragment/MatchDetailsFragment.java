/*
 * Shows the details of one match, taken from a Match object that the caller must pass through
 * setMatchDetails before the view is created, because onCreateView reads it at once. onCreateView
 * inflates the layout and then calls three methods in order. initialize binds the widgets, fills
 * the texts, image, about-match list and room details, and wires the clicks. loadParticipants
 * builds the participant grid from whatever list was handed over through setParticipantList.
 * toggleActionButton then picks which of the join, spectate and watch-video buttons to show.
 * Joining passes the match on to CheckBalanceFragment, spectating opens the match's YouTube link,
 * and both participant buttons send a POST request through ApiCallHandler.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.adapter.BulletListAdapter;
import com.velsavo.pubgindianleagues.adapter.ParticipantAdapter;
import com.velsavo.pubgindianleagues.helper.ApiCallHandler;
import com.velsavo.pubgindianleagues.helper.UlTagHandler;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.BulletListItem;
import com.velsavo.pubgindianleagues.other.Match;
import com.velsavo.pubgindianleagues.other.Participant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailsFragment extends Fragment {

    public static final String TAG = MatchDetailsFragment.class.getSimpleName();
    View view;

    // context
    Context mContext;

    // preference
    SharedPreferences sharedPreferences;

    // match
    Match match;

    ScrollView scrollView;

    // View views
    ImageView cardViewImage;
    TextView cardViewTitle, cardMatchDate, cardMatchTime;
    TextView winningPrice, perKillPrice, entryFee;
    TextView matchType, matchVersion, matchMap;
    TextView btnJoin, btnSpectate, btnWatchVideo;
    TextView aboutMatchLabel;
    RecyclerView recyclerViewAboutMatch;

    // recycler view
    RecyclerView recyclerView;
    ParticipantAdapter participantAdapter;
    Button loadParticipantsBtn;
    ImageView refreshParticipantsBtn;
    /**
     * Starts as an empty list, so loadParticipants' size check works when no list was passed in. A
     * list given to setParticipantList replaces it and must not be null, since loadParticipants
     * calls size() on it.
     */
    List<Participant> participantList = new ArrayList<>();
    /**
     * When set true before the view is created, loadParticipants calls toggleAboutMatch once. No
     * other code here reads the flag.
     */
    boolean scrollToParticipants = false;
    TextView roomIDText, roomPasswordText;
    LinearLayout roomDetailsLayout;

    public MatchDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Runs each time the view is created again, for example when the user comes back from the back
     * stack after joinMatch replaced this fragment, so the title is restored as well.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set title
        getActivity().setTitle(R.string.title_match_details);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view field must be set before initialize and loadParticipants, since both look up
        // widgets through it.
        view = inflater.inflate(R.layout.fragment_match_details, container, false);
        // Without this call the fragment never receives onCreateOptionsMenu, and the wallet menu
        // item would not be updated from here.
        setHasOptionsMenu(true);

        mContext = getContext();
        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        // initialization
        initialize();
        // Runs after initialize so loadParticipantsBtn and refreshParticipantsBtn are already bound
        // when their visibility is set.
        loadParticipants();
        toggleActionButton();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Needs both view and match to be set. getHasJoined and getPubgRoomId must not return null,
     * because equals and isEmpty are called on them directly.
     */
    public void initialize() {
        scrollView = view.findViewById(R.id.scrollView);
        cardViewImage = view.findViewById(R.id.card_view_image);
        cardViewTitle = view.findViewById(R.id.card_view_title);
        cardMatchDate = view.findViewById(R.id.card_match_date);
        cardMatchTime = view.findViewById(R.id.card_match_time);
        winningPrice = view.findViewById(R.id.card_match_win_prize);
        perKillPrice = view.findViewById(R.id.card_match_per_kill);
        entryFee = view.findViewById(R.id.card_match_entry_fee);
        matchType = view.findViewById(R.id.card_match_type);
        matchVersion = view.findViewById(R.id.card_match_version);
        matchMap = view.findViewById(R.id.card_match_map);
        loadParticipantsBtn = view.findViewById(R.id.loadParticipantsBtn);
        refreshParticipantsBtn = view.findViewById(R.id.refreshParticipantsBtn);
        aboutMatchLabel = view.findViewById(R.id.aboutMatchLabel);
        recyclerViewAboutMatch = view.findViewById(R.id.aboutMatchBulletList);
        btnJoin = view.findViewById(R.id.btnJoin);
        btnSpectate = view.findViewById(R.id.btnSpectate);
        btnWatchVideo = view.findViewById(R.id.btnWatchVideo);
        roomDetailsLayout = view.findViewById(R.id.roomDetailsLayout);
        roomIDText = view.findViewById(R.id.roomIDText);
        roomPasswordText = view.findViewById(R.id.roomPasswordText);

        cardViewTitle.setText(match.getMatchTitle());
        cardMatchDate.setText(match.getMatchDate());
        cardMatchTime.setText(match.getMatchTime());
        // Each amount is prefixed with the rupee symbol resource and a space; a winning price of
        // "500" shows as the symbol followed by " 500".
        winningPrice.setText(getString(R.string.rupee_symbol) + " " + match.getWinningPrice());
        perKillPrice.setText(getString(R.string.rupee_symbol) + " " + match.getPerKillPrice());
        entryFee.setText(getString(R.string.rupee_symbol) + " " + match.getEntryFee());
        matchType.setText(match.getMatchType());
        matchVersion.setText(match.getMatchVersion());
        matchMap.setText(match.getMap());
        setAboutMatch();
        setCardViewImage();

        Log.e(TAG, "pubg room id = " + match.getPubgRoomId());
        Log.e(TAG, "pubg match status = " + match.getMatchStatus());

        // Room details appear only when hasJoined is exactly the string "true" and the room id is
        // neither empty nor the literal text "null". Any other case, including "True" or a missing
        // id, hides the whole room layout.
        if (match.getHasJoined().equals("true") &&
            !match.getPubgRoomId().isEmpty() &&
            !match.getPubgRoomId().equals("null"))
        {
            roomDetailsLayout.setVisibility(View.VISIBLE);
            roomIDText.setText(match.getPubgRoomId());
            roomPasswordText.setText(match.getPubgRoomPassword());
        } else {
            roomDetailsLayout.setVisibility(View.GONE);
        }

        // Both participant buttons send the same request. The fetched list is not applied in this
        // class; participantList changes only through setParticipantList.
        loadParticipantsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestParticipantList();
            }
        });

        refreshParticipantsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestParticipantList();
            }
        });

        aboutMatchLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAboutMatch();
            }
        });

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinMatch();
            }
        });

        // Spectate and watch-video both call spectate and open the same YouTube link.
        // toggleActionButton decides which of the two is visible.
        btnSpectate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spectate();
            }
        });

        btnWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spectate();
            }
        });
    }

    /**
     * Prefers the details image, falls back to the listing image, and hides the image view when
     * both are empty. Both getters must return non-null strings, since isEmpty is called on them.
     */
    private void setCardViewImage() {
        if(!match.getImageUrlDetails().isEmpty()) {
            cardViewImage.setVisibility(View.VISIBLE);
            Picasso.get().load(match.getImageUrlDetails()).into(cardViewImage);
        } else if(!match.getImageUrlListing().isEmpty()) {
            cardViewImage.setVisibility(View.VISIBLE);
            Picasso.get().load(match.getImageUrlListing()).into(cardViewImage);
        } else {
            cardViewImage.setVisibility(View.GONE);
        }
    }

    /**
     * The title and entry fee travel as Bundle arguments, and the whole Match goes through
     * setMatchDetails. addToBackStack lets Back return to this screen. commitAllowingStateLoss
     * commits even after the activity has saved its state, at the risk of losing the transaction
     * if the activity is later restored.
     */
    private void joinMatch() {
        Log.e(TAG, "MatchDetailsFragment -> onJoinClick ...");

        Bundle args = new Bundle();
        args.putString("matchTitle", match.getMatchTitle());
        args.putString("matchEntryFee", match.getEntryFee());
        CheckBalanceFragment checkBalanceFragment = new CheckBalanceFragment();
        checkBalanceFragment.setMatchDetails(match);
        checkBalanceFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, checkBalanceFragment, CheckBalanceFragment.TAG).addToBackStack(CheckBalanceFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A null or empty link shows a long toast instead. Otherwise an ACTION_VIEW intent hands the
     * link to whatever app the system picks for that URI.
     */
    private void spectate() {
        Log.e(TAG, "spectate in youtube = " + match.getYoutubeLink());
        if(match.getYoutubeLink() != null && !match.getYoutubeLink().isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(match.getYoutubeLink()));
            mContext.startActivity(browserIntent);
        } else {
            Toast.makeText(mContext, R.string.no_youtube_link, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The code only ever makes buttons visible or hides join, so any button not touched keeps the
     * visibility set in the layout. Cases in order: joined hides join; a non-empty status other
     * than "upcoming" shows spectate for "ongoing" or watch-video for "participated", compared
     * case-insensitively; a null, empty or "upcoming" status shows join. Example: status "Ongoing"
     * and hasJoined "false" shows spectate. A status such as "done" shows no button.
     */
    private void toggleActionButton() {
        Log.e(TAG, "match details => " + match.objToJson().toString());
        Log.e(TAG, "has joined = " + match.getHasJoined());
        if(match.getHasJoined().equals("true")) {
            btnJoin.setVisibility(View.GONE);
        } else if(match.getMatchStatus() != null &&
                !match.getMatchStatus().toLowerCase().equals("") &&
                !match.getMatchStatus().toLowerCase().equals("upcoming")) {
            // OngoingFragment and ParticipatedFragment set these exact lower-case statuses before
            // opening this screen, so each branch matches the screen it came from.
            if(match.getMatchStatus().toLowerCase().equals("ongoing")) {
                btnSpectate.setVisibility(View.VISIBLE);
            } else if(match.getMatchStatus().toLowerCase().equals("participated")) {
                btnWatchVideo.setVisibility(View.VISIBLE);
            }
        } else {
            btnJoin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the about-match list between shown and hidden, and swaps the label's end icon to
     * match: a right arrow when collapsed, a down arrow when expanded.
     */
    private void toggleAboutMatch() {
        if(recyclerViewAboutMatch.getVisibility() == View.VISIBLE) {
            recyclerViewAboutMatch.setVisibility(View.GONE);
            aboutMatchLabel.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
        } else {
            recyclerViewAboutMatch.setVisibility(View.VISIBLE);
            aboutMatchLabel.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
        }
    }

    /**
     * The about text is parsed as HTML with UlTagHandler, turned into plain text, and split on the
     * marker "------->". Each piece is trimmed and blank pieces are dropped. Example: "------->A
     * ------->B" splits into "", "A " and "B", giving the items "A" and "B". When the text is null
     * or empty, no adapter is set and the list stays empty.
     */
    private void setAboutMatch() {
        Log.d(TAG, "about match = " + match.getAboutMatch());
        if(match.getAboutMatch() != null && !match.getAboutMatch().isEmpty()) {
            String itemTextStr  = Html.fromHtml(match.getAboutMatch(), null, new UlTagHandler()).toString();
            String[] itemTextArr = itemTextStr.split("------->");

            // set list
            List<BulletListItem> bulletListItems = new ArrayList<>();
            for (int i=0; i < itemTextArr.length; i++)
            {
                String item = itemTextArr[i].trim();
                if(!item.equals("")) {
                    BulletListItem bulletListItem = new BulletListItem();
                    bulletListItem.setItemText(item);
                    bulletListItems.add(bulletListItem);
                }
            }
            BulletListAdapter bulletListAdapter = new BulletListAdapter(bulletListItems, mContext);

            // A grid with one column behaves as a plain vertical list of bullets.
            GridLayoutManager grid = new GridLayoutManager(getActivity(), 1);
            grid.setOrientation(RecyclerView.VERTICAL);

            recyclerViewAboutMatch.setHasFixedSize(false);
            recyclerViewAboutMatch.setLayoutManager(grid);
            recyclerViewAboutMatch.setAdapter(bulletListAdapter);
        }
    }

    /**
     * Must be called before the fragment's view is created, since onCreateView reads match right
     * away.
     */
    public void setMatchDetails(Match match) {
        this.match = match;
    }

    public void setParticipantList(List<Participant> participantList) {
        this.participantList = participantList;
    }

    public void setScrollToParticipants(boolean scrollToParticipants) {
        this.scrollToParticipants = scrollToParticipants;
    }

    /**
     * Sends {"matchId": id} as a POST body to the participants URL. JSONException can only come
     * from building the params; it is logged and no request is sent.
     */
    private void requestParticipantList() {
        try {
                // params
                JSONObject params = new JSONObject();
                params.put("matchId", match.getMatchId());

                // 6 is the request code for the participant list
                ApiCallHandler apiCallHandler = new ApiCallHandler("POST", getResources().getString(R.string.match_participants_url), mContext, 6);
                apiCallHandler.execute(params.toString());

        } catch(JSONException jex) {
            Log.e(TAG, "setParticipantList exception = " + jex.getMessage());
            jex.printStackTrace();
        }
    }

    public List<Participant> getParticipantList() {
        return participantList;
    }

    /**
     * The getter returns the same field, so this only refreshes the local reference before the
     * adapter is built on it.
     */
    private void loadParticipantAdapter() {
        participantList = getParticipantList();

        participantAdapter = new ParticipantAdapter(participantList, mContext);
    }

    /**
     * The adapter and grid are always attached, with the column count taken from the
     * grid_column_count integer resource. The participant buttons and list change visibility only
     * when the list is non-empty; otherwise they keep their layout defaults.
     */
    private void loadParticipants() {
        // load adapter
        loadParticipantAdapter();

        // initialize
        recyclerView = view.findViewById(R.id.matchParticipants);
        recyclerView.setHasFixedSize(false);

        GridLayoutManager grid = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));
        grid.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(participantAdapter);
        // Asks the list view to redraw after the adapter and layout manager have been swapped in.
        recyclerView.invalidate();

        if(participantList.size() > 0) {
            loadParticipantsBtn.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            refreshParticipantsBtn.setVisibility(View.VISIBLE);
        }

        // Runs last, so the toggle acts on the about-match list after setAboutMatch has filled it.
        if(scrollToParticipants) {
            toggleAboutMatch();
        }
    }
}
