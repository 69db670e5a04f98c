/*
 * Adapter that lists country entries with a case-insensitive substring filter. It keeps two
 * private lists: originalList, a full copy searched by every filter pass, and countryList, the
 * rows getView currently draws. Each filter result replaces countryList and refills the
 * ArrayAdapter's own list with clear/add, so getCount and the drawn rows agree. Rows are inflated
 * from R.layout.adapter and reuse a ViewHolder stored in the view's tag.
 */
package com.ralbedex.apps.qibla.direction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

class DialogPopupAdapter extends ArrayAdapter<BookData> {

    /**
     * Rows getView reads by position; it must stay the same length as the base adapter's list,
     * which publishResults keeps in step.
     */
    private ArrayList<BookData> countryList;
    Context context;

    /**
     * A copy taken at construction and never changed. Because filtering always starts from it,
     * narrowing and then widening the query brings rows back.
     */
    private ArrayList<BookData> originalList;
    private CountryFilter filter;

    public DialogPopupAdapter(Context context, int textViewResourceId,
                              ArrayList<BookData> countryList) {
        super(context, textViewResourceId, countryList);
        this.context = context;
        this.countryList = new ArrayList<BookData>();
        this.countryList.addAll(countryList);
        this.originalList = new ArrayList<BookData>();
        this.originalList.addAll(countryList);
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created on first use and reused for every later query.
        if (filter == null) {
            filter = new CountryFilter();
        }
        return filter;
    }

    private class CountryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both sides makes the match case-insensitive: the query "AN" matches
            // "France" and "Andorra".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<BookData> filteredItems = new ArrayList<BookData>();
                int l = originalList.size();
                for (int i = 0; i < l; i++) {
                    BookData country = originalList.get(i);
                    if (country.BookName.toLowerCase().contains(constraint))
                        filteredItems.add(country);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // An empty query yields originalList itself, so all countries show again.
                synchronized (this) {
                    result.values = originalList;
                    result.count = originalList.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // countryList is swapped first so getView draws the new rows. clear() and add() then
            // rebuild the base adapter's list, which its getCount uses, to match.
            countryList = (ArrayList<BookData>) results.values;
            notifyDataSetChanged();
            clear();
            int l = countryList.size();
            for (int i = 0; i < l; i++)
                add(countryList.get(i));
            notifyDataSetInvalidated();
        }
    }

    private class ViewHolder {
        TextView textView1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;

        // The typeface is loaded from the assets on every getView call, including for recycled
        // rows.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "RobotoCondensed-Light.ttf");
        // A new row is inflated only when there is no view to recycle; recycled views carry their
        // holder in the tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.adapter, null);

            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookData country = countryList.get(position);
        holder.textView1.setTypeface(tf);
        // setTextSize(float) interprets 25 as scaled pixels (sp).
        holder.textView1.setTextSize(25);
        holder.textView1.setText(country.BookName);
        holder.textView1.setTextColor(Color.BLACK);
        return convertView;
    }
}
