package com.kk.plan;

/**
 * Placeholder, so that the app compiles whole; issue 13 writes this class.
 */
public class GridViewAdapter extends android.widget.BaseAdapter {
    public GridViewAdapter(android.content.Context context, java.util.List<String> list) {
    }

    public int getCount() {
        return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        return null;
    }
}
