/*
 * Attaches a RetypePasswordActivity to its views: bind finds the phone and code fields and the
 * send-code and submit buttons, stores each in its field and gives each of the four a debounced
 * listener that passes the clicked view to onViewClicked. unbind sets the four fields back to
 * null.
 */
package com.melladex.points.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melladex.points.R;

public class RetypePasswordActivity$$ViewBinder<T extends RetypePasswordActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The phone and code fields get click listeners too, so tapping inside them also reaches
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv' and method 'onViewClicked'");
    // castView converts the view to the field's declared type, here EditText, and fails with the
    // description if the layout holds a view of another type.
    target.phoneTv = finder.castView(view, R.id.phone_tv, "field 'phoneTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.code_tv, "field 'codeTv' and method 'onViewClicked'");
    target.codeTv = finder.castView(view, R.id.code_tv, "field 'codeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sendcode_tv, "field 'sendcodeTv' and method 'onViewClicked'");
    target.sendcodeTv = finder.castView(view, R.id.sendcode_tv, "field 'sendcodeTv'");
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
  }

  @Override public void unbind(T target) {
    target.phoneTv = null;
    target.codeTv = null;
    target.sendcodeTv = null;
    target.goTv = null;
  }
}
