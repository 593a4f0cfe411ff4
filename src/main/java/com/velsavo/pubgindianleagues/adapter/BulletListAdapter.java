/*
 * Shows a list of text items in a RecyclerView as numbered cards, one card_list layout per item.
 * onCreateViewHolder inflates a card, and its holder looks up the number and text views once.
 * onBindViewHolder then fills those views for whatever position the RecyclerView asks for, so a
 * recycled card is simply overwritten.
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
import com.velsavo.pubgindianleagues.other.BulletListItem;

import java.util.List;

public class BulletListAdapter extends RecyclerView.Adapter<BulletListAdapter.BulletListViewHolder> {

   private static final String TAG = BulletListAdapter.class.getSimpleName();

   /**
    * Kept by reference, not copied. getItemCount reads this list's current size, and edits the
    * caller makes to it appear only after the RecyclerView is told of them.
    */
   List<BulletListItem> bulletedList;
   Context mContext;


   public BulletListAdapter(List<BulletListItem> bulletedList, Context mContext) {
      this.bulletedList = bulletedList;
      this.mContext = mContext;
   }


   @NonNull
   @Override
   public BulletListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
      View view = LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.card_list, viewGroup, false);
      return new BulletListViewHolder(view);
   }

   @TargetApi(Build.VERSION_CODES.N)
   @Override
   public void onBindViewHolder(@NonNull BulletListViewHolder holder, int position) {

      BulletListItem item = bulletedList.get(position);

      // Numbers start at 1, so position 0 shows "1" and position 4 shows "5". The string
      // concatenation turns the int into text.
      String itemNo = "" + (position+1);
      holder.itemNo.setText(itemNo);
      holder.itemText.setText(item.getItemText());


   }

   @Override
   public int getItemCount() {
      return bulletedList.size();
   }

   public class BulletListViewHolder extends RecyclerView.ViewHolder {

      public CardView cardView;
      public TextView itemNo, itemText;

      public BulletListViewHolder(@NonNull View itemView) {
         super(itemView);
         cardView = itemView.findViewById(R.id.card_list_layout);
         itemNo = itemView.findViewById(R.id.itemNo);
         itemText = itemView.findViewById(R.id.itemText);

      }

   }

}
