/*
 * Hosts a single history tab in a TabLayout paired with a ViewPager, whose pages come from
 * TabPagerAdapter on the child fragment manager. onCreateView builds the tab and the adapter, and
 * adds listeners both ways so swipes move the tab indicator and tab taps move the pager. onStart
 * and onResume build a fresh adapter whenever ScanConstants.historyState is 0, a flag that this
 * fragment and the history list fragments set to 0.
 */
package app.history2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvivia.scanit.R;

import app.history.TabPagerAdapter;
import app.scan.constants.ScanConstants;

public class HistoryPagerFragment extends Fragment {

    //Views
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter adapter;

    //preferences
    public SharedPreferences prefs;


    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt only while historyState is 0; any other value keeps the current adapter.
        if (ScanConstants.historyState==0) {
            adapter = new TabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if (ScanConstants.historyState==0) {
            adapter = new TabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.historypager, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit();

        // Reset before the views exist, so the onStart and onResume that follow take the rebuild
        // branch.
        ScanConstants.historyState = 0;

        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.pager);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getString(R.string.tab_history));
        tabLayout.addTab(tab);
        // Keeps one page on each side of the current page in memory.
        viewPager.setOffscreenPageLimit(1);
        // The page count comes from the tabs added so far, which is one here.
        adapter = new TabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Pairs with the page change listener: that one moves the tab when the pager is swiped,
        // this one moves the pager when a tab is chosen, including a tap on the tab already
        // selected.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        return  rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
