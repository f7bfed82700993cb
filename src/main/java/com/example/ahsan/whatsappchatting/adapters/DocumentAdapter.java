/*
 * Lists document files in a RecyclerView, giving each row the same pdf icon and showing a tick on
 * rows whose file is in the selection list. onCreateViewHolder inflates documents_items into a
 * DocumentViewHolder, and onBindViewHolder casts it back and passes it to bindDocument. Both lists
 * are the caller's own objects, so selection changes made elsewhere show once the caller notifies
 * the adapter.
 */
package com.example.ahsan.whatsappchatting.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class DocumentAdapter extends RecyclerView.Adapter {

    public ArrayList<File> files = new ArrayList<>();
    /**
     * Matched with File.equals, which compares pathnames: any File built from "/a/x.pdf" counts as
     * selected if one with that path is in this list.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();
    private Activity activity;

    public DocumentAdapter(ArrayList<File> fileArrayList, ArrayList<File> selectedFiles, Activity activity) {

        this.files = fileArrayList;
        this.selectedFiles = selectedFiles;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDocumentHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public DocumentViewHolder createDocumentHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View documentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.documents_items, parent, false);
        DocumentViewHolder documentViewHolder = new DocumentViewHolder(documentView);
        return documentViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindDocument((DocumentViewHolder) holder, position);
    }

    public void bindDocument(DocumentViewHolder holder, int position) {
        File file = files.get(position);
        holder.thumbnail.setImageResource(R.drawable.pdf);
        // The else branch matters because holders are recycled; without it a reused holder could
        // keep the tick of a selected file it showed earlier.
        if (selectedFiles.contains(files.get(position)))
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);
    }



    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView saveLabel;
        CardView cardView;
        FrameLayout container;
        ImageView selectedIcon;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.document_thumbnail);
            saveLabel = (TextView) itemView.findViewById(R.id.save_document);
            cardView =  (CardView) itemView.findViewById(R.id.card_view_picture);
            selectedIcon = (ImageView) itemView.findViewById(R.id.isSelected);
            container =(FrameLayout) itemView.findViewById(R.id.relative_layout);


        }
    }
}
