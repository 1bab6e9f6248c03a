package app.history;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import app.history2.HistoryPagerFragment;
import app.history2.ScanFragment;
import app.history2.SettingsFragment;
import app.scan.constants.ScanConstants;

import java.util.ArrayList;

public class TitledPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<String> titles;

    public TitledPagerAdapter(FragmentManager manager, ArrayList<String> titles){
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
         // Stays null for positions outside 0 to 2, so more than three titles yields null pages.
         Fragment fragment = null;

        if (position == 0) {
            ScanConstants.historyState = 0;
            fragment = new SettingsFragment();
        }

        else if (position == 1) {
            ScanConstants.historyState = 0;
            fragment = new HistoryPagerFragment();
        } else if (position == 2) {
            ScanConstants.historyState = 0;
            fragment = new ScanFragment();
        }


        // Runs for every position, including those that build no fragment, so historyState is
        // always 0 once getItem returns.
        ScanConstants.historyState = 0;
        return fragment;
    }

    @Override
    public int getCount() {
        // The number of titles alone decides this value.
        return titles.size();
    }

    // POSITION_NONE: page position unknown, so pages are always recreated
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Nothing is kept across restores: saveState returns null and restoreState discards what it
     * receives.
     */
    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

}
