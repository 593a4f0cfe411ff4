/*
 * Supplies transaction entries to a ListView-style widget using list_row rows. getView reuses a
 * passed-back row or inflates a new one. It then writes the title, a points line and the
 * description, and turns the thumbnail into a credit or debit badge based on the entry's type.
 */
package com.velsavo.pubgindianleagues.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.other.TransactionListItem;

import java.util.List;

public class TransactionListAdapter extends BaseAdapter {

   private static final String TAG = TransactionListAdapter.class.getSimpleName();

   Context mContext;
   List<TransactionListItem> transactionListItems;
   private final LayoutInflater mInflater;

   public TransactionListAdapter(List<TransactionListItem> transactionListItems, Context context) {
      mContext = context;
      this.transactionListItems = transactionListItems;
      // The inflater is taken from the context once, at construction, so the context must be
      // non-null here.
      mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      if (convertView == null) {
         convertView = mInflater.inflate(R.layout.list_row, parent, false);
      }
      final TextView tvThumbnail = convertView.findViewById(R.id.thumbnail);
      final TextView tvTitle = convertView.findViewById(R.id.title);
      final TextView tvSubtitle = convertView.findViewById(R.id.subTitle);
      final TextView tvDescription = convertView.findViewById(R.id.description);

      TransactionListItem listItem = transactionListItems.get(position);

      tvTitle.setText(listItem.getTitle());
      // The subtitle gets a "Points: " prefix, so a subtitle of 50 reads "Points: 50".
      tvSubtitle.setText("Points: " + listItem.getSubTitle());
      tvDescription.setText(listItem.getDescription());

      // Only an exact, case-sensitive "credit" gets the green CR badge. Any other type, such as
      // "debit" or "Credit", gets the red DR badge. Both branches set colour and text, so a
      // recycled row never keeps its old badge.
      if(listItem.getType().equals("credit")) {
         tvThumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.colorGreen));
         tvThumbnail.setText("CR");
      }
      else {
         tvThumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.colorRedLight));
         tvThumbnail.setText("DR");
      }

      return convertView;
   }

   @Override
   public int getCount() {
      return transactionListItems.size();
   }

   @Override
   public Object getItem(int position) {
      return transactionListItems.get(position);
   }

   @Override
   public long getItemId(int position) {
      // Ids are positions, so they do not stay with a transaction when the list order changes.
      return position;
   }
}
