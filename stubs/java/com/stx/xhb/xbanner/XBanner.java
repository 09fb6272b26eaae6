/*
 * Stand-in for the XBanner view (com.stx.xhb.xbanner), which no registry serves here. Only the members
 * the app calls: one image a banner item, loaded through the app's adapter, turning every 3 seconds
 * (the platform's ViewFlipper), and a tap reports the item's position.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.util.List;

public class XBanner extends ViewFlipper {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private XBannerAdapter adapter;
    private OnItemClickListener listener;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setAutoStart(true);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setBannerData(List<? extends BaseBannerInfo> models) {
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            final Object model = models.get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(this, model, v, position);
            });
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (adapter != null) adapter.loadBanner(this, model, image, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
