// Stand-in for the photo preview library (com.wgw.photo.preview): a full-screen dialog that pages through
// the given sources, loads each into an ImageView with the caller's loader, shows "n/total" when there
// is more than one, and closes on a tap.
package com.wgw.photo.preview;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoPreview {
    /** Loads the source at position into imageView. */
    public interface ImageLoader {
        void onLoadImage(int position, Object source, ImageView imageView);
    }

    private final Builder builder;

    private PhotoPreview(Builder builder) {
        this.builder = builder;
    }

    public static Builder with(FragmentActivity activity) {
        return new Builder(activity);
    }

    /** Opens the preview; thumbnailView is the view it was opened from. */
    public void show(View thumbnailView) {
        // thumbnailView is not used here, so the dialog opens without the library's zoom
        // transition from the thumbnail.
        final List<Object> sources = builder.sources;
        if (sources.isEmpty()) return;
        final Dialog dialog = new Dialog(builder.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(builder.activity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(builder.activity);
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(builder.activity);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (32 * builder.activity.getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        indicator.setVisibility(sources.size() > 1 ? View.VISIBLE : View.GONE);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sources.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (builder.imageLoader != null) {
                    builder.imageLoader.onLoadImage(position, sources.get(position), imageView);
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + sources.size());
            }
        });
        int start = Math.max(0, Math.min(builder.defaultShowPosition, sources.size() - 1));
        pager.setCurrentItem(start, false);
        indicator.setText((start + 1) + "/" + sources.size());
        dialog.setContentView(root);
        dialog.show();
    }

    public static class Builder {
        final FragmentActivity activity;
        final List<Object> sources = new ArrayList<>();
        ImageLoader imageLoader;
        int defaultShowPosition;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder sources(Object... sources) {
            this.sources.clear();
            this.sources.addAll(Arrays.asList(sources));
            return this;
        }

        public Builder sources(List<?> sources) {
            this.sources.clear();
            this.sources.addAll(sources);
            return this;
        }

        /** The indicator style; this stand-in always shows the text form. */
        public Builder indicatorType(int indicatorType) {
            return this;
        }

        public Builder defaultShowPosition(int position) {
            this.defaultShowPosition = position;
            return this;
        }

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public PhotoPreview build() {
            return new PhotoPreview(this);
        }
    }
}
