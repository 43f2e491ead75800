/*
 * Builds list rows from a JSONArray of records using the job_detail_adapter layout, with child
 * views cached in a ViewHolder kept as the row's tag. Each row shows the raw creation time,
 * contact and room, content, type and a recommendation label. It also has a delete Button tagged
 * with the record Id for the shared click listener. Rows slide up the first time their position is
 * reached, tracked by mLastPosition. Data is read only from jsonList, so the JSONArray constructor
 * is the one that fills rows.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobDetailAdapater extends CoreAdapter implements Animation.AnimationListener {

    private boolean isAddCoupon = false;
    /**
     * Starts at -1 so that position 0 also animates on its first display.
     */
    private int mLastPosition = -1;
    private View.OnClickListener onClickListener;
    private DisplayMetrics metrics;

    public JobDetailAdapater(Context context, ArrayList list) {
        super(context, list);
    }

    public JobDetailAdapater(Context context, JSONArray list) {
        super(context, list);
    }

    /**
     * Must be set before rows are inflated, because the listener is attached only when a new row
     * view is built.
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
                // del_btn is cast to Button here, while ComplainAdapater reads the same id from
                // the same layout as a TextView, which a Button also is.
                holder.delBtn = (Button) convertView
                        .findViewById(R.id.del_btn);

                holder.delBtn.setOnClickListener(onClickListener);

                convertView.setTag(holder);
            } else {
                // Recycled rows reuse the holder stored as their tag, so no lookups are repeated.
                holder = (ViewHolder) convertView.getTag();
            }

            // Each new furthest row slides up by its own height over 600 ms. If rows 0 to 5 have
            // shown, row 6 animates and becomes mLastPosition, and returning to row 2 plays
            // nothing.
            if (position > mLastPosition) {
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(600);
                convertView.startAnimation(animation);
                mLastPosition = position;
            }

            // A missing key reads as empty (0 for a number); a bad position throws, and the row
            // keeps the text of the recycled view.
            JSONObject data = this.jsonList.getJSONObject(position);

            // The creation time is shown exactly as received, with no date formatting.
            holder.rightTopTv.setText(data.optString("Create_Datetime"));
            // For example, Contacter "A" and RoomNo "3" give "A " followed by the ROOM_NUMBER text
            // and then " (3)".
            holder.leftTopTv.setText(data.optString("Contacter")+" "+Common.getContentByKey("ROOM_NUMBER")+" ("+data.optString("RoomNo")+")");
            holder.detailBottomTv.setText(data.optString("Content"));
            holder.leftBottomTv.setText(data.optString("Type"));

            // A value of 0 shows COMPLAIN_OPT_0, and so does a missing or non-numeric value,
            // because optInt returns 0 for those. Any other integer shows COMPLAIN_OPT_1.
            if (data.optInt("IsRecommend") == 0) {
                holder.rightBottomTv.setText(Common.getContentByKey("COMPLAIN_OPT_0"));
            } else {
                holder.rightBottomTv.setText(Common.getContentByKey("COMPLAIN_OPT_1"));
            }

            // The Id is kept as a string and is empty when missing. The click listener gets it
            // back from the button with getTag.
            holder.delBtn.setTag(data.optString("Id"));

        } catch (Exception e) {
            // Errors are only logged, and the possibly unfilled view is still returned to the
            // list.
            NSLog.print("createView Error: " + e);
        }
        return convertView;
    }

    /**
     * Holds one row's child views and is stored as the row's tag.
     */
    static class ViewHolder {
        TextView titleTv;
        TextView leftTopTv;
        TextView rightTopTv;
        TextView leftBottomTv;
        TextView rightBottomTv;
        TextView detailBottomTv;
        Button delBtn;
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
