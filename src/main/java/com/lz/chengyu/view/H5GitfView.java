/*
 * Shows a gift image loaded from a URL that drifts around a screen-sized area, bounces off its
 * edges and hides itself after a set number of seconds. setData loads and sizes the image with
 * Glide, picks a random start point once, and restarts a 500 ms countdown posted on a main-looper
 * handler. Each time the view draws, onDraw turns the HBView position into margins, flips the
 * speed on edge contact, then steps the position. HBView.move rolls a new random velocity every 3
 * seconds. The listener hears about a click, which also stops the countdown, or about the timed
 * dismissal.
 */
package com.lz.chengyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lz.chengyu.utils.ScreenUtils;

import java.net.URLDecoder;
import java.util.Random;

/**
 * 红包
 * 显示
 * 动画
 * 消失
 */
public class H5GitfView extends RelativeLayout {

    /**
     * Together with maxSpeed this gives 5..30 tenths, so 0.5 to 3.0 pixels per draw on each axis.
     */
    private int minSpeed = 5;//速度的下限
    private int maxSpeed = 30;//速度的上限
    /**
     * Milliseconds counted by mRunnable in 500 ms steps. setData with a showTime restarts it.
     */
    private int showTime = 0;//已经显示的时间
    /**
     * Seconds, compared against showTime after multiplying by 1000.
     */
    private int mIntTotalTime = 0;//总共显示的时间
    private IonGiftViewStatus ionGiftViewStatus;
    /**
     * Used only for postDelayed, so mRunnable always runs on the main thread and may touch the
     * views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with a total of 10 s: ticks land at 500, 1000 … 10000 ms, and the tick at
            // 10000 hides the view and reports dismissal.
            showTime+=500;
            if(showTime>=mIntTotalTime*1000){
                if(mHbView.imageView!=null){
                    mHbView.imageView.setVisibility(GONE);
                    setVisibility(GONE);
                    if(ionGiftViewStatus!=null){
                        ionGiftViewStatus.onDismissStatus();
                    }
                }
            }else{
                mHandler.postDelayed(this,500);
                // In the last five seconds the image blinks: with 4000 ms left it is hidden, at
                // 3500 it is shown, at 3000 hidden again, and so on each 500 ms tick.
                int surplusTime = mIntTotalTime*1000 - showTime;
                if(surplusTime>0&&surplusTime<5000){
                   if(surplusTime%1000==0){
                       mHbView.imageView.setVisibility(GONE);
                   }else{
                       mHbView.imageView.setVisibility(VISIBLE);
                   }
                }
            }
        }
    };
    /**
     * Time of the last velocity roll, read by HBView.move to decide when to roll again.
     */
    private long mLongLastChangMoveStatusTime;

    public H5GitfView(Context context) {
        super(context,null);
    }

    private   int mIntViewW;
    private   int mIntViewH;
    private Random mRandom;
    private HBView mHbView;
    /**
     * The roaming area is the full screen width by the screen height scaled by deviation, for
     * example 0.8 of a 1920 px height gives 1536 px.
     */
    public H5GitfView(Context context, AttributeSet attrs,float deviation) {
        super(context, attrs);
        // A RelativeLayout skips onDraw by default; without this line the motion code never runs.
        setWillNotDraw(false);
        mRandom = new Random();
        mIntViewW = ScreenUtils.getScreenWidth(context);
        mIntViewH = (int)(ScreenUtils.getScreenHeight(context)*deviation);
        mHbView = new HBView(context);
        setMoveStatus();
        mHbView.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the countdown means a clicked gift is not auto-dismissed.
                mHandler.removeCallbacks(mRunnable);
                if(ionGiftViewStatus!=null){
                    ionGiftViewStatus.onClickStatue();
                }
            }
        });
        addView( mHbView.imageView);
    }

    /**
     * showTime is seconds as text and wd is a fraction of the screen width as text; non-numeric
     * values make parseInt or parseFloat throw NumberFormatException.
     */
    public void setData(String url,String showTime,String wd,IonGiftViewStatus ionGiftViewStatus){
        if(!TextUtils.isEmpty(wd)&&!TextUtils.isEmpty(url)&&mHbView!=null&& mHbView.imageView!=null){
            Glide.with(getContext()).load(URLDecoder.decode(url)).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (resource.isAnimated()) {
                        resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                        resource.start();
                    }

                    // Keeps the image's aspect ratio: a 200x100 image with wd "0.3" on a 1080 px
                    // wide screen becomes 324 px wide and 162 px high.
                    float percent =(float) (((double)resource.getIntrinsicWidth() *1.0) / ((double)resource.getIntrinsicHeight())*1.0);
                    int w = (int) (ScreenUtils.getScreenWidth(getContext())*Float.parseFloat(wd));
                    LayoutParams lp = (LayoutParams) mHbView.imageView.getLayoutParams();
                    lp.width=w;
                    lp.height= (int) (w/percent);
                    // The start point is chosen only on the first load; Random.nextInt needs a
                    // positive bound, so the image must be smaller than the area on both axes.
                    if(mHbView.width<=0||mHbView.height<=0){
                        mHbView.width=lp.width;
                        mHbView.height=lp.height;
                        mHbView.cx = mRandom.nextInt(mIntViewW-mHbView.width);
                        mHbView.cy = mRandom.nextInt(mIntViewH-mHbView.height);
                    }
                    mHbView.imageView.setLayoutParams(lp);
                    mHbView.imageView.setImageDrawable(resource);
                }
            });
        }
        // An empty showTime leaves any running countdown untouched.
        if(!TextUtils.isEmpty(showTime)){
            mIntTotalTime = Integer.parseInt(showTime);
            mHandler.removeCallbacks(mRunnable);
            this.showTime = 0;
            mHandler.postDelayed(mRunnable,500);
        }
        this.ionGiftViewStatus = ionGiftViewStatus;
    }

    private void setMoveStatus(){
        if(mHbView!=null&&mRandom!=null){
            // nextInt(26) yields 0..25, plus 5 gives 5..30, divided by 10 gives 0.5..3.0; the sign
            // is then picked at random.
            float vx = (minSpeed+mRandom.nextInt(maxSpeed - minSpeed + 1))/10f;
            float vy = (minSpeed+mRandom.nextInt(maxSpeed - minSpeed + 1))/10f;
            mHbView.vx =  mRandom.nextBoolean()?vx:-vx;
            mHbView.vy = mRandom.nextBoolean()?vy:-vy;
            mLongLastChangMoveStatusTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec );

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width stays 0 until the first image load, so nothing moves before then.
        if(mHbView.width>0&&mHbView.height>0){
            LayoutParams lp = (LayoutParams) mHbView.imageView.getLayoutParams();
            // Position is applied through margins, so the float position is truncated to whole
            // pixels.
            lp.leftMargin = (int) mHbView.cx;
            lp.topMargin = (int)mHbView.cy;
            mHbView.imageView.setLayoutParams(lp);
            collisionDetectingAndChangeSpeed(mHbView);
            mHbView.move();
        }
    }
    /**
     * At most one axis is flipped per call, checked left, top, right, bottom; the sign test stops
     * a view still past an edge from flipping back and forth.
     */
    public void collisionDetectingAndChangeSpeed(HBView phbView) {
        final int viewW = mIntViewW;
        final int viewH = mIntViewH;
        final float vx = phbView.vx;
        final float vy = phbView.vy;
        if (phbView.left() <= 0&& vx < 0) {
            phbView.vx = -phbView.vx;
        } else if (phbView.top() <= 0&&vy < 0) {
            phbView.vy = -phbView.vy;
        } else if (phbView.right() >= viewW&&vx > 0) {
            phbView.vx = -phbView.vx;
        } else if (phbView.bottom() >=viewH&&vy > 0) {
            phbView.vy = -phbView.vy;
        }
    }
    /**
     * Holds the image's top-left position, its per-draw velocity, its size and the ImageView it
     * moves.
     */
    class  HBView {
        float cx;
        float cy;
        float vx;  // 水平速度
        float vy;   // 垂直速度
        int width;
        int height;
        ImageView imageView;
        public HBView(Context context) {
              imageView = new ImageView(context);
        }

        void move() {
            // A fresh random velocity replaces whatever the bounce set, every 3 seconds.
            if((System.currentTimeMillis()-mLongLastChangMoveStatusTime)>3000){
                setMoveStatus();
            }
            cx = cx +  vx;
            cy = cy +  vy;
        }

        int left() {
            return (int) (cx );
        }
        int right() {
            return (int) (cx + width );
        }
        int bottom() {
            return (int)(cy+ height ) ;
        }
        int top() {
            return (int) (cy);
        }
    }
    public interface IonGiftViewStatus{
        void onClickStatue();
        void onDismissStatus();
    }
}
