/*
 * ButterKnife view binder for ChangePasswordActivity. bind looks up each view by resource ID in
 * source and casts it into the matching activity field. It also attaches debounced click listeners
 * to the back image and the submit text, and both route to onViewClicked. unbind sets every bound
 * field to null.
 */
package com.melladex.points.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melladex.points.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.melladex.points.activity.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method, so the error thrown when this ID is
    // missing from the layout identifies what failed to bind.
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.title_right_rl, "field 'titleRightRl'");
    target.titleRightRl = finder.castView(view, R.id.title_right_rl, "field 'titleRightRl'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.password_new_et, "field 'passwordNewEt'");
    target.passwordNewEt = finder.castView(view, R.id.password_new_et, "field 'passwordNewEt'");
    view = finder.findRequiredView(source, R.id.password_Check_et, "field 'passwordCheckEt'");
    target.passwordCheckEt = finder.castView(view, R.id.password_Check_et, "field 'passwordCheckEt'");
    // Both listeners call the same handler, which tells them apart by view ID.
    view = finder.findRequiredView(source, R.id.go_tv, "field 'goTv' and method 'onViewClicked'");
    target.goTv = finder.castView(view, R.id.go_tv, "field 'goTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.backImg = null;
    target.titleTv = null;
    target.titleRightRl = null;
    target.passwordEt = null;
    target.passwordNewEt = null;
    target.passwordCheckEt = null;
    target.goTv = null;
  }
}
