/*
 * Fragment base that calls lazyLoad once per instance, the first time its view is created; later
 * view re-creations skip it because the flag stays set.
 */
package com.melladex.points.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * 懒加载基类：界面第一次创建好时调用一次lazyLoad()
 */
public abstract class BaseFragment extends Fragment {
    private boolean loaded = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
