/*
 * Lists sent video files in rows of video_sent_items, loading each thumbnail from a file Uri and
 * ticking rows whose file is in the selection list. onCreateViewHolder returns a
 * SentVideoViewHolder from createSentVideoHolder, and onBindViewHolder casts it back for
 * bindSentVideo. The files and selectedFiles passed in are kept by reference, so the caller owns
 * both.
 */
package com.example.ahsan.whatsappchatting.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelor.core.manager.RequestManagerRetriever;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class SentVideosAdapter extends RecyclerView.Adapter {

    public ArrayList<File> files = new ArrayList<>();
    public ArrayList<File> selectedFiles = new ArrayList<>();
    private Activity activity;
    private static String SENT_VIDEOS_PATH="/storage/emulated/0/WA Status Saver/Status Videos/";
    /**
     * The parameters shadow the fields, so the this. prefix is what stores them; without it each
     * parameter would be assigned to itself and the fields would keep their initial empty lists.
     */
    public SentVideosAdapter(ArrayList<File> files, ArrayList<File>selectedFiles, Activity activity) {

        this.files = files;
        this.selectedFiles=selectedFiles;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSentVideoHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public SentVideoViewHolder createSentVideoHolder(ViewGroup parent, int viewType) {
        View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_sent_items, parent, false);
        SentVideoViewHolder viewHolder = new SentVideoViewHolder(videoView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSentVideo((SentVideoViewHolder) holder, position);
    }

    public void bindSentVideo(SentVideoViewHolder holder, int position) {

        File file = files.get(position);
        // new File(file.getAbsolutePath()) yields a File with the absolute path, which
        // Uri.fromFile turns into a file Uri; no centerCrop is requested here.
        RequestManagerRetriever.get().get(activity)
                .load(Uri.fromFile(new File(file.getAbsolutePath())))
                .into(holder.thumbnail);

        // Ticks only files that File.equals finds by pathname in the shared selection; the GONE
        // branch resets recycled holders.
        if (selectedFiles.contains(files.get(position)))
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);
    }

    public class SentVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView saveLabel;
        CardView cardView;
        ImageView selectedIcon;
        FrameLayout container;


        public SentVideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.sent_video_thumbnail);
            saveLabel = (TextView) itemView.findViewById(R.id.sent_save_video);
            cardView = (CardView) itemView.findViewById(R.id.sent_video_cardview);
            container = (FrameLayout) itemView.findViewById(R.id.relative_layout);
            // The tick id here is is_video_Selected, not isSelected as in most other holders, so
            // video_sent_items must define that id.
            selectedIcon = (ImageView) itemView.findViewById(R.id.is_video_Selected);
        }
    }
}
