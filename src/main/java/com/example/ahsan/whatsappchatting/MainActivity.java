package com.example.ahsan.whatsappchatting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

public class MainActivity extends AppCompatActivity {
    android.support.v7.widget.Toolbar toolbar;
    BottomNavigationView bottomNavigationView;

    // Shows the given screen in the container
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_chat:
                        showFragment(ChatFragment.newInstance());
                        return true;
                    case R.id.nav_status:
                        showFragment(StatusTabsFragment.newInstance());
                        return true;
                    case R.id.nav_cleaner:
                        showFragment(MediaSizeFragment.newInstance());
                        return true;
                    case R.id.nav_web:
                        showFragment(WhatsappWebFragment.newInstance());
                        return true;
                }
                return false;
            }
        });

        if (savedInstanceState == null) {
            showFragment(ChatFragment.newInstance());
        }
    }

}
