/*
 * Plays an ad's video full screen and reports its progress by broadcast. onCreate reads the
 * serialized ad from the "ad" extra. It plays the cached copy at FileLoad.getFilePath when that
 * file exists, otherwise it streams videoUrl, and then sends type 1. Completion, error, the close
 * button and back each send their type through send, which tags it with the ad's adPlcID for
 * VideoCallReceiver.
 */
package com.syrator.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.syrator.sdk.R;
import com.syrator.sdk.model.SyraTorAd;
import com.syrator.sdk.utils.FileLoad;

import java.io.File;

/**
 * 自有视频页面, 广播 com.call.REWARDCALLBACK: 1 展示, 2 播放完成, 3 播放错误, 4 关闭
 */
public class TDPortraitVideoActivity extends Activity {
    private SyraTorAd mAd;

    public static void invoke(Context context, SyraTorAd ad) {
        start(context, ad, TDPortraitVideoActivity.class);
    }

    /**
     * Package-private so subclasses start themselves with the same extras; an application or
     * service context needs FLAG_ACTIVITY_NEW_TASK to start an activity, while an Activity does
     * not.
     */
    static void start(Context context, SyraTorAd ad, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("ad", ad);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syrator_activity_video);
        mAd = (SyraTorAd) getIntent().getSerializableExtra("ad");
        VideoView videoView = findViewById(R.id.mSyraTorVideoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                send(2);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                send(3);
                // Returning true marks the error handled, so VideoView shows no error dialog and
                // does not go on to call the completion listener; type 2 never follows type 3.
                return true;
            }
        });
        findViewById(R.id.mSyraTorCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        File file = new File(FileLoad.getFilePath(this, mAd.videoUrl));
        videoView.setVideoPath(file.exists() ? file.getAbsolutePath() : mAd.videoUrl);
        videoView.start();
        // Sent as soon as playback is requested, before any frame is rendered.
        send(1);
    }

    @Override
    public void onBackPressed() {
        // Back goes through close instead of super, so it also sends type 4; the finish inside
        // close does the leaving.
        close();
    }

    private void close() {
        send(4);
        finish();
    }

    private void send(int type) {
        Intent intent = new Intent("com.call.REWARDCALLBACK");
        // Scoping the intent to this package keeps the broadcast within the app.
        intent.setPackage(getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("adId", mAd.adPlcID);
        sendBroadcast(intent);
    }
}
