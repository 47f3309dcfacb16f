/*
 * Adapter that inflates age_item for each string in the list and shows the string in tv_age. The
 * list is held rather than copied, so the caller must notify the adapter after changing it.
 */
package com.kk.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kk.modmodo.R;

import java.util.ArrayList;

/**
 * Items of the AutoLocateHorizontalView grade picker: one text per entry.
 */
public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<String> list;

    public AgeAdapter(Context context, ArrayList<String> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new ViewHolder(mInflater.inflate(R.layout.age_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_age.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_age;

        ViewHolder(View itemView) {
            super(itemView);
            // The TextView is found once per holder and reused on every bind.
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
        }
    }
}
