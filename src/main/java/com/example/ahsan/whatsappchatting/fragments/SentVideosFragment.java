/*
 * Lists the files directly inside WhatsApp's sent-videos folder as a two-column grid and lets the
 * user pick several of them to share or delete. A long press, or the Select menu item, turns on
 * selection mode and starts a contextual action mode. After that, taps toggle files in
 * selectedFiles, and the action bar title shows how many are picked. The grid list, the selection
 * and the action mode are shared state, and refreshAdapter pushes every change to the adapter.
 * Ending the action mode, whether by share, delete, cancel or the user closing it, empties the
 * selection and leaves selection mode.
 */
package com.example.ahsan.whatsappchatting.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.example.ahsan.whatsappchatting.GridSpacingItemDecoration;
import com.example.ahsan.whatsappchatting.RecyclerItemClickListener;
import com.example.ahsan.whatsappchatting.ShareHelper;
import com.example.ahsan.whatsappchatting.adapters.SentVideosAdapter;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class SentVideosFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Grid contents in adapter order; touch positions index into this list, and a confirmed delete
     * removes entries from it.
     */
    ArrayList<File> files;
    SentVideosAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Picked files. Selection start and onDestroyActionMode replace this with a new list, so
     * refreshAdapter must hand the adapter the current reference.
     */
    ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares it; null means no contextual bar is
     * showing, and toggleSelection then does nothing.
     */
    public static ActionMode actionMode;
    /**
     * Set by the first long press or Select or Select all, and cleared only in
     * onDestroyActionMode; plain taps toggle items only while it is true.
     */
    boolean selectionMode = false;
    ShareHelper fileSharer;
    Menu menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.videos_sent, container, false);
        setHasOptionsMenu(true);
        fileSharer = new ShareHelper(getActivity());
        recyclerView = (RecyclerView) v.findViewById(R.id.sent_videos_recyclerview);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Must equal the 2 columns given to the GridLayoutManager, so the spacing decoration lays
        // out gaps for the same number of columns.
        int spanCount = 2;
        int spacing = getResources().getDimensionPixelSize(R.dimen.photos_list_spacing);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, spanCount));
        loadFiles(new File("/storage/emulated/0/WhatsApp/Media/WhatsApp Video/Sent"));
        // loadFiles also stores the list it returns in files, so the adapter and this fragment
        // start from the same list object and positions mean the same file in both.
        adapter = new SentVideosAdapter(loadFiles(new File("/storage/emulated/0/WhatsApp/Media/WhatsApp Video/Sent")), selectedFiles, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside selection mode a tap changes nothing here.
                if (selectionMode) {
                    toggleSelection(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The first long press starts a fresh selection and, unless a bar is already
                // showing, the action mode; the pressed item is then toggled below, so it becomes
                // the first pick.
                if (selectionMode == false) {
                    selectedFiles = new ArrayList<File>();
                    selectionMode = true;
                    if (actionMode == null) {
                        actionMode = getActivity().startActionMode(actionModeCallback);
                    }
                }
                toggleSelection(position);
            }
        }));
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.common_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                // The home item simply goes back.
                getActivity().onBackPressed();
                break;
            case R.id.select:
                // Select starts selection mode with nothing picked; the title stays unset until
                // the first toggle.
                if (selectionMode == false) {
                    selectedFiles = new ArrayList<File>();
                    selectionMode = true;
                    if (actionMode == null) {
                        actionMode = getActivity().startActionMode(actionModeCallback);
                    }
                }
                break;
            case R.id.select_all:
                // Picks every listed file. For example, with 5 files updateTitle sets the title to
                // "5". updateTitle needs actionMode, so it is started first.
                selectedFiles.clear();
                selectedFiles.addAll(files);
                selectionMode = true;
                if (actionMode == null) {
                    actionMode = getActivity().startActionMode(actionModeCallback);
                }
                updateTitle();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Takes only regular files directly in root and skips subfolders. If the folder is missing or
     * cannot be listed, listFiles returns null and the result is an empty list. The order is
     * whatever listFiles gives, which Java does not promise to be sorted. Each call replaces
     * files.
     */
    private ArrayList<File> loadFiles(File root) {
        files = new ArrayList<>();
        File[] allFiles;
        allFiles = root.listFiles();
        if (allFiles != null) {
            for (File f : allFiles) {
                if (f.isFile()) {
                    if (files.contains(f) == false) {
                        files.add(f);
                    }
                }
            }
        }
        return files;
    }

    public void updateTitle() {
        // Shows the count even when it is 0, unlike toggleSelection, which blanks the title at 0.
        actionMode.setTitle("" + selectedFiles.size());
        refreshAdapter();
    }

    public void refreshAdapter() {
        // Reassigns both lists before redrawing, because the fragment swaps in new list objects
        // rather than always changing the old ones.
        adapter.selectedFiles = selectedFiles;
        adapter.files = files;
        adapter.notifyDataSetChanged();
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu_) {
            getActivity().getMenuInflater().inflate(R.menu.context_menu, menu_);
            // Keeps the contextual menu that was just inflated.
            menu = menu_;
            return true;

        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the platform the menu did not change.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                case R.id.delete:
                    // Delete only opens the confirmation; the action mode stays open until the
                    // user answers.
                    showDeleteDialog();
                    return true;
                case R.id.context_menu_select_all:
                    if (selectedFiles.size() > 0) {
                        // Clearing first keeps files from being added twice when some are already
                        // picked.
                        selectedFiles.clear();
                    }
                    selectedFiles.addAll(files);
                    updateTitle();
                    return true;
                case R.id.share:
                    if (selectedFiles.size() > 0) {
                        // Shares a copy of the selection, because finishing the action mode below
                        // replaces selectedFiles. With nothing picked, the bar is simply closed.
                        ArrayList<File> filestoShare = new ArrayList<>();
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            filestoShare.add(selectedFiles.get(i));
                        }
                        fileSharer.shareFiles(filestoShare);
                    }
                    adapter.notifyDataSetChanged();
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears every piece of selection state and redraws, which is also how a delete's
            // removals reach the grid.
            actionMode = null;
            selectionMode = false;
            selectedFiles = new ArrayList<File>();
            refreshAdapter();
        }
    };

    /**
     * Asks for confirmation. Yes deletes each picked file from storage and removes from files only
     * those whose delete() returned true, so a file that could not be deleted stays listed. Both
     * Yes and No then end the action mode.
     */
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // This redraw happens before anything is deleted; the redraw that shows the
                    // removals comes from onDestroyActionMode.
                    adapter.notifyDataSetChanged();
                    if (selectedFiles.size() > 0) {
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            if (selectedFiles.get(i).delete()) {
                                files.remove(selectedFiles.get(i));
                            }
                        }
                    }
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });
        builder.show();
    }

    /**
     * position is an index into files. A picked file is removed and an unpicked one added; for
     * example, picking two files and then unpicking one leaves the title "1", and unpicking all
     * blanks it. Without an action mode nothing happens.
     */
    public void toggleSelection(int position) {
        if (actionMode != null) {
            if (selectedFiles.contains(files.get(position))) {
                selectedFiles.remove(files.get(position));
            } else {
                selectedFiles.add(files.get(position));
            }
            if (selectedFiles.size() > 0) {
                actionMode.setTitle("" + selectedFiles.size());
            } else {
                actionMode.setTitle("");
            }
            refreshAdapter();
        }
    }

}
