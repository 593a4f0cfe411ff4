/*
 * Binds match records to card_match cards in a RecyclerView, switching each card between a join
 * panel, a results table or neither, according to the match status. The caller sets two optional
 * listeners after construction. Taps on the card and on the join button are forwarded to them with
 * the bound Match, and are dropped while a listener is null. The spectate and watch buttons
 * instead open the match's YouTube link through openYoutubeLink, which uses the context passed to
 * the constructor. Because holders are recycled, every bind sets text, visibility and click
 * handlers again.
 */
package com.velsavo.pubgindianleagues.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.helper.OnJoinClickListener;
import com.velsavo.pubgindianleagues.helper.OnMatchItemClickListener;
import com.velsavo.pubgindianleagues.other.Match;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchAdapterViewHolder> {

    private static final String TAG = MatchAdapter.class.getSimpleName();
    List<Match> matchList;
    Context mContext;
    /**
     * Both listeners may stay null. The click handlers read these fields at tap time, so a
     * listener set after binding still takes effect on the next tap.
     */
    OnMatchItemClickListener matchItemClickListener;
    OnJoinClickListener joinClickListener;

    public MatchAdapter(List<Match> matchList, Context mContext) {
        this.matchList = matchList;
        this.mContext = mContext;
    }

    public void setMatchListener(OnMatchItemClickListener matchItemClickListener) {
        this.matchItemClickListener = matchItemClickListener;
    }

    public void setJoinClickListener(OnJoinClickListener joinClickListener) {
        this.joinClickListener = joinClickListener;
    }

    @NonNull
    @Override
    public MatchAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup
                                                             viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_match, viewGroup, false);
        return new MatchAdapterViewHolder(view);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull MatchAdapterViewHolder
                                             holder, int position) {

        final Match match = matchList.get(position);

        // An empty image URL hides the image view entirely. Visibility is set in both branches
        // because a recycled card may have been hidden or shown by the match it held before.
        if (!match.getImageUrlListing().isEmpty()) {
            holder.cardImage.setVisibility(View.VISIBLE);
            Picasso.get().load(match.getImageUrlListing()).into(holder.cardImage);
        } else {
            holder.cardImage.setVisibility(View.GONE);
        }

        holder.cardTitle.setText(match.getMatchTitle());

        holder.cardMatchDate.setText(match.getMatchDate());
        holder.cardMatchTime.setText(match.getMatchTime());
        // Each amount is shown as the rupee symbol from resources, a space, then the raw value, so
        // a winning price of 500 reads as the symbol followed by " 500".
        holder.cardMatchWinPrice.setText(mContext.getString(R.string.rupee_symbol)
                + " " + match.getWinningPrice());
        holder.cardMatchPerKill.setText(mContext.getString(R.string.rupee_symbol)
                + " " + match.getPerKillPrice());
        holder.cardMatchEntryFee.setText(mContext.getString(R.string.rupee_symbol)
                + " " + match.getEntryFee());


        holder.cardMatchType.setText(match.getMatchType());
        holder.cardMatchMap.setText(match.getMap());

        Log.e(TAG, "match details = " + match.objToJson().toString());

        // The status is lowercased before comparing, so "Upcoming" and "UPCOMING" also take this
        // branch. Only upcoming matches show the seat text, the progress bar and the join
        // controls.
        if(match.getMatchStatus().toLowerCase().equals("upcoming")){
            int totalSeats = match.getTotalSeats();
            int seatsLeft = match.getSeatsLeft();
            int seatsFilled = totalSeats - seatsLeft;
            // The percent is truncated toward zero. With 100 seats and 70 left, 30 are filled and
            // the value is 30. With 3 seats and 1 left, it is 66, not 67.
            int filledPercent = (int) (100 * ((double) seatsFilled / (double) totalSeats));

            String seatsRemainStr = "Only " + seatsLeft + " Spots Left. Hurry!!";
            String seatsFilledStr = seatsFilled + "/" + totalSeats;
            // Traced choice of message: 0 left gives the no-spots text, and all seats left gives
            // the general availability text. Otherwise, under 50% filled shows the plain count, so
            // 70 of 100 left reads "70 Spots Left. Hurry!!". At 50% or more the "Only" text stays,
            // so 20 of 100 left reads "Only 20 Spots Left. Hurry!!".
            if(seatsLeft == 0)
                seatsRemainStr = "No Spots Available!";
            else if(seatsLeft == totalSeats)
                seatsRemainStr = "Spots Available. Hurry!!";
            else {
                if(filledPercent < 50)
                    seatsRemainStr = seatsLeft + " Spots Left. Hurry!!";
            }
            holder.cardSeatsRemain.setText(seatsRemainStr);
            holder.cardSeatsStatus.setText(seatsFilledStr);
            // Having joined takes priority over a full match: a joined user sees the joined label
            // even when no seats remain. The join button shows only when neither case holds. The
            // flag is a string compared exactly with "true", so any other value, including "True",
            // counts as not joined.
            if(match.getHasJoined().equals("true")) {
                holder.btnJoin.setVisibility(View.GONE);
                holder.txtMatchFull.setVisibility(View.VISIBLE);
                holder.txtMatchFull.setText(R.string.joined);
            }
            else if(seatsLeft <= 0) {
                holder.btnJoin.setVisibility(View.GONE);
                holder.txtMatchFull.setVisibility(View.VISIBLE);
                holder.txtMatchFull.setText(R.string.match_full);
            }
            else {
                holder.btnJoin.setVisibility(View.VISIBLE);
                holder.txtMatchFull.setVisibility(View.GONE);
            }
            holder.btnSpectate.setVisibility(View.GONE);
            holder.forResultTableLayout.setVisibility(View.GONE);
            holder.joinWithProgressBarLayout.setVisibility(View.VISIBLE);
            holder.setProgressBarValue(filledPercent);
        }
        else if(match.getMatchStatus().toLowerCase().equals("ongoing")) {
            // Ongoing matches hide the join panel, the results table and the spectate button.
            holder.joinWithProgressBarLayout.setVisibility(View.GONE);
            holder.forResultTableLayout.setVisibility(View.GONE);
            holder.btnSpectate.setVisibility(View.GONE);
        }
        else if(match.getMatchStatus().toLowerCase().equals("finished")
                || match.getMatchStatus().toLowerCase().equals("participated")
                || match.getMatchStatus().toLowerCase().equals("result")) {
            // Three distinct statuses (finished, participated and result) all lead to the same
            // results view.
            holder.joinWithProgressBarLayout.setVisibility(View.GONE);
            holder.btnSpectate.setVisibility(View.GONE);
            holder.forResultTableLayout.setVisibility(View.VISIBLE);
        }
        // This runs for every status, so a recycled holder never keeps an earlier match's text.
        if(match.getHasJoined().equals("true")) {
            holder.forResultNotJoined.setText(R.string.joined);
        } else {
            holder.forResultNotJoined.setText(R.string.not_joined);
        }

        // Click handlers are reassigned on every bind, replacing the earlier ones, so each
        // recycled card's buttons act on the match captured here rather than on a previous one.
        holder.btnSpectate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open youtube page
                openYoutubeLink(match.getYoutubeLink());
            }
        });

        holder.btnForResultWatchMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open youtube page
                openYoutubeLink(match.getYoutubeLink());
            }
        });

        // A tap on the card forwards the whole Match to the item listener, if one has been set.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(matchItemClickListener != null) {
                    Log.d(TAG, "match details = " + match.objToJson().toString());
                    matchItemClickListener.onMatchClick(match);
                }
            }
        });

        holder.btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(joinClickListener != null)
                    joinClickListener.onJoinClick(match);
            }
        });

    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }

    /**
     * Holds the card's view references, looked up once per inflated card so that each bind only
     * sets values.
     */
    public class MatchAdapterViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView cardImage;
        public TextView cardTitle, cardMatchDate, cardMatchTime,
                cardMatchWinPrice, cardMatchPerKill, cardMatchEntryFee,
                cardMatchType, cardMatchMap,
                cardSeatsRemain, cardSeatsStatus, txtMatchFull, forResultNotJoined;
        public Button btnJoin, btnSpectate, btnForResultWatchMatch;
        public TableLayout forResultTableLayout;
        public LinearLayout joinWithProgressBarLayout;

        ProgressBar progressBar;

        public MatchAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_match_layout);
            cardImage = itemView.findViewById(R.id.card_view_image);
            cardTitle = itemView.findViewById(R.id.card_view_title);
            cardMatchDate = itemView.findViewById(R.id.card_match_date);
            cardMatchTime = itemView.findViewById(R.id.card_match_time);
            cardMatchWinPrice = itemView.findViewById(R.id.card_match_win_prize);
            cardMatchPerKill = itemView.findViewById(R.id.card_match_per_kill);
            cardMatchEntryFee = itemView.findViewById(R.id.card_match_entry_fee);
            cardMatchType = itemView.findViewById(R.id.card_match_type);
            cardMatchMap = itemView.findViewById(R.id.card_match_map);
            cardSeatsRemain = itemView.findViewById(R.id.seats_remain);
            cardSeatsStatus = itemView.findViewById(R.id.seats_status);
            forResultNotJoined = itemView.findViewById(R.id.forResultNotJoined);
            txtMatchFull = itemView.findViewById(R.id.txtMatchFull);
            btnJoin = itemView.findViewById(R.id.btnJoin);
            btnSpectate = itemView.findViewById(R.id.btnSpectate);
            btnForResultWatchMatch = itemView.findViewById(R.id.btnForResultWatchMatch);

            forResultTableLayout = itemView.findViewById(R.id.forResult);
            joinWithProgressBarLayout = itemView.findViewById(R.id.joinWithProgressBarLayout);
            progressBar = itemView.findViewById(R.id.progress_view);

        }

        /**
         * Receives the truncated fill percent computed in onBindViewHolder.
         */
        public void setProgressBarValue(int value) {
            progressBar.setProgress(value);
        }

    }

    /**
     * Shows a long toast when the link is null or empty. Otherwise it hands the URL to an app that
     * can view it, through an ACTION_VIEW intent started from the adapter's context.
     */
    private void openYoutubeLink(String link) {
        if(link == null || link.isEmpty())
            Toast.makeText(mContext, R.string.no_youtube_link, Toast.LENGTH_LONG).show();
        else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            mContext.startActivity(intent);
        }
    }
}
