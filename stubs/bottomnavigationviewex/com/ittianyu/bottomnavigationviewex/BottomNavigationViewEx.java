// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex): a material BottomNavigationView with icon size, item views and a ViewPager link.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {
    private OnNavigationItemSelectedListener userListener;
    private ViewPager viewPager;
    private boolean syncing;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Icon size in dp. */
    public void a(float dp) {
        setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /** Whether items shift when selected. */
    public void a(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public BottomNavigationItemView[] getBottomNavigationItemViews() {
        List<BottomNavigationItemView> out = new ArrayList<>();
        View menuView = getChildCount() > 0 ? getChildAt(0) : null;
        if (menuView instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) menuView;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i) instanceof BottomNavigationItemView) out.add((BottomNavigationItemView) g.getChildAt(i));
            }
        }
        return out.toArray(new BottomNavigationItemView[0]);
    }

    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        userListener = listener;
        super.setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (syncing) return true;
                boolean accept = userListener == null || userListener.onNavigationItemSelected(item);
                if (accept && viewPager != null) {
                    int index = indexOf(item);
                    if (index >= 0 && viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index, false);
                }
                return accept;
            }
        });
    }

    private int indexOf(MenuItem item) {
        for (int i = 0; i < getMenu().size(); i++) {
            if (getMenu().getItem(i) == item) return i;
        }
        return -1;
    }

    /** Keeps the selected item and the pager's page in step. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        if (userListener == null) setOnNavigationItemSelectedListener(null);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getMenu().size() && getSelectedItemId() != getMenu().getItem(position).getItemId()) {
                    syncing = true;
                    setSelectedItemId(getMenu().getItem(position).getItemId());
                    syncing = false;
                }
            }
        });
    }
}
