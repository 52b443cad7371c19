package com.melladex.points.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melladex.points.R;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;

public class YumingActivity$$ViewBinder<T extends com.melladex.points.activity.YumingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yuming_img1, "field 'yumingImg'");
    target.yumingImg = finder.castView(view, R.id.yuming_img1, "field 'yumingImg'");
    view = finder.findRequiredView(source, R.id.yuming_et, "field 'yumingEt'");
    target.yumingEt = finder.castView(view, R.id.yuming_et, "field 'yumingEt'");
    view = finder.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onViewClicked'");
    target.loginTv = finder.castView(view, R.id.login_tv, "field 'loginTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fat, "field 'fat' and method 'onViewClicked'");
    target.fat = finder.castView(view, R.id.fat, "field 'fat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.regist_tv, "field 'registTv' and method 'onViewClicked'");
    target.registTv = finder.castView(view, R.id.regist_tv, "field 'registTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_reget_pass, "field 'accountRegetPass' and method 'onViewClicked'");
    target.accountRegetPass = finder.castView(view, R.id.account_reget_pass, "field 'accountRegetPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.yumingImg = null;
    target.yumingEt = null;
    target.loginTv = null;
    target.fat = null;
    target.scrollview = null;
    target.phoneEt = null;
    target.registTv = null;
    target.accountRegetPass = null;
  }
}
