/*
 * Adapter for a banner carousel of BannerBean items, where each page is one rounded,
 * center-cropped image that fills its parent. onBindView loads picUrl plus a suffix from AppUtils
 * through Glide, then installs a click handler. The handler first logs a banner_click analytics
 * event with the item's url, urlType, type and title. It then uses urlType "1" to "8" to pick an
 * ARouter route, a Bus event or a WeChat mini-program launch. Any other urlType only logs the
 * event.
 */
package com.fendetra.commonmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.fendetra.commonmodule.R;
import com.fendetra.commonmodule.bean.BannerBean;
import com.fendetra.commonmodule.event.OpenChatOnlyIdEvent;
import com.fendetra.commonmodule.util.AppUtils;
import com.fendetra.commonmodule.util.DensityUtil;
import com.fendetra.commonmodule.widget.EaseImageView;
import com.eightbitlab.rxbus.Bus;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CorgiBannerAdapter extends BannerAdapter<BannerBean, CorgiBannerAdapter.BannerViewHolder> {
    /**
     * The same list is handed to the base adapter through super; setData replaces only this field.
     */
    ArrayList<BannerBean> mData;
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

    public CorgiBannerAdapter(ArrayList<BannerBean> data, Context context) {
        super(data);
        this.mData = data;
        this.mContext = context;
    }

    public void setData(ArrayList<BannerBean> data) {
        this.mData = data;
    }


    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view comes from the parent's context, while the corner radius is converted with
        // mContext.
        EaseImageView imageView = new EaseImageView(parent.getContext());
        imageView.setShapeType(2);
        // Converts 6 dp to pixels, so the corner radius looks the same at every screen density.
        imageView.setRadius(DensityUtil.dip2px(mContext, 6));
        // -1 is MATCH_PARENT, so the image fills the banner page in both width and height.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, final BannerBean data, int position, int size) {


        // With a null context or picUrl, no image is loaded, but the click handler below is still
        // attached.
        if ((mContext != null && data.picUrl != null)) {
            // The request URL is picUrl with the AppUtils focus-pics suffix appended; the
            // placeholder shows until loading finishes, and Glide errors are only printed.
            try {
                //缩略图
                Glide.with(mContext).load(data.picUrl + AppUtils.INSTANCE.getFocusPics()).placeholder(R.mipmap.bg_empty_square).centerCrop().into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Each bind replaces the previous listener, so a recycled view always acts on the item it
        // is currently bound to.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String,Object> map=new HashMap<>();
                map.put("banner_url",data.url);
                map.put("banner_url_type",data.urlType);
                // The banner_id key carries data.type, not a separate id.
                map.put("banner_id",data.type);
                map.put("banner_title",data.title);
                // The event is sent before dispatching, so it is recorded for every urlType,
                // including values no case matches.
                MobclickAgent.onEventObject(mContext.getApplicationContext(),"banner_click",map);
                // A string switch on a null urlType throws NullPointerException, and this happens
                // after the event has been logged.
                switch (data.urlType) {
                    case "1":
                        // For type 1, url is a web address; the title, url and picture are passed
                        // to the web page route.
                        ARouter.getInstance().build("/corgi/singleweb").withString("title", data.title).withString("url", data.url).withString("pic", data.picUrl).navigation();
                        break;
                    case "2":
                        // For types 2, 3, 4 and 7, url holds an identifier, passed under the key
                        // each target route expects.
                        ARouter.getInstance().build("/corgi/activitydetail").withString("PassActivityItemID", data.url).navigation();
                        break;
                    case "3":
                        ARouter.getInstance().build("/bus/main").withString("bId", data.url).navigation();
                        break;
                    case "4":
                        ARouter.getInstance().build("/user/detail").withString("userId", data.url).navigation();
                        break;
                    case "5":
                        // Instead of navigating, this posts an event carrying url as the chat id
                        // for a bus subscriber to handle.
                        Bus.INSTANCE.send(new OpenChatOnlyIdEvent(data.url));
                        break;
                    case "6":
                        ARouter.getInstance().build("/corgi/billBoard").navigation();
                        break;
                    case "7":
                        ARouter.getInstance().build("/main/topic_detail").withString("topicId", data.url).navigation();
                        break;
                    case "8":
                        // Type 8 reuses the fields: url becomes the mini program's userName and
                        // title becomes its path, opened as the release build.
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = data.url;
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版
                        req.path = data.title;
                        api.sendReq(req);
                        break;
                }
            }


        });
    }

    interface OnItemClickListener {
        void click(String content, int position);
    }
}
