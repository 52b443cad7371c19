/*
 * Wires a RetrievePasswordActivity to its views: bind looks up each required view by id, casts it
 * into the matching field and routes clicks on the code and submit buttons to onViewClicked, while
 * unbind clears those fields again.
 */
package com.melladex.points.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melladex.points.R;

public class RetrievePasswordActivity$$ViewBinder<T extends RetrievePasswordActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id, and the debouncing
    // listener means a fast double tap is handled once.
    view = finder.findRequiredView(source, R.id.yzm_tv, "field 'yzmTv' and method 'onViewClicked'");
    target.yzmTv = finder.castView(view, R.id.yzm_tv, "field 'yzmTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.go_tv, "field 'goTv' and method 'onViewClicked'");
    target.goTv = finder.castView(view, R.id.go_tv, "field 'goTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.yzm_et, "field 'yzmEt'");
    target.yzmEt = finder.castView(view, R.id.yzm_et, "field 'yzmEt'");
  }

  /**
   * Nulls every bound field so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.yzmTv = null;
    target.goTv = null;
    target.phoneEt = null;
    target.yzmEt = null;
  }
}
