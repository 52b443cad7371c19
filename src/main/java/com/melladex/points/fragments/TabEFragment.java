/*
 * Shows the signed-in user's profile tab: an avatar, post and name, role, a banner, four score and
 * rank pairs, and a grid of entries that open web pages. On onResume and lazyLoad, two
 * asynchronous GET requests go out using the userid cached in preferences. The profile answer
 * stores enterprise data and an avatar flag back into those preferences and fills the header. The
 * score answer fills the four score rows. In either callback, a response code equal to `code`
 * clears the preferences, records a logout marker, opens YumingActivity and finishes all
 * activities through AppManager. initview must run first, since both callbacks write into the
 * views and the Glide manager it binds.
 */
package com.melladex.points.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melladex.points.R;
import com.melladex.points.Utils.AppManager;
import com.melladex.points.Utils.GlideCircleTransform;
import com.melladex.points.Utils.MyCacheUtil;
import com.melladex.points.activity.IntegralWebViewActivity;
import com.melladex.points.activity.ViewPagerMainActivity;
import com.melladex.points.activity.YumingActivity;
import com.melladex.points.activity.settingActivity;
import com.melladex.points.beans.Entity;
import com.melladex.points.httpNet.OkHttpClientManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as the click listener, so the eight entry rows, the avatar and the banner all
 * go through one onClick switch keyed by view id.
 */
public class TabEFragment extends BaseFragment implements View.OnClickListener {

    private ViewPagerMainActivity parentAct = null;
    private View view;
    public LayoutInflater mInflater;
    private RelativeLayout title_right_rl;
    private TextView title_tv;
    private ImageView back_img, right_img;
    private ImageView headImg,banner_img;
    /**
     * userid and LoginMobile are read from preferences in onCreateView and again in each onResume;
     * userid goes into both request headers and every launched page, while Username, Userjobs and
     * identity are filled only by the profile answer.
     */
    public String userid = "", LoginMobile = "", Username = "", Userjobs = "", Userphone = "", identity = "";
    /**
     * Set only when the profile answer has a non-blank picUrl; until then it stays empty, and a
     * banner tap builds its URL from whatever value is here.
     */
    public String picForwardUrl="";
    /**
     * IntegralList holds the score entries read by index 0 to 3, JsonList1 the positions and
     * JsonList2 the roles; each callback replaces its lists with new ones on every answer.
     */
    private ArrayList<HashMap<String, Object>> IntegralList,JsonList1,JsonList2;
    /**
     * Bound to the host activity in initview and reused by the profile callback to load the avatar
     * and banner.
     */
    private RequestManager glideRequest;
    private TextView  Genvalue_points_score_tv,
            Genvalue_points_rank_tv,capacity_points_score_tv , capacity_points_rank_tv ,
            base_points_score_tv,base_points_rank_tv,sixbusiness_score_tv,
            sixbusiness_rank_tv,name_tv,position_tv;
    private LinearLayout sixbusiness_management_ll,sixbusiness_ranking_ll,
            sixbusiness_class_ll,organizational_structure_ll,points_manage_ll, points_ranking_ll,
            template_manage_ll,task_manage_ll;
    /**
     * Shared by both callbacks, both to save profile fields and to wipe all preferences on a
     * forced logout; each write is followed by commit.
     */
    private SharedPreferences.Editor editor;
    /**
     * Response code that both callbacks treat as a forced logout, checked after the success code.
     */
    private String code="U99999";
    /**
     * Value stored under the key "loginOut" after the preferences are cleared, so it is the only
     * entry left in them.
     */
    private String loginOut = "1";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_e, container, false);
        mInflater = inflater;
        // The editor and both reads go through MyCacheUtil; userid and phone are read again in
        // onResume, so these first values are replaced before the requests normally run.
        editor = MyCacheUtil.setshared(getActivity());
        userid = MyCacheUtil.getshared(getActivity()).getString("userid", "");
        LoginMobile = MyCacheUtil.getshared(getActivity()).getString("phone", "");
        // Needs view from the inflate above, because every lookup in initview calls
        // view.findViewById.
        initview();
        Log.e("onCreate", "onCreate + ");
        Log.e("TabEFragment:userid", "" + userid);

        return view;
    }
    /**
     * Requests the user's score and rank in four categories for oemId 1, sending memberId as a
     * parameter and userId plus a timestamp as headers; the result is handled only in the callback
     * below.
     */
    private void getPointsData() {
        // The millisecond clock divided by 1000 gives whole seconds, so 5999 ms becomes 5; the int
        // cast holds seconds up to 2147483647.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("memberId", userid);
        maps.put("oemId", "1");
        HashMap<String, Object> Headmaps = new HashMap<>();
        Headmaps.put("userId", userid);
        Headmaps.put("timestamp", timestamp);

        OkHttpClientManager.getInstance(getActivity()).requestGetAddheaderByAsyn("https://app.example/java/v1.0/score/selectALLScoreSort4Person",
                maps,Headmaps, new OkHttpClientManager.ReqCallBack() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // A tab whose screen has closed drops the answer; a new main screen fetches anew.
                        if (!isAdded()) return;
                        // A new list per answer, so a repeated fetch never appends to an older
                        // result.
                        IntegralList = new ArrayList<HashMap<String, Object>>();
                        JSONObject jsonObj = JSONObject.parseObject(result + "");
                        Log.e("jsonObj", jsonObj + "");
                        // Three outcomes: the success code fills the rows, the logout code ends
                        // the session, and any other code shows the server's message as a toast.
                        if (jsonObj.get("code").equals(Entity.STATE_OK)) {
                            // detail is turned back into text by concatenation and parsed into a
                            // list of maps. The list must hold at least four entries, because
                            // get(0) through get(3) are read directly; a null entry shows the
                            // placeholder texts instead.
                            IntegralList.addAll(JSON.parseObject(jsonObj.get("detail") + "",
                                    new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                    }));
                            Log.e("JsonList1", String.valueOf(IntegralList));
                            Log.e("JsonList2", String.valueOf(JsonList2));

                            //六管界面积分赋值
                            if (IntegralList.get(0)==null){
                                sixbusiness_rank_tv.setText("暂无排名");
                                sixbusiness_score_tv.setText("暂无总分");
                            }else {
                                // rowNo gets 名 appended, and scoreTotal goes through roundNumbers,
                                // so an entry with rowNo 3 and scoreTotal 87.5 shows "3名" and
                                // "87分".
                                sixbusiness_rank_tv.setText(IntegralList.get(0).get("rowNo")+"名");
                                sixbusiness_score_tv.setText(roundNumbers(IntegralList.get(0).get("scoreTotal")+"")+"分");
                            }
                            //基本信念积分赋值
                            if (IntegralList.get(1)==null){
                                base_points_rank_tv.setText("暂无排名");
                                base_points_score_tv.setText("暂无总分");
                            }else {
                                base_points_rank_tv.setText(IntegralList.get(1).get("rowNo")+"名");
                                base_points_score_tv.setText(roundNumbers(IntegralList.get(1).get("scoreTotal")+"")+"分");
                            }
                            //能力积分
                            if (IntegralList.get(2)==null){
                                capacity_points_rank_tv.setText("暂无排名");
                                capacity_points_score_tv.setText("暂无总分");
                            }else {
                                capacity_points_rank_tv.setText(IntegralList.get(2).get("rowNo")+"名");
                                capacity_points_score_tv.setText(roundNumbers(IntegralList.get(2).get("scoreTotal")+"")+"分");
                            }
                            //基因价值积分
                            Log.e("3",IntegralList.get(3)+"");
                            if (IntegralList.get(3)==null){
                                Genvalue_points_rank_tv.setText("暂无排名");
                                Genvalue_points_score_tv.setText("暂无总分");
                            }else {
                                Genvalue_points_rank_tv.setText(IntegralList.get(3).get("rowNo")+"名");
                                Genvalue_points_score_tv.setText(roundNumbers(IntegralList.get(3).get("scoreTotal")+"")+"分");
                            }
                        }else if (jsonObj.get("code").equals(code)){
                            // clear runs before the marker is put, so the commit leaves only
                            // loginOut. Then YumingActivity starts, and AppManager finishes every
                            // activity it tracks, including this fragment's host.
                            editor.clear();
                            editor.putString("loginOut",loginOut);
                            editor.commit();
                            Intent it = new Intent(getActivity(),YumingActivity.class);
                            startActivity(it);
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            // The server's message is concatenated, so a missing message field
                            // shows the text "null".
                            Toast.makeText(getActivity(), jsonObj.get("message") + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Failures are only logged; the views keep whatever they showed before.
                        Log.e("err", errorMsg + "");
                    }
                });
    }

    /**
     * Requests the user's profile, positions and roles for oemId 1; unlike getPointsData, memberId
     * is sent as a header here rather than as a parameter.
     */
    private void getjobsData() {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("oemId", "1");
        HashMap<String, Object> Headmaps = new HashMap<>();
        Headmaps.put("userId", userid);
        Headmaps.put("timestamp", timestamp);
        Headmaps.put("memberId", userid);

        OkHttpClientManager.getInstance(getActivity()).requestGetAddheaderByAsyn("https://app.example/java/v1.0/member/selectUserAndPostionByMemberId",
                maps,Headmaps, new OkHttpClientManager.ReqCallBack() {
                    @Override
                    public void onReqSuccess(Object result) {
                        if (!isAdded()) return;
                        // Both lists are rebuilt on each answer, so the header always reflects the
                        // latest response.
                        JsonList1 = new ArrayList<>();
                        JsonList2 = new ArrayList<>();
                        JSONObject jsonObj = JSONObject.parseObject(result + "");
                        Log.e("jsonObj", jsonObj + "");
                        if (jsonObj.get("code").equals(Entity.STATE_OK)) {
                            JSONObject jsondetail = JSON.parseObject(jsonObj.get("detail") + "");
                            // Values are stored as text through concatenation, so a missing field
                            // is saved as the string "null".
                            editor.putString("enterpriseName",jsondetail.get("enterpriseName")+"");
                            editor.putString("lastLoginRealm",jsondetail.get("lastLoginRealm")+"");
                            editor.commit();
                            Username = jsondetail.get("name") + "";
                            // headImgSet is "0" when headImg is absent or empty and "1" otherwise.
                            // Only in the second case is the default portrait drawn by initview
                            // replaced with the remote image, cropped by GlideCircleTransform.
                            if (jsondetail.get("headImg") == null || jsondetail.get("headImg").equals("")) {
                                editor.putString("headImgSet", "0");
                                editor.commit();
                            } else {
                                Log.e("headImg", jsondetail.get("headImg") + "  jin..");
                                editor.putString("headImgSet", "1");
                                editor.commit();
                                String headImgStr = jsondetail.get("headImg") + "";
                                glideRequest.load(headImgStr).
                                        transform(new GlideCircleTransform(getActivity())).
                                        into(headImg);
                            }
                            // The banner image and picForwardUrl are updated together, and only
                            // when picUrl is non-blank; otherwise both keep their earlier state.
                            if (StringUtils.isNotBlank(jsondetail.getString("picUrl"))){
                                String picUrl = jsondetail.get("picUrl")+"";
                                picForwardUrl=jsondetail.get("picForwardUrl")+"";
                                glideRequest.load(picUrl).asBitmap().into(banner_img);
                            }
                            // Only the first position is shown, as "post - name"; an empty
                            // positions list leaves name_tv untouched, even though Username was
                            // already updated.
                            JsonList1.addAll(JSON.parseObject(jsondetail.get("postions") + "",
                                    new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                    }));
                            if (JsonList1.size() > 0) {
                                Userjobs = JsonList1.get(0).get("postName") + "";
                                name_tv.setText(Userjobs + " - " + Username);
                            }

                            // Only the first role's name is shown; with no roles, position_tv
                            // keeps its previous text.
                            JsonList2.addAll(JSON.parseObject(jsondetail.get("roles") + "",
                                    new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                    }));
                            if (JsonList2.size() > 0) {
                                identity = JsonList2.get(0).get("name") + "";
                                position_tv.setText(identity);
                            }

                        }else if (jsonObj.get("code").equals(code)){
                            editor.clear();
                            editor.putString("loginOut",loginOut);
                            editor.commit();
                            Intent it = new Intent(getActivity(),YumingActivity.class);
                            startActivity(it);
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            Toast.makeText(getActivity(), jsonObj.get("message") + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                        Log.e("err", errorMsg + "");
                    }
                });
    }

    /**
     * Binds every view used by the callbacks and onClick, sets the title bar with the back arrow
     * hidden, and lets the right icon open settingActivity.
     */
    private void initview() {
        title_tv = view.findViewById(R.id.title_tv);
        back_img = view.findViewById(R.id.back_img);
        back_img.setVisibility(View.GONE);
        title_right_rl = view.findViewById(R.id.title_right_rl);
        right_img = view.findViewById(R.id.right_img);
        title_tv.setText("我的");
        right_img.setImageResource(R.mipmap.set_icon);
        title_right_rl.setOnClickListener(new View.OnClickListener() {
            //设置点击事件
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), settingActivity.class);
                startActivity(it);
            }
        });
        //头像
        headImg = view.findViewById(R.id.head_img);
        // Glide is tied to the host activity; the default portrait stays until a profile answer
        // with a headImg arrives.
        glideRequest = Glide.with(getActivity());
        glideRequest.load(R.mipmap.default_portrait).
                transform(new GlideCircleTransform(getActivity())).
                into(headImg);
        name_tv = view.findViewById(R.id.name_tv);
        position_tv = view.findViewById(R.id.position_tv);

        sixbusiness_rank_tv = view.findViewById(R.id.sixbusiness_rank_tv);
        sixbusiness_score_tv = view.findViewById(R.id.sixbusiness_score_tv);
        base_points_rank_tv = view.findViewById(R.id.base_points_rank_tv);
        base_points_score_tv = view.findViewById(R.id.base_points_score_tv);
        capacity_points_rank_tv = view.findViewById(R.id.capacity_points_rank_tv);
        capacity_points_score_tv = view.findViewById(R.id.capacity_points_score_tv);
        Genvalue_points_rank_tv = view.findViewById(R.id.Genvalue_points_rank_tv);
        Genvalue_points_score_tv = view.findViewById(R.id.Genvalue_points_score_tv);


        sixbusiness_management_ll = view.findViewById(R.id.sixbusiness_management_ll);
        sixbusiness_ranking_ll = view.findViewById(R.id.sixbusiness_ranking_ll);
        sixbusiness_class_ll = view.findViewById(R.id.sixbusiness_class_ll);
        organizational_structure_ll = view.findViewById(R.id.organizational_structure_ll);
        points_manage_ll = view.findViewById(R.id.points_manage_ll);
        points_ranking_ll = view.findViewById(R.id.points_ranking_ll);
        template_manage_ll = view.findViewById(R.id.template_manage_ll);
        task_manage_ll = view.findViewById(R.id.task_manage_ll);

        // All eight entry rows, the avatar and the banner share this fragment's onClick.
        sixbusiness_management_ll.setOnClickListener(this);
        sixbusiness_ranking_ll.setOnClickListener(this);
        sixbusiness_class_ll.setOnClickListener(this);
        organizational_structure_ll.setOnClickListener(this);
        points_manage_ll.setOnClickListener(this);
        points_ranking_ll.setOnClickListener(this);
        template_manage_ll.setOnClickListener(this);
        task_manage_ll.setOnClickListener(this);
        headImg.setOnClickListener(this);
        //banner图片
        banner_img = view.findViewById(R.id.banner_img);
        banner_img.setOnClickListener(this);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
    @Override
    public void onClick(View view) {
        // Every case starts IntegralWebViewActivity with type "3", userid and LoginMobile; the
        // cases differ only in the url extra.
        switch (view.getId()){
            case R.id.sixbusiness_management_ll:
                //六管管理
                Intent it = new Intent(getActivity(), IntegralWebViewActivity.class);
                it.putExtra("type","3");
                it.putExtra("userid", userid);
                it.putExtra("LoginMobile", LoginMobile);
                it.putExtra("url","https://app.example/sixManagement.html?models=Android");
                startActivity(it);
                break;
            case R.id.sixbusiness_ranking_ll:
                //六管排名
                Intent it1 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it1.putExtra("type","3");
                it1.putExtra("userid", userid);
                it1.putExtra("LoginMobile", LoginMobile);
                it1.putExtra("url","https://app.example/sixRanking.html?models=Android");
                startActivity(it1);
                break;
            case R.id.sixbusiness_class_ll:
                //六管课堂
                Intent it2 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it2.putExtra("type","3");
                it2.putExtra("userid", userid);
                it2.putExtra("LoginMobile", LoginMobile);
                it2.putExtra("url","https://app.example/classroom.html?models=Android");
                startActivity(it2);
                break;
            case R.id.organizational_structure_ll:
                //组织架构
                Intent it3 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it3.putExtra("type","3");
                it3.putExtra("userid", userid);
                it3.putExtra("LoginMobile", LoginMobile);
                it3.putExtra("url","https://app.example/CRMmyClient.html?models=Android");
                startActivity(it3);
                break;
            case R.id.points_manage_ll:
                //积分管理
                Intent it4 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it4.putExtra("type","3");
                it4.putExtra("userid", userid);
                it4.putExtra("LoginMobile", LoginMobile);
                it4.putExtra("url","https://app.example/daily.html?models=Android");
                startActivity(it4);
                break;
            case R.id.points_ranking_ll:
                //积分排名
                Intent it5 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it5.putExtra("type","3");
                it5.putExtra("userid", userid);
                it5.putExtra("LoginMobile", LoginMobile);
                it5.putExtra("url","https://app.example/pointsRanking.html?models=Android");
                startActivity(it5);
                break;
            case R.id.template_manage_ll:
                //模板管理
                Intent it6 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it6.putExtra("type","3");
                it6.putExtra("userid", userid);
                it6.putExtra("LoginMobile", LoginMobile);
                it6.putExtra("url","https://app.example/templateManagement.html?models=Android");
                startActivity(it6);
                break;
            case R.id.task_manage_ll:
                //任务管理
                Intent it7 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it7.putExtra("type","3");
                it7.putExtra("userid", userid);
                it7.putExtra("LoginMobile", LoginMobile);
                it7.putExtra("url","https://app.example/missionManagement.html?models=Android");
                startActivity(it7);
                break;
            case R.id.head_img:
                //个人资料填写
                Intent it8 = new Intent(getActivity(), IntegralWebViewActivity.class);
                it8.putExtra("type","3");
                it8.putExtra("userid", userid);
                it8.putExtra("LoginMobile", LoginMobile);
                // The profile page also gets userid in the query as id, so it opens on the current
                // user's record.
                it8.putExtra("url","https://app.example/personalInformation.html?models=Android&taskType=myTask&id="+ userid);
                startActivity(it8);
                break;
            case R.id.banner_img:
                Intent bannerIt = new Intent(getActivity(), IntegralWebViewActivity.class);
                bannerIt.putExtra("type","3");
                bannerIt.putExtra("userid", userid);
                bannerIt.putExtra("LoginMobile", LoginMobile);
                // The query starts with "?", so picForwardUrl needs no query of its own; for
                // example, a target of /promo.html with userid 42 becomes
                // /promo.html?models=Android&taskType=myTask&id=42.
                bannerIt.putExtra("url",picForwardUrl+"?models=Android&taskType=myTask&id="+userid);
                startActivity(bannerIt);
                break;

        }
    }
    //规则：去掉最后一个小数点及其后面的部分，如果是整数则不管
    public String roundNumbers(String str) {
        // Truncates rather than rounds, cutting at the last dot: "12.75" gives "12", "-0.5" gives
        // "-0", "1.2.3" gives "1.2", and "100" or "null" pass through unchanged.
        if (str.contains(".")) {
            return str.substring(0, str.lastIndexOf("."));
        }
        return str;
    }

    /**
     * Reads userid and phone again before each pair of requests, so a change of account saved in
     * preferences is picked up on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("TabEFragment", "onResume");
        userid = MyCacheUtil.getshared(getActivity()).getString("userid", "");
        LoginMobile = MyCacheUtil.getshared(getActivity()).getString("phone", "");
        getjobsData();
        getPointsData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("hidden", hidden + "");
    }

    /**
     * 懒加载时请求个人信息和积分数据
     */
    @Override
    protected void lazyLoad() {
        // Uses userid and LoginMobile as last read and does not read preferences again; each
        // callback rebuilds its lists, so repeated answers overwrite rather than pile up.
        getjobsData();
        getPointsData();
    }

}
