/*
 * Shows a list of SortModel in a ListView, one code-built row per client, with a letter header on
 * the first row of each letter group. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag, and decides on the header by comparing the row's position with
 * getPositionForSection. That method scans the current list for the first row whose sort letter,
 * upper-cased, matches. updateListView swaps in another list, which every later lookup then reads.
 */
package zalnerex.com.show.view.contact;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The client list of the A-Z screen, for a ListView. Each row shows the client's name; the first
 * row of each letter also shows that letter as a section header. The rows are built in code.
 */
public class MyClientAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final, because updateListView replaces it.
     */
    private List<SortModel> list;

    public MyClientAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows another list, for example the search result, and redraws.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the ListView stays empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of whatever list is current.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; the new row's TextViews are kept
        // in its tag so later reuse needs no lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createRow(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        // For example, with letters A, A, B the sections are 65, 65, 66: position 0 and position 2
        // are the first of their section and get a header, position 1 does not.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            // Both branches must set the visibility, since a recycled row keeps whatever the last
            // use left.
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(model.getName());
        return convertView;
    }

    /**
     * @return the first position whose sort letter is the given character, or -1 if none
     */
    public int getPositionForSection(int section) {
        // A linear scan on every call. In an unsorted list, a letter gets its header only at its
        // first row.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.length() > 0
                    && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        // A row with empty or missing letters has section -1, which no character matches, so it
        // never shows a header.
        return -1;
    }

    private int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        return letters == null || letters.length() == 0 ? -1 : Character.toUpperCase(letters.charAt(0));
    }

    private View createRow(ViewHolder holder) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // The row goes straight into a ListView, so it needs AbsListView layout params.
        row.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.tvLetter = new TextView(context);
        holder.tvLetter.setBackgroundColor(Color.parseColor("#F2F2F2"));
        holder.tvLetter.setTextColor(Color.parseColor("#999999"));
        holder.tvLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        holder.tvLetter.setPadding(dp(15), dp(4), dp(15), dp(4));
        row.addView(holder.tvLetter, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.tvName = new TextView(context);
        holder.tvName.setTextColor(Color.parseColor("#333333"));
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        holder.tvName.setGravity(Gravity.CENTER_VERTICAL);
        holder.tvName.setSingleLine(true);
        holder.tvName.setPadding(dp(15), 0, dp(15), 0);
        // The name line has a fixed height of 48dp; the header line wraps its text.
        row.addView(holder.tvName, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return row;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 15dp at density 1.5 is 22.5 + 0.5, giving 23.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
