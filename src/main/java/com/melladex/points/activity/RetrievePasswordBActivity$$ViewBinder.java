/*
 * Connects a RetrievePasswordBActivity to its layout: bind fills the two password fields and the
 * submit button and routes submit clicks to the no-argument onViewClicked, and unbind clears the
 * three fields.
 */
package com.melladex.points.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melladex.points.R;

public class RetrievePasswordBActivity$$ViewBinder<T extends RetrievePasswordBActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.passwordCheck_et, "field 'passwordCheckEt'");
    target.passwordCheckEt = finder.castView(view, R.id.passwordCheck_et, "field 'passwordCheckEt'");
    // Only the submit button gets a listener; it is debounced, so a quick double tap triggers a
    // single submit.
    view = finder.findRequiredView(source, R.id.go_tv, "field 'goTv' and method 'onViewClicked'");
    target.goTv = finder.castView(view, R.id.go_tv, "field 'goTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.passwordEt = null;
    target.passwordCheckEt = null;
    target.goTv = null;
  }
}
