/*
 * Shows a splash image for about three seconds and then opens HomeActivity, unless the skip button
 * does so first. A Timer thread posts a message every second to mHandler, which counts time down
 * and, once it drops below zero, stops the timer and navigates. Every exit path calls clearTimer
 * before finishing, and onDestroy clears again while unregistering the activity.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertActivity extends AppCompatActivity {

    private static final String TAG= AdvertActivity.class.getSimpleName();

    private Activity self = this;
    private Timer timer;
    private TimerTask timerTask;

    @BindView(R.id.advertImg)
    ImageView advertImg;        //展示图片
    @BindView(R.id.skipBtn)
    Button skipBtn;             //跳过

    private ImageLoader mImageLoader;

    /**
     * Countdown in milliseconds, reduced by 1000 per tick. Ticks at 0 s, 1 s, 2 s and 3 s leave
     * 2000, 1000, 0 and -1000, so navigation happens on the fourth tick, about three seconds in.
     */
    private long time = 3000;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time = time - 1000;
            if (time < 0) {
                //终止定时器
                clearTimer();
                startActivity(new Intent(self,HomeActivity.class));
                finish();
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);
        //初始化
        mImageLoader=ImageLoader.getInstance();
        SystemApplication.getInstance().AddActivity(self);

        //获取广告链接，拿不到则加载本地图片
        String pictureUrl=getIntent().getStringExtra("url");
        // A missing or empty extra falls back to the bundled bg drawable.
        if (pictureUrl==null || "".equals(pictureUrl)){
            advertImg.setImageDrawable(getResources().getDrawable(R.drawable.bg));
        }else {
            String ip="http://app.vendor.example/";
            String url= ip +"/advet/file/" + pictureUrl;
        }

        //开启定时器
        initTimer();
    }

    /**
     * 开启定时任务
     */
    private void initTimer(){
        timer=new Timer();
        timerTask=new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // First run with no delay, then every 1000 ms.
        timer.schedule(timerTask, 0,1000);
    }

    /**
     * 清除定时器
     */
    private void clearTimer(){
        // The null checks let clearTimer run repeatedly, as happens when the countdown or the skip
        // button ends the screen and onDestroy clears again.
        if (timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除定时任务
        clearTimer();
        SystemApplication.getInstance().RemoveActivity(self);
        OkHttpUtils.getInstance().cancelTag(self);
    }

    @OnClick(R.id.skipBtn)
    public void onViewClicked() {
        //跳过
        clearTimer();
        startActivity(new Intent(self,HomeActivity.class));
        finish();
    }
}
