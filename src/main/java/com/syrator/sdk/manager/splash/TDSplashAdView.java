/*
 * Shows a splash ad inside a caller's container. loadAd requests an ad, accepts only platform 0 or
 * above 10, builds a SyraTorAd from the first data entry and loads its image through
 * ImageCacheManager. Once the bitmap is set, the skip button appears, the callback hears
 * onAdCached and onAdShow, and a 5-second timer is posted. The timer reports completion and skip
 * reports skipping; both end in close, which isclosed limits to one run. Stat actions 0, 2 and 5
 * mark show, click and close.
 */
package com.syrator.sdk.manager.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrator.sdk.TDSDK;
import com.syrator.sdk.cache.ImageCacheManager;
import com.syrator.sdk.callback.SplashAdCallBack;
import com.syrator.sdk.http.RequestImpl;
import com.syrator.sdk.model.SyraTorAd;
import com.syrator.sdk.utils.LogUtils;
import com.syrator.sdk.utils.TDError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开屏广告
 */
public class TDSplashAdView extends RelativeLayout {

    private static final String TAG = "TDSplashAdView";
    private Activity mActivity;
    private String mCodeId;
    private RelativeLayout mContainer;
    private ImageView mImageView;
    private TextView mSkipView;
    private SyraTorAd mAd;
    private String orderNo;
    private int platId = 0;
    private int adtype = 1;//开屏
    /**
     * Set once by close; it makes close run once and blocks the skip button after the timer has
     * closed the view.
     */
    private boolean isclosed = false;
    private SplashAdCallBack mSplashAdCallBack;

    /**
     * Kept in a field so the skip handler can remove this exact instance before it fires.
     */
    private Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSplashAdCallBack != null) {
                mSplashAdCallBack.onAdComplete();
            }
            close();
        }
    };

    public TDSplashAdView(Activity activity, String codeId, RelativeLayout container) {
        super(activity);
        this.mActivity = activity;
        this.mCodeId = codeId;
        this.mContainer = container;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Density is truncated: at 2.75, dp is 2, so padding becomes 24 by 8 px; below 1.0, dp is
        // 0 and the skip button gets no padding or margin.
        int dp = (int) getResources().getDisplayMetrics().density;
        mSkipView = new TextView(activity);
        mSkipView.setText("跳过");
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setBackgroundColor(0x66000000);
        mSkipView.setPadding(12 * dp, 4 * dp, 12 * dp, 4 * dp);
        // Stays hidden until the image loads, so a failed load never shows a skip button.
        mSkipView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.setMargins(0, 24 * dp, 16 * dp, 0);
        addView(mSkipView, lp);
    }

    public void setSplashAdCallBack(SplashAdCallBack mSplashAdCallBack) {
        this.mSplashAdCallBack = mSplashAdCallBack;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        TDSDK.getInstance().reqSplashAd(mActivity, mCodeId, 1, new RequestImpl.RequestListener() {
            @Override
            public void onFail(int code, String message) {
                LogUtils.i(TAG, "onFail" + message);
                fail(code, message);
            }

            @Override
            public void onSuccess(Object... result) {
                try {
                    JSONObject obj = (JSONObject) result[0];
                    // getInt and getString throw when platID or orderNo is missing, which lands in
                    // the catch as a parse error.
                    platId = obj.getInt("platID");
                    orderNo = obj.getString("orderNo");
                    // For example, platID 3 fails as an unsupported platform, while 0 or 12
                    // proceed.
                    if (platId == 0 || platId > 10) {
                        JSONArray json = obj.optJSONArray("data");
                        // A missing data array or first entry leaves json or mAd null, so the next
                        // access throws and is reported as a parse error too.
                        mAd = new SyraTorAd().fromJson(json.optJSONObject(0));
                        mAd.platId = platId;
                        mAd.adPlcID = mCodeId;
                        mAd.adtype = adtype;
                        mAd.orderNo = orderNo;
                        loadImage();
                    } else {
                        fail(TDError.ERROR_ADLOAD, "不支持的广告平台");
                    }
                } catch (Exception e) {
                    LogUtils.i(TAG, "Exception" + e);
                    LogUtils.exUpdate(e);
                    fail(TDError.ERROR_ADLOAD, "解析错误");
                }
            }

            @Override
            public void onOtherAd(String message) {

            }
        });
    }

    private void loadImage() {
        ImageCacheManager.loadCacheAsBitmap(mAd.imgUrl, new ImageCacheManager.LoadListener<Bitmap>() {
            @Override
            public void onLoadFinish(Bitmap bitmap) {
                // Runs on the main thread, since ImageCacheManager posts results there; on failure
                // nothing is shown and the view is not closed.
                if (bitmap == null) {
                    fail(TDError.ERROR_ADLOAD, "图片加载失败");
                    return;
                }
                mImageView.setImageBitmap(bitmap);
                mImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSplashAdCallBack != null) {
                            mSplashAdCallBack.onAdClick();
                        }
                        // A click only reports the event; it neither closes the view nor stops the
                        // timer.
                        adStat(2);
                    }
                });
                mSkipView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isclosed) return;
                        // Removing the pending timer keeps onAdComplete from following
                        // onAdSkipped.
                        TDSDK.getInstance().handler.removeCallbacks(mCompleteRunnable);
                        if (mSplashAdCallBack != null) {
                            mSplashAdCallBack.onAdSkipped();
                        }
                        close();
                    }
                });
                mSkipView.setVisibility(VISIBLE);
                if (mSplashAdCallBack != null) {
                    mSplashAdCallBack.onAdCached();
                    mSplashAdCallBack.onAdShow();
                }
                adStat(0);
                TDSDK.getInstance().handler.postDelayed(mCompleteRunnable, 5000);
            }
        });
    }

    private void fail(int code, String msg) {
        if (mSplashAdCallBack != null) {
            mSplashAdCallBack.onAdFail(code, msg);
        }
    }

    private void close() {
        if (isclosed) return;
        isclosed = true;
        // Removes this view from the container given to the constructor.
        mContainer.removeView(this);
        if (mSplashAdCallBack != null) {
            mSplashAdCallBack.onAdClose();
        }
        adStat(5);
    }

    private void adStat(int action) {
        // Nothing is reported before an ad is parsed; the id string is sent as an int, so "123"
        // goes as 123.
        if (mAd != null && mAd.adID != null) {
            TDSDK.getInstance().adStat(mCodeId, adtype, Integer.parseInt(mAd.adID), action, null, platId, orderNo, "", "");
        }
    }
}
