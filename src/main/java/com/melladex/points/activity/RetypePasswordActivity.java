/*
 * Shows the find-password screen: onCreate loads the layout, binds the phone and code fields and
 * the two buttons, and sets up the title bar, whose back arrow only closes the screen. Clicks on
 * the four bound views arrive in onViewClicked, which branches on the view id.
 */
package com.melladex.points.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melladex.points.R;
import com.melladex.points.Utils.MyCacheUtil;
import com.melladex.points.Utils.views.StatusBarUtil;

public class RetypePasswordActivity extends BaseActivity {
    private TextView title_tv;
    private ImageView back_img;
    private RelativeLayout title_right_rl;
    private ImageView right_img;

    /**
     * Declared as EditText although the ids end in _tv; the binder casts to this type, so these
     * layout views must be EditTexts.
     */
    @Bind(R.id.phone_tv)
    EditText phoneTv;
    @Bind(R.id.code_tv)
    EditText codeTv;
    @Bind(R.id.sendcode_tv)
    TextView sendcodeTv;
    @Bind(R.id.go_tv)
    TextView goTv;

    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retpassword);
        // Must run after setContentView so the ids can be found.
        ButterKnife.bind(this);


        editor= MyCacheUtil.setshared(this);
        intiView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.titlie_green),0);
    }

    private void intiView(){
        title_tv = findViewById(R.id.title_tv);
        back_img = findViewById(R.id.back_img);
        title_right_rl = findViewById(R.id.title_right_rl);
        right_img = findViewById(R.id.right_img);
        // The call area keeps its layout visibility here, and no click listener is attached to it.
        right_img.setImageResource(R.mipmap.call_icons);



        title_tv.setText("找回密码");
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes, returning to whichever screen started this one.
                finish();
            }
        });
    }



    @OnClick({R.id.phone_tv, R.id.code_tv, R.id.sendcode_tv, R.id.go_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phone_tv:
                break;
            case R.id.code_tv:
                break;
            case R.id.sendcode_tv:
                break;
            case R.id.go_tv:
                break;
        }
    }
}
