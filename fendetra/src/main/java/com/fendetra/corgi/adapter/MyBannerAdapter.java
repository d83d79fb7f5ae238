/*
 * Binds a list of picture beans to a banner, one centre-cropped ImageView per page loaded by Glide
 * from the bean's URL. On a tap, a registered listener receives the whole list as JSON, the tapped
 * view and the position. With no listener, a tap opens a full-screen image viewer popup over the
 * same list, and paging in that viewer moves the banner to match. The nested loader serves that
 * viewer: it loads images at original size and downloads files on request. URLs without '?' get
 * the getPicthum suffix appended before display, while URLs containing '?' are loaded as they are.
 */
package com.fendetra.corgi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fendetra.commonmodule.bean.PicBean;
import com.fendetra.commonmodule.util.AppUtils;
import com.fendetra.corgi.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyBannerAdapter extends BannerAdapter<PicBean, MyBannerAdapter.BannerViewHolder> {
    Banner banner;
    Context mContext;
    /**
     * Used for click handling and the viewer. setData replaces only this reference, not the list
     * passed to the base adapter in the constructor.
     */
    ArrayList<PicBean> mData;
    /**
     * Handed to the viewer popup. It is recreated on each onCreateHolder call, so it is null until
     * the first holder is created.
     */
    ImageLoader imageLoader;

    /**
     * When null, taps open the built-in image viewer instead.
     */
    OnItemClickListener listener;


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the data list serialized with fastjson, the tapped image view and that item's
         * banner position.
         */
        void click(String list, ImageView view, int index);
    }

    /**
     * The same list becomes both the base adapter's data and mData. banners is the banner that the
     * viewer keeps in step with its current page.
     */
    public MyBannerAdapter(ArrayList<PicBean> mDatas, Context context, Banner banners) {
        super(mDatas);
        this.mData = mDatas;
        this.mContext = context;
        this.banner = banners;
    }

    public void setData(ArrayList<PicBean> data) {
        this.mData = data;
    }


    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader = new ImageLoader();
        return new MyBannerAdapter.BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, PicBean data, int position, int size) {
        // Without a context or URL, no load starts and the holder keeps whatever image it last
        // showed. The click listener below is still attached.
        if (mContext != null && data.getPicUrl() != null) {
            try {
                // A URL with no query part gets the getPicthum suffix appended. One that already
                // contains '?' is loaded unchanged.
                if (!data.getPicUrl().contains("?")) {
                    Glide.with(mContext)
                            .load(data.getPicUrl() + AppUtils.INSTANCE.getPicthum())
                            .placeholder(R.mipmap.bg_empty_square)
                            .centerCrop()
                            .into(holder.imageView);
                } else {
                    Glide.with(mContext)
                            .load(data.getPicUrl())
                            .placeholder(R.mipmap.bg_empty_square)
                            .centerCrop()
                            .into(holder.imageView);
                }
            } catch (Exception e) {
                // Exceptions thrown while starting the load are only logged, so binding continues
                // and the click listener is still set.
                e.printStackTrace();
            }
        }
        // This listener is set on every bind and replaces the previous one, so a recycled holder
        // reports the position it is currently bound to.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A registered listener takes over entirely, and the viewer is not opened.
                if (listener != null)
                    listener.click(JSON.toJSONString(mData), holder.imageView, position);
                else {
                    OnSrcViewUpdateListener onSrcViewUpdateListener = new OnSrcViewUpdateListener() {
                        @Override
                        public void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int position) {
                            // The viewer reports its current page here. Setting the banner to it
                            // leaves the banner on the last image viewed.
                            Log.e("banner", " position is " + position);
                            banner.setCurrentItem(position);
                        }
                    };
                    // The viewer expects a List<Object>, so the beans are copied into one. They
                    // reach ImageLoader.loadImage as PicBean instances.
                    List<Object> mlist = new ArrayList<>();
                    mlist.addAll(mData);
                    // Opens the viewer from the tapped view at the same position, with the save
                    // button hidden.
                    new XPopup.Builder(mContext)
                            .asImageViewer(((ImageView) view),
                                    position,
                                    mlist,
                                    onSrcViewUpdateListener,
                                    imageLoader)
                            .isShowSaveButton(false)
                            .show();
                }
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }


    /**
     * Both methods cast the item to PicBean, so the viewer must only be given PicBean items.
     */
    static class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            PicBean picBean = (PicBean) uri;
            // Applies the same '?' rule as onBindView. SIZE_ORIGINAL loads the full-size image
            // instead of one fitted to the view.
            if (picBean.getPicUrl().contains("?"))
                Glide.with(imageView).load(picBean.getPicUrl())
                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                        .into(imageView);
            else
                Glide.with(imageView).load(picBean.getPicUrl() + AppUtils.INSTANCE.getPicthum())
                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                        .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // Blocks the calling thread until Glide downloads the URL without the suffix, then
                // returns the file. Any failure is logged and null is returned.
                return Glide.with(context).downloadOnly().load(((PicBean) uri).getPicUrl()).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
