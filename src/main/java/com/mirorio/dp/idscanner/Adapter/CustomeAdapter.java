/*
 * Shows events as cards, each with its name and a banner image loaded through one shared Picasso
 * instance, and reports a tapped card's event name and base URL through AttachClickListener.
 * RecyclerView calls onCreateViewHolder to inflate cards_layout. It then calls onBindViewHolder to
 * fill a card from dataSet at a position, and getItemCount bounds those positions.
 */
package com.mirorio.dp.idscanner.Adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirorio.dp.idscanner.EventListActivity;
import com.mirorio.dp.idscanner.R;
import com.mirorio.dp.idscanner.model.EventResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomeAdapter extends RecyclerView.Adapter<CustomeAdapter.MyViewHolder> {

    /**
     * The list passed to the constructor is stored, not copied, so later changes to it show only
     * once the RecyclerView is told to refresh.
     */
    List<EventResponse> dataSet;
    private EventListActivity context;
    AttachClickListener attachClickListener;
    /**
     * Static, so every adapter instance shares it. Only the first bind builds it, using the
     * context of whichever adapter did that bind.
     */
    private static Picasso picasso;

    public CustomeAdapter(EventListActivity context, List<EventResponse> data,AttachClickListener attachClickListener) {
        this.dataSet = data;
        this.context = context;
        this.attachClickListener=attachClickListener;

    }

    /**
     * Looks up the name and banner views once per inflated card, so later binds reuse them without
     * another findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView event_name;
        ImageView event_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.event_name = itemView.findViewById(R.id.event_name);
            this.event_image = itemView.findViewById(R.id.event_image);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

// create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_layout, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        holder.event_name.setText(dataSet.get(listPosition).getEvent_name());
        // trim drops leading and trailing whitespace from the stored banner URL before Picasso
        // gets it.
        String url = dataSet.get(listPosition).getEvent_banner().trim();
        // One Picasso instance, built at the first bind and kept for the app, so that this
        // listener prints every failed banner load.
        if (picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    exception.printStackTrace();
                }
            });
            picasso = builder.build();
        }
        picasso.load(url).into(holder.event_image);

        // Each bind sets a new listener, replacing the one left from the card's previous position.
        // It reports the entry at the position captured when this bind ran.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachClickListener.onAttach(dataSet.get(listPosition).getEvent_name(),dataSet.get(listPosition).getEvent_base_url());
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }



    /**
     * onBindViewHolder's click listener calls this with the tapped entry's event name and base
     * URL.
     */
    public interface AttachClickListener
    {
        public void onAttach(String event_name,String baseUrl);
    }



}
