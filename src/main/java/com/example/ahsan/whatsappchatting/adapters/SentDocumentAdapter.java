/*
 * Shows sent document files as rows from documents_sent_items, each with the same pdf icon and a
 * tick when the file is in the selection list. createSentDocumentHolder builds the
 * SentDocumentViewHolder that onBindViewHolder later casts and passes to bindSentDocument. The two
 * lists are the caller's instances, so the caller changes the selection and then notifies the
 * adapter.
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

public class SentDocumentAdapter extends RecyclerView.Adapter {

    public ArrayList<File> files = new ArrayList<>();
    public ArrayList<File> selectedFiles = new ArrayList<>();
    private Activity activity;

    public SentDocumentAdapter(ArrayList<File> fileArrayList, ArrayList<File> selectedFiles, Activity activity) {
        this.files = fileArrayList;
        this.selectedFiles = selectedFiles;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSentDocumentHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public SentDocumentViewHolder createSentDocumentHolder(ViewGroup parent, int viewType) {

        View sentDocumentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.documents_sent_items, parent, false);
        SentDocumentViewHolder sentDocumentViewHolder = new SentDocumentViewHolder(sentDocumentView);
        return sentDocumentViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindSentDocument((SentDocumentViewHolder) holder, position);
    }

    public void bindSentDocument(SentDocumentViewHolder holder, int position) {
        // The icon is fixed, so nothing about the file is read beyond the selection check below.
        holder.thumbnail.setImageResource(R.drawable.pdf);
        // files.get(position) still requires position below files.size(); contains uses
        // File.equals, so a File with the same pathname as a selected entry is ticked.
        if (selectedFiles.contains(files.get(position)))
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);


    }


    public class SentDocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView saveLabel;
        CardView cardView;
        ImageView selectedIcon;
        FrameLayout container;

        /**
         * The tick view is looked up by isSelected and the thumbnail by sent_document_thumbnail; a
         * missing id leaves the field null and binding then throws.
         */
        public SentDocumentViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.sent_document_thumbnail);
            saveLabel = (TextView) itemView.findViewById(R.id.sent_save_document);
            cardView = (CardView) itemView.findViewById(R.id.document_cardview);
            container = (FrameLayout) itemView.findViewById(R.id.relative_layout);
            selectedIcon=(ImageView) itemView.findViewById(R.id.isSelected);


        }
    }
}
