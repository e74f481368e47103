/*
 * RecyclerView adapter over ResolveInfo entries followed by two marker rows. Every position is
 * classified by its distance from the end: the last row is back, the one before it is show all,
 * and every earlier row is an app drawn with its icon and label from the PackageManager. Tapping
 * an app opens a copy of the view intent aimed at that app's activity. Taps on the two marker rows
 * go to the AdapterEventListener, and onMoreResults receives the adapter so the caller can change
 * items or preferExtraResolves and notify it.
 */
package com.kizitonwose.urlmanager.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kizitonwose.urlmanager.R;

import java.util.List;

/**
 * The apps that can open a link. The list ends with two blank entries: a "show all" row, shown only
 * while preferExtraResolves is set, and a "back" row. A list handed in without them gets them here.
 */
public class ResolveInfoAdapter extends RecyclerView.Adapter<ResolveInfoAdapter.ViewHolder> {

    /**
     * Receives only the two marker-row taps; app taps never reach it.
     */
    public interface AdapterEventListener {
        void onReturnSelected();

        void onMoreResults(ResolveInfoAdapter adapter);
    }

    /**
     * Implemented by the screen that shows the list; the adapter opens the chosen app itself.
     */
    public interface AdapterSelectionListener {
    }

    /**
     * Public and mutable; any list put here must end with the two marker rows, because every
     * position test counts from its end.
     */
    public List<ResolveInfo> items;
    public boolean preferExtraResolves;
    private final PackageManager packageManager;
    private final Intent viewIntent;
    private final AdapterEventListener eventListener;

    public ResolveInfoAdapter(List<ResolveInfo> items, PackageManager packageManager, Intent viewIntent,
                              AdapterEventListener eventListener, AdapterSelectionListener selectionListener,
                              boolean preferExtraResolves) {
        // These rows are appended to the caller's own list, so that list grows by two, and a list
        // that cannot grow throws here.
        items.add(new ResolveInfo());
        items.add(new ResolveInfo());
        this.items = items;
        this.packageManager = packageManager;
        this.viewIntent = viewIntent;
        this.eventListener = eventListener;
        this.preferExtraResolves = preferExtraResolves;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.open_with_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // With 5 items, position 3 is the show-all row, hidden while preferExtraResolves is false.
        boolean hidden = position == items.size() - 2 && !preferExtraResolves;
        // The size is set to zero as well as GONE so that the row takes no space; other rows go
        // back to wrap_content because holders are reused.
        params.width = hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (position == items.size() - 1) {
            holder.icon.setImageResource(R.drawable.ic_arrow_right);
            holder.title.setText(R.string.return_label);
        } else if (position == items.size() - 2) {
            holder.icon.setImageResource(R.drawable.ic_launch);
            holder.title.setText(R.string.show_all);
        } else {
            // Only rows before the two marker rows reach here, so each one is a real ResolveInfo.
            ResolveInfo info = items.get(position);
            holder.icon.setImageDrawable(info.loadIcon(packageManager));
            holder.title.setText(info.loadLabel(packageManager));
        }
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While the holder is being removed the position is NO_POSITION, and that tap does
            // nothing.
            int position = getAdapterPosition();
            if (position == items.size() - 1) {
                eventListener.onReturnSelected();
            } else if (position == items.size() - 2) {
                eventListener.onMoreResults(ResolveInfoAdapter.this);
            } else if (position != RecyclerView.NO_POSITION) {
                ResolveInfo info = items.get(position);
                // The copy keeps the action, data and extras of viewIntent, and setClassName sends
                // it to this one app instead of a chooser.
                Intent intent = new Intent(viewIntent)
                        .setClassName(info.activityInfo.packageName, info.activityInfo.name);
                v.getContext().startActivity(intent);
            }
        }
    }
}
