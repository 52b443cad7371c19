/*
 * Shows a tab with a fixed title, the back button and the right-hand title area hidden, and four
 * image buttons. Each button opens IntegralWebViewActivity with the extra type "5" and its own
 * fixed page URL. The layout is inflated and wired once in onCreateView, and the fragment loads no
 * data, so lazyLoad has nothing to do.
 */
package com.melladex.points.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.points.R;
import com.melladex.points.activity.IntegralWebViewActivity;

public class TabBFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Root of the inflated layout; initview looks up every child view through it, so it must be
     * set first.
     */
    private View view;

    private ImageView back_img,right_img;
    private TextView title_tv;

    /**
     * Kept from onCreateView but not read anywhere else in this class.
     */
    public LayoutInflater mInflater;
    private RelativeLayout title_right_rl;
    private ImageView A_img,B_img,C_img,D_img;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_tab_b, container, false);
        mInflater = inflater;
        // Runs only after the layout exists, since every findViewById here goes through view.
        initview();
        return view;
    }

    private void initview() {
        title_tv = view.findViewById(R.id.title_tv);
        back_img = view.findViewById(R.id.back_img);
        // GONE rather than INVISIBLE, so the hidden back button takes no space in the title bar.
        back_img.setVisibility(View.GONE);
        title_right_rl = view.findViewById(R.id.title_right_rl);
        right_img = view.findViewById(R.id.right_img);
        title_right_rl.setVisibility(View.GONE);
        title_tv.setText("六商课堂");
        A_img = view.findViewById(R.id.A_img);
        B_img = view.findViewById(R.id.B_img);
        C_img = view.findViewById(R.id.C_img);
        D_img = view.findViewById(R.id.D_img);
        A_img.setOnClickListener(this);
        B_img.setOnClickListener(this);
        C_img.setOnClickListener(this);
        D_img.setOnClickListener(this);
    }

    /**
     * One listener serves all four images and branches on the view id; an id not listed is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.A_img:
                // Every branch sends the same type "5"; only the URL differs, so adding a button
                // means a new case with its own page.
                Intent it1 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it1.putExtra("type","5");
                it1.putExtra("url","https://app.points.example/introduce.html");
                startActivity(it1);
                break;
            case R.id.B_img:
                Intent it2 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it2.putExtra("type","5");
                it2.putExtra("url","https://app.points.example/caseAnalysis.html");
                startActivity(it2);
                break;
            case R.id.C_img:
                Intent it3 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it3.putExtra("type","5");
                it3.putExtra("url","https://app.points.example/examinationPaper.html");
                startActivity(it3);
                break;
            case R.id.D_img:
                Intent it4 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it4.putExtra("type","5");
                it4.putExtra("url","https://app.points.example/sixVideo.html");
                startActivity(it4);
                break;
        }
    }

    /**
     * Left empty because this tab shows only static content and fetches nothing when it becomes
     * visible.
     */
    @Override
    protected void lazyLoad() {

    }
}
