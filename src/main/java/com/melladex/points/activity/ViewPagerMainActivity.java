/*
 * Main screen: adds all four tab fragments to one container at start and hides all but the current
 * one. Switching tabs hides the shown fragment and shows the chosen one, so each fragment keeps
 * its view and state. The index of each tab child maps to the fragments array, and the current
 * tab's label is colored green.
 */
package com.melladex.points.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melladex.points.R;
import com.melladex.points.fragments.TabAFragment;
import com.melladex.points.fragments.TabBFragment;
import com.melladex.points.fragments.TabCFragment;
import com.melladex.points.fragments.TabEFragment;

/**
 * 主界面：底部四个标签，用show/hide切换Fragment
 */
public class ViewPagerMainActivity extends BaseActivity {
    /**
     * Created with each activity instance. main_tabs must have at most four children and each must
     * be a TextView, because showTab indexes this array by child position and markTab casts each
     * child.
     */
    private final Fragment[] fragments = {new TabAFragment(), new TabBFragment(), new TabCFragment(), new TabEFragment()};
    private ViewGroup tabs;
    private int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.main_container, fragment);
            // Hidden fragments still create their views when this commits, so each tab's lazyLoad
            // runs at startup, not on first display.
            if (fragment != fragments[current]) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        tabs = findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int index = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        markTab();
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing, which avoids an empty hide/show transaction.
        if (index == current) {
            return;
        }
        getFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[index]).commit();
        current = index;
        markTab();
    }

    private void markTab() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == current ? R.color.titlie_green : R.color.text_gray));
        }
    }
}
