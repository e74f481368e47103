/*
 * Binds each ShortenResult to a row that shows the long link and, once the result is done, its
 * short link or an error label. The adapter keeps the caller's list without copying it, so the
 * caller changes an entry and calls notifyItemChanged for that position to redraw it.
 */
package com.kizitonwose.urlmanager.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.model.ShortenResult;

import java.util.List;

/**
 * Shows the caller's list as it is, so the caller changes an entry and notifies the position.
 */
public class ResultAdapter2 extends RecyclerView.Adapter<ResultAdapter2.ViewHolder> {

    private final List<ShortenResult> results;

    public ResultAdapter2(List<ShortenResult> results) {
        this.results = results;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_shorten_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShortenResult result = results.get(position);
        holder.longLink.setText(result.getLongUrl());
        // The progress view and the short-link text are always shown opposite each other: progress
        // while pending, text after.
        holder.shortLink.setVisibility(result.isPending() ? View.GONE : View.VISIBLE);
        holder.progress.setVisibility(result.isPending() ? View.VISIBLE : View.GONE);
        if (result.isSuccessful()) {
            holder.shortLink.setText(result.getShortUrl());
        } else if (!result.isPending()) {
            holder.shortLink.setText(holder.itemView.getContext().getString(R.string.error).toLowerCase());
            holder.shortLink.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.material_red_400));
        }
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView longLink, shortLink;
        final View progress;

        ViewHolder(View itemView) {
            super(itemView);
            longLink = (TextView) itemView.findViewById(R.id.longLink);
            shortLink = (TextView) itemView.findViewById(R.id.shortLink);
            progress = itemView.findViewById(R.id.shortLinkAnim);
        }
    }
}
