package com.dalbevex.bloodpressuredaily;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The launcher: on the first run (until Congrats stores "firstrun" false) it sends the user to
 * Height and finishes; afterwards it shows the five screens as tabs over a pager.
 */
public class TabbedMain extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("firstrun", true)) {
            finish();
            startActivity(new Intent(TabbedMain.this, Height.class));
            return;
        }
        setContentView(R.layout.activity_tabbed_main);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // All five screens stay created, so dataUpdated reaches each of them and Back finds the
        // scan screen's quit dialog.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Rebuilds the view of every screen, so each reads the database again.
     */
    public void dataUpdated() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SimulatedFragment) {
                ((SimulatedFragment) fragment).viewDialog1();
            }
        }
    }

    class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ChartsNewFragment();
                case 1:
                    return new ChartdbFragment();
                case 2:
                    return new SimulatedFragment();
                case 3:
                    return new StatsFragment();
                default:
                    return new BackupFragment();
            }
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int[] titles = {R.string.tab_charts, R.string.tab_trends, R.string.tab_scan, R.string.tab_stats, R.string.tab_report};
            return getString(titles[position]);
        }
    }
}
