/*
 * Banner carousel adapter for PicBean images, built the same way as CorgiBannerAdapter. Each page
 * is a rounded, center-cropped image view that fills its parent. Binding loads getPicUrl plus the
 * AppUtils focus-pics suffix through Glide, with a placeholder while it loads. The click handler
 * does nothing, so no analytics event or navigation happens here.
 */
package com.fendetra.commonmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fendetra.commonmodule.R;
import com.fendetra.commonmodule.bean.PicBean;
import com.fendetra.commonmodule.util.AppUtils;
import com.fendetra.commonmodule.util.DensityUtil;
import com.fendetra.commonmodule.widget.EaseImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;

public class PicBannerAdapter extends BannerAdapter<PicBean, PicBannerAdapter.BannerViewHolder> {
    ArrayList<PicBean> mData;
    Context mContext;

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }

    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public PicBannerAdapter(ArrayList<PicBean> data, Context context) {
        // The base adapter keeps the list given here; setData changes only mData.
        super(data);
        this.mData = data;
        this.mContext = context;
    }

    public void setData(ArrayList<PicBean> data) {
        this.mData = data;
    }


    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        EaseImageView imageView = new EaseImageView(parent.getContext());
        imageView.setShapeType(2);
        // Converts 6 dp to pixels for the corner radius; the -1 layout values below mean
        // MATCH_PARENT.
        imageView.setRadius(DensityUtil.dip2px(mContext, 6));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, final PicBean data, int position, int size) {


        // A null context or picture URL skips loading.
        if ((mContext != null && data.getPicUrl() != null)) {
            try {
                //缩略图
                Glide.with(mContext).load(data.getPicUrl() + AppUtils.INSTANCE.getFocusPics()).placeholder(R.mipmap.bg_empty_square).centerCrop().into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The handler is empty, yet setOnClickListener still marks the view clickable.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }


        });
    }

    interface OnItemClickListener {
        void click(String content, int position);
    }
}
