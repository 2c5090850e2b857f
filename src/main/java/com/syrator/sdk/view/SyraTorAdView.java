/*
 * Shows a single image ad that loads itself through two chained requests each time its window
 * becomes visible. The first request returns an ad descriptor whose position id drives the second
 * request, and the first entry of the second response's "data" array becomes the displayed ad. The
 * image URL picks the loading path: names ending in ".gif" are decoded as a Movie and wrapped in
 * an animated drawable, and all others are shown as a bitmap. The drawable is kept in a field so
 * the host's onStop call can halt the animation, and a click opens the portrait video screen for
 * the loaded ad.
 */
package com.syrator.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrator.sdk.R;
import com.syrator.sdk.TDSDK;
import com.syrator.sdk.activity.TDPortraitVideoActivity;
import com.syrator.sdk.cache.ImageCacheManager;
import com.syrator.sdk.http.RequestImpl;
import com.syrator.sdk.lifecycle.ActivityLifecycleObserver;
import com.syrator.sdk.model.KuaiShuaAd;
import com.syrator.sdk.model.SyraTorAd;
import com.syrator.sdk.utils.SyraTorImageDrawable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户引用了该View ，要在Activity 的生命周期中进行回调
 * 在onStop中回调onStop，停止动图的播放
 */
public class SyraTorAdView extends RelativeLayout implements ActivityLifecycleObserver, View.OnClickListener {

    /**
     * Both values are read from the SyraTorAdView styleable attributes in init and stay 1 when no
     * attribute set is given or the attribute is absent.
     */
    private int mCurrentDisplayMode = 1;
    private int mCurrentAdPostion = 1;

    private ImageView mImageView;
    private SyraTorAd mAd;

    private KuaiShuaAd mKsAd;

    /**
     * Set only when a GIF ad loads and null until then, so onStop checks it before stopping.
     */
    private SyraTorImageDrawable mSyraTorImageDrawable;

    public SyraTorAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SyraTorAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Inflation must come first because findViewById below looks up the image view inside the
        // inflated layout.
        inflate(context, R.layout.view_syrator_ad, this);
        mImageView = findViewById(R.id.mSyraTorAdImageView);

        if (context != null && attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SyraTorAdView);
            mCurrentDisplayMode = arr.getInt(R.styleable.SyraTorAdView_displayMode, 1);
            mCurrentAdPostion = arr.getInt(R.styleable.SyraTorAdView_adPosition, 1);
            // Recycling returns the TypedArray to the framework once both values have been read.
            arr.recycle();
        }
        setOnClickListener(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both the window and this view must be visible, and every time the window is hidden and
        // shown again the whole request chain runs again.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            getRewardAd();
        }
    }

    @Override
    public void onStop() {
        if (mSyraTorImageDrawable != null) {
            mSyraTorImageDrawable.stop();
        }
    }

    public void getRewardAd() {
        // The failure and other-ad callbacks are empty, so a failed request leaves the view
        // unchanged.
        TDSDK.getInstance().getRewardVideoAd(getContext(), "40", 1, new RequestImpl.RequestListener() {
            @Override
            public void onOtherAd(String data) {

            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(Object... objs) {
                // The first callback argument is treated as a JSONObject, and its parsed posID
                // feeds the second request.
                JSONObject object = (JSONObject) objs[0];
                mKsAd = new KuaiShuaAd().fromJson(object);
                loadSpalash(mKsAd.posID);
            }
        });
    }

    public void loadSpalash(String posId) {
        TDSDK.getInstance().reqRewardAd(getContext(), posId, 1, new RequestImpl.RequestListener() {
            @Override
            public void onOtherAd(String data) {

            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(Object... objs) {
                // Only element 0 of the "data" array is used, so a response with three ads shows
                // just the first.
                JSONArray objArr = ((JSONObject) objs[0]).optJSONArray("data");
                mAd = new SyraTorAd().fromJson(objArr.optJSONObject(0));
                loadStatusWithAd(mAd);
                Log.i("fffffff", "your name" + mAd.name);
            }
        });
    }

    /**
     * Swaps in the new ad and starts an asynchronous image load whose listener updates the image
     * view later.
     */
    private void loadStatusWithAd(SyraTorAd ad) {
        if (ad == null) return;
        mAd = ad;
        mImageView.setVisibility(VISIBLE);

        String fullUrl = ad.imgUrl;
        if (!TextUtils.isEmpty(fullUrl)) {
            // String.endsWith is case-sensitive, so a URL ending in ".GIF" takes the bitmap path.
            if (fullUrl.endsWith(".gif")) {
                ImageCacheManager.loadCacheAsMovie(fullUrl, new ImageCacheManager.LoadListener<Movie>() {
                    @Override
                    public void onLoadFinish(Movie movie) {
                        // Overwriting the field means a later onStop stops the most recently
                        // loaded animation.
                        mSyraTorImageDrawable = new SyraTorImageDrawable(movie);
                        mImageView.setImageDrawable(mSyraTorImageDrawable);
                    }
                });
            } else {
                ImageCacheManager.loadCacheAsBitmap(fullUrl, new ImageCacheManager.LoadListener<Bitmap>() {
                    @Override
                    public void onLoadFinish(Bitmap bitmap) {
                        mImageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
        setClickable(true);
    }

    /** ActivityLifecycleObserver */
    @Override
    public void onResume() {
    }

    @Override
    public void onClick(View v) {
        Log.i("fffffff", "广告被点击了");
        // Clicks do nothing until an ad has loaded.
        if (mAd == null) return;
        TDPortraitVideoActivity.invoke(getContext(), mAd);
        if(mAd == null) return;
    }
}
