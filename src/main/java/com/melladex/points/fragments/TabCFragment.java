/*
 * Shows two grids of shortcut templates loaded from a server, plus three fixed links. getData
 * sends the stored userid and a timestamp in seconds as request headers. A "000000" answer fills
 * the grids, the code in the field code clears stored preferences and restarts at YumingActivity,
 * and any other code shows the server's message. The first grid always starts with a local "新建任务"
 * entry at position 0, so its click handler treats position 0 apart. Other positions build a
 * templateDetails URL from the clicked item's templateId and the group name saved by the last
 * response. Every link opens IntegralWebViewActivity with a url and a type extra. userid and
 * LoginMobile are read at creation and again each time the tab is shown, and the click handlers
 * use the latest values.
 */
package com.melladex.points.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melladex.points.R;
import com.melladex.points.Utils.AppManager;
import com.melladex.points.Utils.MyCacheUtil;
import com.melladex.points.activity.IntegralWebViewActivity;
import com.melladex.points.activity.YumingActivity;
import com.melladex.points.adapter.BxAgridviewAdapter;
import com.melladex.points.beans.Entity;
import com.melladex.points.httpNet.OkHttpClientManager;
import com.melladex.points.views.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabCFragment extends BaseFragment implements View.OnClickListener{
    private View view;

    public LayoutInflater mInflater;
    private MyGridview Dwork_GV,Operate_GV;
    private LinearLayout CreditCard_ll,loan_ll,Insurance_ll;
    /**
     * Editor on the same preferences read for userid and phone; it is used only to wipe them on
     * the code in the field code.
     */
    private SharedPreferences.Editor editor;
    private BxAgridviewAdapter bxAgridviewAdapter,bxBgridviewAdapter;
    /**
     * Icon resources for the two grids: eight for the first and four for the second. They are
     * passed unchanged to BxAgridviewAdapter.
     */
    private Integer[] imgId;
    private Integer[] imgId2;
    public String userid="",LoginMobile="";
    /**
     * Group names taken from the first and second response groups and URL-encoded into template
     * links. They stay "" until a response sets them, and a one-group response leaves
     * eventTypeName2 as it was.
     */
    public String eventTypeName1="",eventTypeName2="";
    private List<JSONObject> jsondata;
    private ArrayList<HashMap<String, Object>> JsonList1,JsonList2;
    /**
     * Response code that makes the fragment clear stored preferences, open YumingActivity and
     * finish every activity held by AppManager.
     */
    private String code="U99999";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_c, container, false);
        mInflater = inflater;
        // Credentials are read once here and read again in onHiddenChanged, so grid clicks use
        // whatever the preferences held most recently.
        editor = MyCacheUtil.setshared(getActivity());
        userid=MyCacheUtil.getshared(getActivity()).getString("userid","");
        LoginMobile = MyCacheUtil.getshared(getActivity()).getString("phone", "");
        initview();
        return view;
    }

    /**
     * 获取工作台数据
     */
    private void getData(){
        // Seconds since the epoch, narrowed to int before being sent as a header.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        HashMap<String, Object> maps = new HashMap<>();
        HashMap<String, Object> Headmaps = new HashMap<>();
        // userid may be "" if nothing is stored; the request is still sent, and the server's code
        // decides which branch runs.
        Headmaps.put("userId",userid);
        Headmaps.put("timestamp",timestamp);
        Log.e("Headmaps",""+Headmaps);
        // The request has no query parameters; maps is sent empty, and userId and timestamp travel
        // as headers.
        OkHttpClientManager.getInstance(getActivity()).requestGetAddheaderByAsyn("https://app.points.example/java/v1.0/shortcut/selectShortcutIndex", maps,Headmaps, new OkHttpClientManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                // A tab whose screen has closed drops the answer; a new main screen fetches anew.
                if (!isAdded()) return;
                // Both lists are rebuilt on every response. The click handlers read the items of
                // the adapters that show them, which change only when a group arrives.
                JsonList1 = new ArrayList<HashMap<String, Object>>();
                JsonList2 = new ArrayList<HashMap<String, Object>>();
                // Local "new task" entry placed first in JsonList1; it shifts every server item in
                // the first grid by one position.
                HashMap<String, Object> map= new HashMap<String, Object>();
                map.put("templateName","新建任务");
                JsonList1.add(map);
                // The result is turned into text before parsing, so any object whose string form
                // is JSON is accepted.
                JSONObject jsonObj=JSONObject.parseObject(""+result);
                Log.e("jsonObj",""+jsonObj);
                if(jsonObj.get("code").equals(Entity.STATE_OK)) {//000000判断
                    // "detail" is expected to be a JSON array of groups, each with eventTypeName
                    // and a shortcut array.
                    jsondata = JSON.parseObject(""+jsonObj.get("detail"),
                            new TypeReference<List<JSONObject>>() {
                            });
                    Log.e("jsondata",""+String.valueOf(jsondata));
                    //构建dwork数据
                    if(jsondata.size()>1) {
                        eventTypeName1 = "" + jsondata.get(0).get("eventTypeName");
                        eventTypeName2 = "" + jsondata.get(1).get("eventTypeName");
                        // Server items are appended after the local entry. For example, two
                        // shortcuts give the first grid three cells, and the shortcut at index 0
                        // is shown at position 1.
                        JsonList1.addAll(
                                JSON.parseObject("" + jsondata.get(0).get("shortcut"),
                                        new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                        }));
                        //构建operate数据
                        JsonList2 = JSON.parseObject("" + jsondata.get(1).get("shortcut"),
                                new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                });
                        Log.e("JsonList1", "" + String.valueOf(JsonList1));
                        Log.e("JsonList2", "" + String.valueOf(JsonList2));
                        // New adapters are created on each response instead of updating the old
                        // lists, so the click handlers see the lists built by this answer.
                        bxAgridviewAdapter = new BxAgridviewAdapter(getActivity(), JsonList1, imgId);//dwork_GV
                        Dwork_GV.setAdapter(bxAgridviewAdapter);
                        bxBgridviewAdapter = new BxAgridviewAdapter(getActivity(), JsonList2, imgId2);//Operate_GV
                        Operate_GV.setAdapter(bxBgridviewAdapter);
                    }else if(jsondata.size()==1){
                        eventTypeName1 = "" + jsondata.get(0).get("eventTypeName");
                        JsonList1.addAll(
                                JSON.parseObject("" + jsondata.get(0).get("shortcut"),
                                        new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                        }));
                        Log.e("JsonList1", "" + String.valueOf(JsonList1));
                        bxAgridviewAdapter = new BxAgridviewAdapter(getActivity(), JsonList1, imgId);//dwork_GV
                        Dwork_GV.setAdapter(bxAgridviewAdapter);

                    }
                }else if (jsonObj.get("code").equals(code)){
                    // commit writes synchronously, so the cleared preferences are on disk before
                    // the next screen opens.
                    editor.clear();
                    editor.commit();
                    Intent it = new Intent(getActivity(), YumingActivity.class);
                    startActivity(it);
                    // YumingActivity is started before AppManager finishes the held activities.
                    AppManager.getAppManager().finishAllActivity();
                }else{
                    // Any other code shows the server's "message" field as a short toast.
                    Toast.makeText(getActivity(),""+jsonObj.get("message"),Toast.LENGTH_SHORT).show();
                }
            }
            // Failures show nothing to the user, and the grids keep their last content.
            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    /**
     * 初始化ui
     */
    private void initview() {
        imgId = new Integer[]{R.mipmap.grid_icon11, R.mipmap.grid_icon12, R.mipmap.grid_icon13,
                R.mipmap.grid_icon14, R.mipmap.grid_icon15, R.mipmap.grid_icon16, R.mipmap.grid_icon17,
                R.mipmap.grid_icon18};
        imgId2 = new Integer[]{R.mipmap.grid_icon21, R.mipmap.grid_icon22, R.mipmap.grid_icon23,
                R.mipmap.grid_icon24};
        Dwork_GV = view.findViewById(R.id.Dwork_GV);
        Operate_GV = view.findViewById(R.id.Operate_GV);
        Dwork_GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String url="";
                // Position 0 is always the local entry, so it opens the fixed event page instead
                // of a template.
                if(i==0){//新建任务的标题固定
                    url = "https://app.points.example/event.html?models=Android";//新建任务按钮
                    Intent it = new Intent(getActivity(), IntegralWebViewActivity.class);
                    it.putExtra("url", url);
                    it.putExtra("userid", userid);
                    it.putExtra("LoginMobile", LoginMobile);
                    // Grid links use type "3" and also send the credentials; the fixed links in
                    // onClick use type "4" and send no credentials.
                    it.putExtra("type", "3");
                    startActivity(it);
                }else{
                    // Grid position indexes the shown list, counting the local entry. The name is
                    // URL-encoded, e.g. templateId 12 and eventTypeName1 "X Y" give
                    // templateDetails.html?id=12&name=X%20Y&models=Android.
                    url = "https://app.points.example/templateDetails.html" + "?id=" + ((HashMap) adapterView.getItemAtPosition(i)).get("templateId")+"&name="+
                            Uri.encode(eventTypeName1)+"&models=Android";
                    Intent it = new Intent(getActivity(), IntegralWebViewActivity.class);
                    it.putExtra("url", url);
                    it.putExtra("userid", userid);
                    it.putExtra("LoginMobile", LoginMobile);
                    it.putExtra("type", "3");
                    startActivity(it);
                }
            }
        });
        // eventTypeName2 comes from the second group, which only a response with at least two
        // groups sets.
        Operate_GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The second grid has no local entry, so position maps directly to its shown list.
                String url = "https://app.points.example/templateDetails.html" + "?id=" + ((HashMap) adapterView.getItemAtPosition(i)).get("templateId")+"&name="+
                        Uri.encode(eventTypeName2)+"&models=Android";
                Intent it = new Intent(getActivity(), IntegralWebViewActivity.class);
                it.putExtra("url",url);
                it.putExtra("userid",userid);
                it.putExtra("LoginMobile",LoginMobile);
                it.putExtra("type", "3");
                startActivity(it);
            }
        });
        // Three fixed entries share this fragment's onClick and branch there on the view id.
        CreditCard_ll=view.findViewById(R.id.CreditCard_ll);
        CreditCard_ll.setOnClickListener(this);
        loan_ll=view.findViewById(R.id.loan_ll);
        loan_ll.setOnClickListener(this);
        Insurance_ll=view.findViewById(R.id.Insurance_ll);
        Insurance_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each fixed link opens an external page with type "4" and no user data.
        switch (view.getId()){
            case R.id.CreditCard_ll://信用卡
                Intent it = new Intent(getActivity(), IntegralWebViewActivity.class);
                it.putExtra("type","4");
                it.putExtra("url", "https://www.partner.example/static/creditCard.html?state=true");
                startActivity(it);
                break;
            case R.id.Insurance_ll://保险
                Intent it2 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it2.putExtra("type","4");
                it2.putExtra("url", "https://www.partner.example/thirdServer/dolphinInsuranceIndex?state=true");
                startActivity(it2);
                break;
            case R.id.loan_ll://贷款
                Intent it1 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it1.putExtra("type","4");
                it1.putExtra("url", "https://www.partner.example/loanApply/loanIndex?mercNum=&mobile=&state=true");
                startActivity(it1);
                break;
        }
    }

    /**
     * The first load happens here. After that, onHiddenChanged fetches again each time the tab is
     * shown.
     */
    @Override
    protected void lazyLoad() {
        this.getData();

    }

    /**
     * The fragment is hidden and shown rather than recreated, so credentials are read again before
     * fetching. This way a login changed elsewhere is picked up on the next display.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("hidden",""+hidden);
        if(!hidden){
            userid=MyCacheUtil.getshared(getActivity()).getString("userid","");
            LoginMobile = MyCacheUtil.getshared(getActivity()).getString("phone", "");
            this.getData();
        }
    }
}
