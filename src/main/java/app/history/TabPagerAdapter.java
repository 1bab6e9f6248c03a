package app.history;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import app.history2.GeneratedHistoryFragment;
import app.history2.ScannedHistoryFragment;

/**
 * Position 0 is scanned history and position 1 is generated history. Each call to getItem builds a new
 * fragment.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public int count;

    public TabPagerAdapter(FragmentManager manager, int count){
        super(manager);
        this.count =  count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new ScannedHistoryFragment();
            case 1:
                return new GeneratedHistoryFragment();
        }

        // Positions other than 0 and 1 return null.
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }


}
