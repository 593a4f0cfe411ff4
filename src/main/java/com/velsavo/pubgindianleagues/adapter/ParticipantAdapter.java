/*
 * RecyclerView adapter for participants. onCreateViewHolder inflates card_participant and caches
 * its views in a ParticipantViewHolder. onBindViewHolder writes the participant's username and its
 * number, counted from 1, into those views. Each bind overwrites both text fields, so a recycled
 * holder carries no text from an earlier participant.
 */
package com.velsavo.pubgindianleagues.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.other.Participant;

import java.util.List;

/**
 * Shows participants as a numbered list, one participant card each.
 */
public class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.ParticipantViewHolder> {

   private static final String TAG = ParticipantAdapter.class.getSimpleName();

   /**
    * Held by reference. getItemCount reports its current size, and onBindViewHolder reads it by
    * position, so the RecyclerView must be notified when it changes.
    */
   List<Participant> participantList;
   Context mContext;


   public ParticipantAdapter(List<Participant> participantList, Context mContext) {
      this.participantList = participantList;
      this.mContext = mContext;
   }


   @NonNull
   @Override
   public ParticipantViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
      View view = LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.card_participant, viewGroup, false);
      return new ParticipantViewHolder(view);
   }

   @TargetApi(Build.VERSION_CODES.N)
   @Override
   public void onBindViewHolder(@NonNull ParticipantViewHolder holder, int position) {

      Participant participant = participantList.get(position);

      // Position 0 is shown as "1" and position 9 as "10"; concatenating with the empty string
      // turns the int into text.
      String participantNo = "" + (position+1);
      holder.participantNo.setText(participantNo);
      holder.participantUsername.setText(participant.getUsername());


   }

   @Override
   public int getItemCount() {
      return participantList.size();
   }

   public class ParticipantViewHolder extends RecyclerView.ViewHolder {

      public CardView cardView;
      public TextView participantNo, participantUsername;

      public ParticipantViewHolder(@NonNull View itemView) {
         super(itemView);
         cardView = itemView.findViewById(R.id.card_participant_layout);
         participantNo = itemView.findViewById(R.id.participantNo);
         participantUsername = itemView.findViewById(R.id.participantUsername);

      }

   }

}
