/*
 * Supplies notification entries to a ListView-style widget, one list_notification row each,
 * showing title, message and date. getView reuses convertView when the widget passes one back and
 * inflates a new row only otherwise. It then fills the row for the requested position.
 */
package com.velsavo.pubgindianleagues.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.other.NotificationListItem;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {

   private static final String TAG = NotificationListAdapter.class.getSimpleName();

   Context mContext;
   List<NotificationListItem> notificationListItems;
   private final LayoutInflater mInflater;

   public NotificationListAdapter(List<NotificationListItem> notificationListItems, Context context) {
      mContext = context;
      this.notificationListItems = notificationListItems;
      // The inflater is fetched once here from the context's system service, so the context must
      // be non-null at construction.
      mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      if (convertView == null) {
         convertView = mInflater.inflate(R.layout.list_notification, parent, false);
      }

      // Views are looked up on every call, whether the row is recycled or new, because no holder
      // is cached on the row.
      final TextView tvTitle = convertView.findViewById(R.id.title);
      final TextView tvMessage = convertView.findViewById(R.id.message);
      final TextView tvDate = convertView.findViewById(R.id.date);

      NotificationListItem notificationListItem = notificationListItems.get(position);

      tvTitle.setText(notificationListItem.getTitle());
      tvMessage.setText(notificationListItem.getMessage());
      tvDate.setText(notificationListItem.getDate());

      return convertView;
   }

   @Override
   public int getCount() {
      return notificationListItems.size();
   }

   @Override
   public Object getItem(int position) {
      return notificationListItems.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The id is just the position, so it does not follow an item if the list order changes.
      return position;
   }

}
