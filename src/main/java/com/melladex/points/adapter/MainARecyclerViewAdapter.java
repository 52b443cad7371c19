package com.melladex.points.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melladex.points.R;
import com.melladex.points.Utils.BadgeView;
import com.melladex.points.listener.RecyclerViewItemTouchListener;
import com.melladex.points.views.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class MainARecyclerViewAdapter extends RecyclerView.Adapter<MainARecyclerViewAdapter.mViewHolder>{

    public  ArrayList<HashMap<String, Object> > datas;
    public RecyclerViewItemTouchListener mlistener ;
    private String TAG = "MainARecyclerViewAdapter";
    private  static final int VIEW_TYPE = -1 ;
     private Context mContext;
    public MainARecyclerViewAdapter( Context context, ArrayList<HashMap<String, Object> > datas,RecyclerViewItemTouchListener mlistener) {
        this.datas = datas;
        this.mlistener = mlistener;
        this.mContext = context;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_a_item, viewGroup, false);
        return new mViewHolder(view, mlistener ,viewtype);
    }

    @Override
    public void onBindViewHolder(mViewHolder mViewHolder, final int position) {
        Integer [] imgId={R.mipmap.msg_icon1,R.mipmap.msg_icon2,R.mipmap.msg_icon3,R.mipmap.msg_icon4};
        Log.e("datas++list",""+datas);
        if (mViewHolder != null && datas.size() > 0) {
            mViewHolder.img.setImageResource(imgId[position]);
            mViewHolder.title_tv.setText(""+datas.get(position).get("title"));
            mViewHolder.msg_tv.setText(""+datas.get(position).get("content"));
            mViewHolder.time.setText(""+datas.get(position).get("createDate"));
            String count= ""+datas.get(position).get("count");
            if (!count.equals("0")){
                mViewHolder.badge.setVisibility(View.VISIBLE);
                if (Integer.parseInt(count) > 99){
                    mViewHolder.badge.setText("99+");
                    mViewHolder.badge.setSingleLine(true);
                    mViewHolder.badge.setGravity(Gravity.CENTER);
                    mViewHolder.badge.setTextSize(8);
                    mViewHolder.badge.setBackgroundResource(R.mipmap.reds_icon);
                    mViewHolder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    mViewHolder.badge.show();
                }else {
                    mViewHolder.badge.setText(count);
                    mViewHolder.badge.setTextSize(10);
                    mViewHolder.badge.setSingleLine(true);
                    mViewHolder.badge.setBackgroundResource(R.mipmap.reds_icon);
                    mViewHolder.badge.setGravity(Gravity.CENTER);
                    mViewHolder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    mViewHolder.badge.show();
                }
            }else{
                Log.e("count++2",""+count);
                mViewHolder.badge.setVisibility(View.INVISIBLE);
            }
        }
    }
    public void setOnItemListener(RecyclerViewItemTouchListener itemListener) {
        this.mlistener = itemListener;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    public static class mViewHolder extends RecyclerViewHolder {
        private String TAG = "ViewHolder" ;

        ImageView img;
        TextView title_tv,msg_tv,time;
        BadgeView badge;
        public mViewHolder(View view, RecyclerViewItemTouchListener mlistener ,int Viewtype) {
            super(view, mlistener);
            if (Viewtype != VIEW_TYPE){
                img        = view.findViewById(R.id.img);
                title_tv   = view.findViewById(R.id.title_tv);
                msg_tv     = view.findViewById(R.id.msg_tv);
                time       = view.findViewById(R.id.time);
                badge      = new BadgeView(view.getContext(),img);
            }
        }
    }
}
