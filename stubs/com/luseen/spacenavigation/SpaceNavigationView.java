/*
 * Stand-in for the navigation bar library com.luseen.spacenavigation, which no registry serves.
 * A plain working bar: one view per added item, the centre button in the middle, and taps
 * reported to the app.ui.ItemCallback. Only the members that the app calls are here.
 */
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ItemCallback;
import app.ui.ScanRecord;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {
    private static final int ACTIVE_COLOR = Color.WHITE;
    private static final int INACTIVE_COLOR = Color.LTGRAY;

    private final List<ScanRecord> items = new ArrayList<>();
    private final List<TextView> itemViews = new ArrayList<>();
    private final TextView centreButton;
    private ItemCallback callback;
    private int selectedIndex = -1;
    private boolean centreButtonSelectable;
    private int activeCentreButtonBackgroundColor = Color.DKGRAY;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.DKGRAY);
        centreButton = new TextView(context);
        // The centre button here is a plain TextView reading "Scan", unlike the library, whose
        // centre button is a floating action button showing an icon.
        centreButton.setText("Scan");
        centreButton.setGravity(Gravity.CENTER);
        centreButton.setTextColor(Color.WHITE);
        centreButton.setBackgroundColor(Color.BLACK);
        centreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centreButtonSelectable) {
                    setCentreButtonSelected();
                }
                if (callback != null) {
                    callback.onCentreButtonClick();
                }
            }
        });
        rebuild();
    }

    public void addSpaceItem(ScanRecord item) {
        final int index = items.size();
        items.add(item);
        TextView view = new TextView(getContext());
        view.setText(item.getText());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(INACTIVE_COLOR);
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.getType(), 0, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(index);
                if (callback != null) {
                    callback.onAction(index, items.get(index).getText());
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null) {
                    callback.onLongAction(index, items.get(index).getText());
                }
                return true;
            }
        });
        itemViews.add(view);
        rebuild();
    }

    /** The items split in two halves around the centre button. */
    private void rebuild() {
        removeAllViews();
        int half = (itemViews.size() + 1) / 2;
        for (int i = 0; i < itemViews.size(); i++) {
            if (i == half) {
                addView(centreButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(itemViews.get(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (centreButton.getParent() == null) {
            addView(centreButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void selectItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setTextColor(i == index ? ACTIVE_COLOR : INACTIVE_COLOR);
        }
        centreButton.setBackgroundColor(index == -1 ? activeCentreButtonBackgroundColor : Color.BLACK);
    }

    public void setSpaceOnClickListener(ItemCallback callback) {
        this.callback = callback;
    }

    public void setCentreButtonSelectable(boolean selectable) {
        this.centreButtonSelectable = selectable;
    }

    /** Marks the centre button as the current one and no item as selected. */
    public void setCentreButtonSelected() {
        selectItem(-1);
    }

    /** The centre button shows a word, not an icon, so there is nothing to tint. */
    public void setCentreButtonIconColorFilterEnabled(boolean enabled) {
    }

    public void setActiveCentreButtonBackgroundColor(int color) {
        this.activeCentreButtonBackgroundColor = color;
        if (selectedIndex == -1) {
            centreButton.setBackgroundColor(color);
        }
    }

    /** This bar shows no badges. */
    public void shouldShowFullBadgeText(boolean show) {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentItem", selectedIndex);
    }
}
