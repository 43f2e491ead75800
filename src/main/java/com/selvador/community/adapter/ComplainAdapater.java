/*
 * Builds list rows for complaint records read from a JSONArray, inflating job_detail_adapter and
 * caching its child views in a ViewHolder stored as the row's tag. Each row shows a fixed
 * localized title, the record's formatted date, contact and room, content, type and a
 * recommendation label. It also has a delete control whose tag is the record's Id, so one shared
 * click listener can tell which record was tapped. Rows slide up into place the first time their
 * position is reached. Row contents come only from jsonList, which only the JSONArray constructor
 * sets.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainAdapater extends CoreAdapter implements Animation.AnimationListener {

    private boolean isAddCoupon = false;
    /**
     * Starts at -1 so that row 0 also animates on its first display.
     */
    private int mLastPosition = -1;
    private View.OnClickListener onClickListener;
    private DisplayMetrics metrics;

    public ComplainAdapater(Context context, ArrayList list) {
        super(context, list);
    }

    public ComplainAdapater(Context context, JSONArray list) {
        super(context, list);
    }

    /**
     * Call this before rows are built: the listener is attached only when a row view is first
     * inflated, and recycled rows keep whichever listener they were given then.
     */
    public void setOnClickEvent(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setMetrics(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public void addCoupon() {
        isAddCoupon = true;
    }

    public void stopAddCouponAnim() {
        isAddCoupon = false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.job_detail_adapter, null);
                holder = new ViewHolder();

                holder.iconIv = (ImageView) convertView
                        .findViewById(R.id.icon_iv);
                holder.titleTv = (TextView) convertView
                        .findViewById(R.id.title_tv);
                holder.leftTopTv = (TextView) convertView
                        .findViewById(R.id.left_top_tv);
                holder.rightTopTv = (TextView) convertView
                        .findViewById(R.id.right_top_tv);
                holder.leftBottomTv = (TextView) convertView
                        .findViewById(R.id.left_bottom_tv);
                holder.rightBottomTv = (TextView) convertView
                        .findViewById(R.id.right_bottom_tv);
                holder.detailBottomTv = (TextView) convertView
                        .findViewById(R.id.detail_bottom_tv);
                holder.statusBottomTv = (TextView) convertView
                        .findViewById(R.id.status_bottom_tv);
                holder.delBtn = (TextView) convertView
                    .findViewById(R.id.del_btn);

                holder.delBtn.setOnClickListener(onClickListener);


                convertView.setTag(holder);
            } else {
                // Recycled rows carry their holder as the tag set above, so the findViewById
                // lookups run once per inflated view.
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row slides in the first time it is shown; mLastPosition is the furthest row shown.
            if (position > mLastPosition) {
                // Y moves from one full row height below its place (1f relative to self) to 0 over
                // 600 ms, while X stays at 0. For example, after rows 0 to 7 have shown, reaching
                // row 8 animates it and sets mLastPosition to 8, but scrolling back to row 3 plays
                // nothing.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(600);
                convertView.startAnimation(animation);
                mLastPosition = position;
            }

            AppActivity appActivity = AppActivity.appActivity;

            String mDrawableName = "small_icon_04";

            // The drawable is found by name at runtime through the shared activity's resources, so
            // every row gets the same small_icon_04 icon. A result of 0 means no drawable with
            // that name exists.
            int resID = appActivity.getResources().getIdentifier(mDrawableName, "drawable", appActivity.getPackageName());

            holder.iconIv.setImageResource(resID);

            // Expected keys are Create_Datetime, Contacter, RoomNo, Content, Type, IsRecommend and
            // Id. A missing key reads as empty (0 for a number), so no recycled row's text stays.
            JSONObject data = this.jsonList.getJSONObject(position);

            NSLog.print("data: "+data);

            // Every row gets the same title, looked up by key through Common.
            holder.titleTv.setText(Common.getContentByKey("SERVICE_3"));
            // Passed through Common.getDateByDateTime before display, whereas JobDetailAdapater
            // shows the raw string.
            holder.rightTopTv.setText(Common.getDateByDateTime(data.optString("Create_Datetime")));
            // For example, Contacter "A" and RoomNo "12" give "A " followed by the ROOM_NUMBER
            // text and then " (12)".
            holder.leftTopTv.setText(data.optString("Contacter")+" "+Common.getContentByKey("ROOM_NUMBER")+" ("+data.optString("RoomNo")+")");
            holder.detailBottomTv.setText(data.optString("Content"));
            holder.leftBottomTv.setText(data.optString("Type"));

            // 1 (sent when the COMPLAIN_OPT_0 box was ticked) shows COMPLAIN_OPT_0. Any other
            // integer shows COMPLAIN_OPT_1.
            if (data.optInt("IsRecommend") == 1) {
                holder.rightBottomTv.setText(Common.getContentByKey("COMPLAIN_OPT_0"));
            } else {
                holder.rightBottomTv.setText(Common.getContentByKey("COMPLAIN_OPT_1"));
            }

            // The record Id is kept as a string and is empty when the key is missing. The shared
            // click listener reads it back with getTag to know which record the tapped button
            // belongs to.
            holder.delBtn.setTag(data.optString("Id"));

        } catch (Exception e) {
            // Any failure, such as a null jsonList or a position past the end, is only logged, and
            // the view is returned as it stands.
            NSLog.print("ComplainAdapater  createView Error: "+e );
        }
        return convertView;
    }

    /**
     * Caches one row's child views. It is stored as the row's tag so recycled rows skip the
     * lookups.
     */
    static class ViewHolder {
        ImageView iconIv;
        TextView titleTv;
        TextView leftTopTv;
        TextView rightTopTv;
        TextView leftBottomTv;
        TextView rightBottomTv;
        TextView detailBottomTv;
        TextView statusBottomTv;
        TextView delBtn;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
