/*
 * Shows a countdown in a TextView that ticks once a second. A Timer thread lowers mSeconds and
 * posts a message, and the Handler, running on the thread that built the view, renders the
 * remaining time or fires IOnTimeFinished at zero. init starts or restarts the count, and reset or
 * detaching from the window stops it. The two remove-listener overrides only log before
 * delegating.
 */
package com.lz.chengyu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownHDTextView extends AppCompatTextView {
    String TAG = "CountdownTextView";

    /**
     * Written on the Timer thread and read on the Handler's thread, hence volatile.
     */
    volatile long mSeconds;
    final int what_count_down_tick = 0x01;
    /**
     * One Timer per view. reset and onDetachedFromWindow cancel only the current task, never the
     * Timer itself.
     */
    Timer timer = new Timer();
    TimerTask mTimerTask;

    private IOnTimeFinished iOnTimeFinished;

    public IOnTimeFinished getiOnTimeFinished() {
        return iOnTimeFinished;
    }

    public void setiOnTimeFinished(IOnTimeFinished iOnTimeFinished) {
        this.iOnTimeFinished = iOnTimeFinished;
    }

    public interface   IOnTimeFinished{

        void onTimeFinish();

    }

    public CountdownHDTextView(Context context) {
        super(context);
    }

    public CountdownHDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownHDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reuses the one Timer and cancels the previous task, so calling again restarts the countdown.
     * The first run has no delay, so the first text shown is seconds-1.
     */
    public void init(long seconds) {
        mSeconds = seconds;

        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            public void run() {
                // Stops posting once zero is reached, so a count that starts above zero delivers
                // exactly one zero tick. init(0) posts nothing and never calls onTimeFinish.
                if (mSeconds > 0) {
                    --mSeconds;
                    mHandler.sendEmptyMessage(what_count_down_tick);
                }
            }
        };
        timer.schedule(mTimerTask, 0, 1000);

    }

    public void reset(){
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    /**
     * The countdown ends with the view, so the Timer no longer ticks for it or holds it.
     */
    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }

    @Override
    public void removeOnLayoutChangeListener(OnLayoutChangeListener listener) {
        Log.e(TAG,"removeOnLayoutChangeListener");
        super.removeOnLayoutChangeListener(listener);
    }

    @Override
    public void removeOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
        Log.e(TAG,"removeOnAttachStateChangeListener");
        super.removeOnAttachStateChangeListener(listener);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread creating the view, so setText runs
     * there and not on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_count_down_tick: {

                    // The zero tick fires the callback and leaves the last shown value (00:00:01)
                    // on screen.
                    if (mSeconds<=0){
                        if (iOnTimeFinished!=null){
                            iOnTimeFinished.onTimeFinish();
                        }
                        break;
                    }
                    CountdownHDTextView.this.setText(second2TimeSecond(mSeconds));
                    break;
                }

                default:
                    break;
            }
        }
    };



    /**
     * Counts of a day or more show only whole days, as "还剩N天". For example, 90000 becomes "还剩1天",
     * while shorter counts show HH:MM:SS.
     */
    private String second2TimeSecond(long second){
        String result = "00:00:00";
        long day;
        String hour;
        String min;
        String sec;
        long oneDays = 60 * 60 * 24;
        long oneHours = 60 * 60;
        long oneMinutes = 60;

        day = second / oneDays;
        // Each of these lines pads to two digits: values under 10 get a leading "0". For example,
        // 3725 gives hour 1 → "01", min 125/60=2 → "02" and sec 5 → "05", so the result is
        // "01:02:05".
        hour = (second % oneDays) / oneHours < 10 ? (second % oneDays) / oneHours == 0 ? "0" + "0" : "0" + String.valueOf((second % oneDays) / oneHours) : String.valueOf((second % oneDays) / oneHours);
        min = (second % oneHours) / oneMinutes < 10 ? (second % oneHours) / oneMinutes == 0 ? "0" + "0" : "0" + String.valueOf((second % oneHours) / oneMinutes) : String.valueOf((second % oneHours) / oneMinutes);
        sec = second % oneMinutes < 10 ? second % oneMinutes == 0 ? "0" + "0" : "0" + String.valueOf(second % oneMinutes) : String.valueOf(second % oneMinutes);

        if (day > 0){
            result = "还剩"+day +"天" ;
        }else {
            result = hour +":" + min +":" + sec;
        }
        return result;
    }


}
