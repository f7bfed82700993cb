/*
 * Fills a RecyclerView of image files, each row showing a centre-cropped thumbnail loaded from the
 * file path and a tick when the file is also in the selection list. createImagesHolder inflates
 * images_items, and onBindViewHolder casts the resulting ImagesViewHolder back before bindImage
 * fills it. The adapter keeps the caller's two lists rather than copies, so the caller owns them
 * and must notify the adapter after changing either.
 */
package com.example.ahsan.whatsappchatting.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrelor.core.manager.RequestManagerRetriever;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class ImagesAdapter extends RecyclerView.Adapter {

    public ArrayList<File> files = new ArrayList<>();
    public ArrayList<File> selectedFiles = new ArrayList<>();
    private Activity activity;

    public ImagesAdapter(ArrayList<File> fileArrayList, ArrayList<File> selectedFiles, Activity activity) {
        this.files = fileArrayList;
        this.selectedFiles = selectedFiles;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImagesHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * viewType is unused since every row is built from the same layout, which is why the cast in
     * onBindViewHolder cannot fail.
     */
    public ImagesViewHolder createImagesHolder(ViewGroup parent, int viewType) {

        View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_items, parent, false);
        ImagesViewHolder imagesViewHolder = new ImagesViewHolder(imageView);
        return imagesViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindImage((ImagesViewHolder) holder, position);
    }

    public void bindImage(ImagesViewHolder holder, int position) {
        File file = files.get(position);
        RequestManagerRetriever.get().get(activity)
                .load(file.getAbsolutePath())
                .skipMemoryCache(false)
                .centerCrop()
                .into(holder.thumbnail);
        // Selection is checked against the caller's list on every bind, so a tick only changes
        // after the row is rebound; the else branch clears ticks left on recycled holders.
        if (selectedFiles.contains(files.get(position)))
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);


    }

    public class ImagesViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView saveLabel;
        CardView cardView;
        ImageView selectedIcon;
        RelativeLayout container;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.images_thumbnail);
            saveLabel = (TextView) itemView.findViewById(R.id.images_save);
            cardView = (CardView) itemView.findViewById(R.id.images_cardview);
            // Unlike the holders that cast it to FrameLayout, container here is cast to
            // RelativeLayout, so relative_layout in images_items must be that type.
            container = (RelativeLayout) itemView.findViewById(R.id.relative_layout);
            selectedIcon = (ImageView) itemView.findViewById(R.id.isSelected);

        }
    }
}
