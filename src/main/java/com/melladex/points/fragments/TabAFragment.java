/*
 * Message tab: builds its list view and reads the cached userid and phone in onCreateView, then
 * fetches the message index with userId and timestamp headers when its view is first created. An
 * OK reply fills the list, and tapping a row opens IntegralWebViewActivity with that row's url.
 * Code U99999 wipes the cache and restarts from YumingActivity. Other codes show the server's
 * message in a toast, and request failures are ignored without notice.
 */
package com.melladex.points.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melladex.points.R;
import com.melladex.points.Utils.AppManager;
import com.melladex.points.Utils.MyCacheUtil;
import com.melladex.points.activity.IntegralWebViewActivity;
import com.melladex.points.activity.YumingActivity;
import com.melladex.points.adapter.MainARecyclerViewAdapter;
import com.melladex.points.beans.Entity;
import com.melladex.points.httpNet.OkHttpClientManager;
import com.melladex.points.listener.RecyclerViewItemTouchListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息标签：四组消息，点击打开对应页面
 */
public class TabAFragment extends BaseFragment {
    private View view;
    private RecyclerView messageRv;
    /**
     * Kept for the U99999 case, where it clears every cached value.
     */
    private SharedPreferences.Editor editor;
    private ArrayList<HashMap<String, Object>> messageList = new ArrayList<>();
    /**
     * Empty when nothing is cached, as before any login; an empty userId header is then sent.
     */
    public String userid = "", LoginMobile = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_a, container, false);
        // Reads the values LoginActivity stored. This happens here, before onViewCreated triggers
        // getData, so the request carries them.
        editor = MyCacheUtil.setshared(getActivity());
        userid = MyCacheUtil.getshared(getActivity()).getString("userid", "");
        LoginMobile = MyCacheUtil.getshared(getActivity()).getString("phone", "");
        view.findViewById(R.id.back_img).setVisibility(View.GONE);
        view.findViewById(R.id.title_right_rl).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title_tv)).setText("消息");
        messageRv = view.findViewById(R.id.message_rv);
        messageRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    /**
     * 获取消息数据
     */
    private void getData() {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // Both values go as request headers, not query parameters; the query map passed below is
        // empty.
        HashMap<String, Object> Headmaps = new HashMap<>();
        Headmaps.put("userId", userid);
        Headmaps.put("timestamp", timestamp);
        OkHttpClientManager.getInstance(getActivity()).requestGetAddheaderByAsyn("https://app.points.example/java/v1.0/message/selectMessageIndex",
                new HashMap<String, Object>(), Headmaps, new OkHttpClientManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                // A tab whose screen has closed drops the answer; a new main screen fetches anew.
                if (!isAdded()) return;
                JSONObject jsonObj = JSONObject.parseObject("" + result);
                Log.e("jsonObj", "" + jsonObj);
                // The reply must be a JSON object with a code field; only Entity.STATE_OK fills
                // the list.
                if (jsonObj.get("code").equals(Entity.STATE_OK)) {
                    // detail must be a JSON array of objects; each object becomes a HashMap of its
                    // fields.
                    messageList = JSON.parseObject("" + jsonObj.get("detail"),
                            new TypeReference<ArrayList<HashMap<String, Object>>>() {
                            });
                    // Every successful load replaces the old adapter with a new one.
                    messageRv.setAdapter(new MainARecyclerViewAdapter(getActivity(), messageList, new RecyclerViewItemTouchListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent it = new Intent(getActivity(), IntegralWebViewActivity.class);
                            // The click reads the field, so it uses the list from the latest load;
                            // a row without a url sends the text "null".
                            it.putExtra("url", "" + messageList.get(position).get("url"));
                            it.putExtra("userid", userid);
                            it.putExtra("LoginMobile", LoginMobile);
                            it.putExtra("type", "3");
                            startActivity(it);
                        }
                    }));
                } else if (jsonObj.get("code").equals("U99999")) {
                    // Clearing wipes the whole points file, including userid, phone and yuming.
                    editor.clear();
                    editor.commit();
                    Intent it = new Intent(getActivity(), YumingActivity.class);
                    startActivity(it);
                    // startActivity only queues the new screen, so its onCreate has not run yet,
                    // and only screens already in the stack are finished.
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    Toast.makeText(getActivity(), "" + jsonObj.get("message"), Toast.LENGTH_SHORT).show();
                }
            }

            // Failures are dropped without any message to the user.
            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Runs once, from BaseFragment.onViewCreated, after onCreateView has read the cached ids.
        getData();
    }
}
