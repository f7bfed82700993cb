/*
 * Shows the files directly inside the wallpaper folder of shared storage in a two-column grid,
 * lets the user select files to share or delete, and shows a banner ad only when a network is
 * reported. Selection runs through a contextual action mode, opened by a long press or by the
 * select and select-all menu items; while it is open, taps toggle items and the mode title shows
 * the count. refreshAdapter hands `files` and `selectedFiles` to the adapter by reference, so
 * changes show after that call. Setup in onCreate sits in one try block, and ending the mode in
 * any way clears the selection.
 */
package com.example.ahsan.whatsappchatting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.example.ahsan.whatsappchatting.adapters.GeneralAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

import java.io.File;
import java.util.ArrayList;

public class WallPaper extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * A selection starting or ending replaces this with a fresh list rather than clearing it, so
     * the adapter sees the new list only after refreshAdapter.
     */
    ArrayList<File> selectedFiles = new ArrayList<File>();
    ArrayList<File> files;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Menu contextMenu;
    boolean selectionMode = false;
    Toolbar toolbar;
    GeneralAdapter adapter;
    /**
     * Static, so every instance of this activity shares it; non-null means a contextual mode is
     * open, and onDestroyActionMode resets it to null.
     */
    public static ActionMode actionMode;

    RecyclerView.LayoutManager layoutManager;
    ShareHelper shareHelper;
    private AdView adView;
    /**
     * Read by onCreate, which lists this folder twice while building the grid.
     */
    String folderPath = "/storage/emulated/0/WhatsApp/Media/WallPaper";

    private void loadAd(){
        // The banner is made visible before the request, using default request settings.
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Rebuilds `files` on each call with only the regular files directly in the folder, any name
     * accepted and sub-folders skipped; a missing or unreadable folder gives null and so an empty
     * list.
     */
    public ArrayList<File> listFiles(File file){
        files = new ArrayList<>();
        File[] theListFiles = file.listFiles();
        if (theListFiles != null) {
            for (File f : theListFiles) {
                if (f.isFile()) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    public void toggleSelection(int position){
        // Taps do nothing unless a mode is open, and position must index `files`. Picking 0 and 3
        // shows "2"; tapping 3 again shows "1"; tapping 0 clears the list and the title.
        if (actionMode != null){
            if (selectedFiles.contains(files.get(position)))
                selectedFiles.remove(files.get(position));
            else
                selectedFiles.add(files.get(position));
            if (selectedFiles.size() > 0)
                actionMode.setTitle("" + selectedFiles.size());
            else
                actionMode.setTitle("");
            refreshAdapter();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back key; returning true marks it handled.
        onBackPressed();
        return true;
    }

    public void updateTitle(){
        // Unlike toggleSelection this shows "0" for an empty selection; actionMode must be
        // non-null, which both callers ensure before calling.
        actionMode.setTitle("" + selectedFiles.size());
        refreshAdapter();
    }

    public void refreshAdapter(){
        adapter.selectedFiles = selectedFiles;
        adapter.files = files;
        adapter.notifyDataSetChanged();
    }

    public void confirmDelete(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The loop walks selectedFiles by index while removing from `files`, a
                    // different list, so its indices stay valid. A file whose delete() returns
                    // false stays listed. Finishing the mode runs onDestroyActionMode, whose
                    // refreshAdapter redraws without the deleted files.
                    adapter.notifyDataSetChanged();
                    if (selectedFiles.size() > 0){
                        for (int i=0; i<selectedFiles.size(); i++){
                            if (selectedFiles.get(i).delete())
                                files.remove(selectedFiles.get(i));
                        }
                    }
                    if (actionMode != null)
                        actionMode.finish();
                } catch (Exception e) {
                    // An exception thrown before finish() is only printed, and the mode then stays
                    // open.
                    e.printStackTrace();
                }
            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining also ends the mode, so the selection is dropped rather than kept.
                if (actionMode != null)
                    actionMode.finish();
            }
        });
        builder.show();
    }

    public boolean isNetworkAvailable() {
        // Gives true only when an active network exists and reports connected or connecting; with
        // no active network the info is null and the result is false.
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mgr.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_activity_layout);

        // Any exception during setup is printed and swallowed, so the activity stays open with
        // whatever was set up before the failure.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            adView = (AdView) findViewById(R.id.adView);
            // Without a network the banner is set to GONE so it takes no layout space; with one,
            // loadAd shows it and requests an ad.
            if (isNetworkAvailable()) {
                loadAd();
            } else {
                adView.setVisibility(View.GONE);
            }

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();

            shareHelper = new ShareHelper(this);

            recyclerView = (RecyclerView) findViewById(R.id.general_activity_recyclerview);
            layoutManager = new GridLayoutManager(this, 2);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources()
                    .getDimensionPixelSize(R.dimen.photos_list_spacing), 2));

            // The first call builds a list; the second replaces it, and that list, now also held
            // in `files`, goes to the adapter, so grid positions index the list toggleSelection
            // reads.
            listFiles(new File(folderPath));
            adapter = new GeneralAdapter(listFiles(new File(folderPath)), selectedFiles, this);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    if (selectionMode)
                        toggleSelection(position);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // A selection begins with an empty list and a mode starts only if none is
                    // open, so a long press while selecting just toggles the item.
                    if (!selectionMode) {
                        selectedFiles = new ArrayList<File>();
                        selectionMode = true;
                        if (actionMode == null)
                            actionMode = startActionMode(actionModeCallback);
                    }
                    toggleSelection(position);
                }

            }));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback(){

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // Returning true lets the mode be created; the menu is kept so the activity holds it.
            getMenuInflater().inflate(R.menu.context_menu, menu);
            contextMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was left unchanged on this pass.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            boolean handled = false;
            switch (menuItem.getItemId()){
                case R.id.share:
                    if (selectedFiles.size() > 0){
                        // The files are shared through a separate list, so replacing selectedFiles
                        // when the mode ends does not affect the list passed on. An empty
                        // selection shares nothing, but the mode still closes.
                        ArrayList<File> mSelectedFiles = new ArrayList<>();
                        for (int i=0; i<selectedFiles.size(); i++){
                            mSelectedFiles.add(selectedFiles.get(i));
                        }
                        shareHelper.shareFiles(mSelectedFiles);
                    }
                    adapter.notifyDataSetChanged();
                    if (WallPaper.actionMode != null)
                        WallPaper.actionMode.finish();
                    handled = true;
                    break;
                case R.id.delete:
                    // Leaves the mode open; the dialog's buttons finish it.
                    confirmDelete();
                    handled = true;
                    break;
                case R.id.context_menu_select_all:
                    // Clearing before addAll keeps each file once, so with eight files listed the
                    // title becomes "8".
                    if (selectedFiles.size() > 0)
                        selectedFiles.clear();
                    handled = true;
                    selectedFiles.addAll(files);
                    updateTitle();
                    break;
            }
            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Every way of ending the mode, by share, delete, cancel or the user, ends here and
            // leaves nothing selected.
            WallPaper.actionMode = null;
            selectionMode = false;
            selectedFiles = new ArrayList<>();
            refreshAdapter();
        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()){
            // The menu item with the app's own home id sends a back press, alongside the up arrow
            // handled by onSupportNavigateUp.
            case R.id.home:
                onBackPressed();
                break;
            case R.id.select:
                // Opens an empty selection without picking any item, unlike a long press.
                if (!selectionMode){
                    selectedFiles = new ArrayList<File>();
                    selectionMode = true;
                    if (actionMode == null)
                        actionMode = startActionMode(actionModeCallback);
                }
                break;
            case R.id.select_all:
                // The mode is started first when needed so updateTitle has one to set; with five
                // files the title shows "5".
                selectedFiles.clear();
                selectedFiles.addAll(files);
                selectionMode = true;
                if (actionMode == null)
                    actionMode = startActionMode(actionModeCallback);
                updateTitle();
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

}
