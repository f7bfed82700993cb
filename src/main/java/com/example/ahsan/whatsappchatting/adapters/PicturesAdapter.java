/*
 * Binds picture files to rows of pictures_item_view, loading each thumbnail from a file Uri and
 * toggling a tick for files present in the caller's selection list. onCreateViewHolder builds a
 * PicturesViewHolder, and onBindViewHolder casts it back and passes it with the position to
 * bindPicture. Both lists stay shared with the caller.
 */
package com.example.ahsan.whatsappchatting.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelor.core.manager.RequestManagerRetriever;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class PicturesAdapter extends RecyclerView.Adapter {

    public ArrayList<File> files = new ArrayList<>();
    public ArrayList<File> selectedFiles = new ArrayList<>();
    private Activity activity;


    public PicturesAdapter(ArrayList<File> fileArrayList, ArrayList<File> selected_Files, Activity activity) {

        this.files = fileArrayList;
        // Assigned without this. because the parameter is named selected_Files and so does not
        // shadow the field.
        selectedFiles = selected_Files;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicturesHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public PicturesViewHolder createPicturesHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_item_view, parent, false);
        PicturesViewHolder picturesViewHolder = new PicturesViewHolder(view);
        return picturesViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindPicture((PicturesViewHolder) holder, position);
    }

    public void bindPicture(PicturesViewHolder holder, int position) {

        File file = files.get(position);

        RequestManagerRetriever.get().get(activity)
                .load(Uri.fromFile(new File(file.getAbsolutePath())))
                .into(holder.thumbnail);

        // Reset on every bind so recycled holders show the tick only for selected files;
        // File.equals compares pathnames.
        if (selectedFiles.contains(files.get(position))) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else
            holder.selectedIcon.setVisibility(View.GONE);

    }


    /**
     * Holds only three views; the tick comes from the isSelected id, so pictures_item_view must
     * define it or selectedIcon is null and binding throws.
     */
    public class PicturesViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView saveLabel;
        ImageView selectedIcon;

        public PicturesViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.pictures_thumbnail);
            saveLabel = (TextView) itemView.findViewById(R.id.save_picture);
            selectedIcon = (ImageView) itemView.findViewById(R.id.isSelected);

        }
    }


}
