/*
 * Shows the regular files found directly in the WhatsApp Animated Gifs media directory in a
 * two-column grid and lets the user select some of them to share or delete. onCreateView lists the
 * directory into files and hands that list, with selectedFiles, to a GeneralAdapter. Long presses
 * or the select menu items start an action mode. Taps then toggle entries in selectedFiles, and
 * the action mode's menu shares, deletes or selects all. Ending the action mode resets the
 * selection, and refreshAdapter pushes the current lists into the adapter before redrawing.
 */
package com.example.ahsan.whatsappchatting.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.example.ahsan.whatsappchatting.adapters.GeneralAdapter;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class GifFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    GeneralAdapter adapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Menu contextMenu;
    /**
     * Static, so one value is shared by every instance of this class. Each start path checks it
     * for null first, and onDestroyActionMode sets it back to null.
     */
    public static ActionMode actionMode;
    ArrayList<File> files;
    /**
     * Given to the adapter at construction. Several paths replace it with a new list, so
     * refreshAdapter has to run afterwards for the adapter to see the current one.
     */
    ArrayList<File> selectedFiles = new ArrayList<>();
    boolean selecting = false;
    ShareHelper shareHelper;


    /**
     * Builds the contextual bar from R.menu.context_menu and routes its share, delete and
     * select-all items. Its onDestroyActionMode is what clears the selection state.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
            contextMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean returnValue = false;
            switch (item.getItemId()) {
                case R.id.share:
                    if (selectedFiles.size() > 0) {
                        // Passes a separate copy of the selection to ShareHelper. This local list
                        // hides the files field only inside this block.
                        ArrayList<File> files = new ArrayList<>();
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            files.add(selectedFiles.get(i));
                        }
                        shareHelper.shareFiles(files);
                    }
                    adapter.notifyDataSetChanged();
                    // finish() makes the framework call onDestroyActionMode, which drops the
                    // selection and redraws the grid.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    returnValue = true;
                    break;

                case R.id.delete:
                    confirmDelete();
                    returnValue = true;
                    break;

                case R.id.context_menu_select_all:
                    // Clearing first keeps entries from being added twice. For example, with 5
                    // files loaded and 2 already selected, the list ends with 5 entries and the
                    // title reads "5".
                    if (selectedFiles.size() > 0) {
                        selectedFiles.clear();
                    }
                    selectedFiles.addAll(files);
                    updateTitle();
                    returnValue = true;
                    break;
            }
            return returnValue;
        }

        // Runs on every way out of the action mode. A fresh empty list replaces selectedFiles, and
        // refreshAdapter hands it to the adapter so no item stays highlighted.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            selecting = false;
            selectedFiles = new ArrayList<>();
            refreshAdapter();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_layout, container, false);
        // Any exception during setup is printed and swallowed, and the inflated view is still
        // returned, possibly with no adapter attached.
        try {
            setHasOptionsMenu(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            prefsEditor = prefs.edit();
            shareHelper = new ShareHelper(getActivity());
            recyclerView = (RecyclerView) view.findViewById(R.id.genera_recyclerview);
            layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing), 2));
            loadFiles(new File("/storage/emulated/0/WhatsApp/Media/WhatsApp Animated Gifs"));
            // loadFiles stores its result in the files field and returns that same list, so the
            // adapter and the fragment start out sharing one list object.
            adapter = new GeneralAdapter(loadFiles(new File("/storage/emulated/0/WhatsApp/Media/WhatsApp Animated Gifs")), selectedFiles, getActivity());
            recyclerView.setAdapter(adapter);


            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (selecting) {
                        toggleSelection(position);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // A long press outside selection mode starts it with an empty selection, then
                    // toggles the pressed item. For example, long-pressing position 3 selects
                    // files.get(3) and sets the title to "1".
                    if (!selecting) {
                        selectedFiles = new ArrayList<>();
                        selecting = true;
                        if (actionMode == null) {
                            actionMode = getActivity().startActionMode(actionModeCallback);
                        }
                    }
                    toggleSelection(position);
                }
            }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Replaces the files field with a new list of the regular files directly inside f.
     * Subdirectories are skipped and nothing is read recursively.
     */
    public ArrayList<File> loadFiles(File f) {
        files = new ArrayList<>();
        File[] temp = f.listFiles();
        // listFiles returns null when f is not a directory or cannot be read, and the result is
        // then an empty list.
        if (temp != null) {
            for (File file : temp) {
                if (file.isFile() && !files.contains(file)) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.common_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.select_all:
                selectedFiles.clear();
                selectedFiles.addAll(files);
                selecting = true;
                if (actionMode == null) {
                    actionMode = getActivity().startActionMode(actionModeCallback);
                }
                updateTitle();
                break;
            // Enters selection mode with nothing selected. The title stays unset until the first
            // toggleSelection call.
            case R.id.select:
                if (!selecting) {
                    selectedFiles = new ArrayList<>();
                    selecting = true;
                    if (actionMode == null) {
                        actionMode = getActivity().startActionMode(actionModeCallback);
                    }
                }
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Requires actionMode to be non-null, since it sets the title on it before redrawing.
     */
    public void updateTitle() {
        actionMode.setTitle("" + selectedFiles.size());
        refreshAdapter();
    }

    /**
     * The adapter reads these fields directly, so reassigning them here is what makes it pick up a
     * replaced files or selectedFiles list.
     */
    public void refreshAdapter() {
        adapter.selectedFiles = selectedFiles;
        adapter.files = files;
        adapter.notifyDataSetChanged();

    }

    /**
     * Both buttons end the action mode, so the selection is cleared whether or not anything was
     * deleted.
     */
    public void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    adapter.notifyDataSetChanged();
                    if (selectedFiles.size() > 0) {
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            // Only files that File.delete() actually removed are dropped from
                            // files. Ones that fail stay in the grid, and the loop moves on.
                            if (selectedFiles.get(i).delete()) {
                                files.remove(selectedFiles.get(i));
                            }
                        }
                    }

                    // Finishing triggers onDestroyActionMode, whose refreshAdapter redraws the
                    // grid from the trimmed files list.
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
     * Does nothing unless an action mode is running. position indexes files, so it must be below
     * files.size(). Membership uses File.equals, which compares paths.
     */
    public void toggleSelection(int position) {
        if (actionMode != null) {
            if (selectedFiles.contains(files.get(position))) {
                selectedFiles.remove(files.get(position));
            } else {
                selectedFiles.add(files.get(position));
            }
            if (selectedFiles.size() > 0) {
                // The title shows the number selected, for example "2", and is emptied when the
                // last item is deselected.
                actionMode.setTitle("" + selectedFiles.size());
            } else {
                actionMode.setTitle("");
            }
            refreshAdapter();
        }
    }


}
