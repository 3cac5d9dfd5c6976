/*
 * A RecyclerView that scrolls itself 2 px at a time every 20 ms while started. start and stop flip
 * the running flag and add or remove the pending task, and the task reposts itself on each run. It
 * reaches the view through a weak reference.
 */
package com.lz.chengyu.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class MarqueeView extends RecyclerView {

    /**
     * Milliseconds between scroll steps.
     */
    private static final long delayTime = 20;
    private boolean running;
    /**
     * Set by start and not cleared anywhere in this class; running is the flag that stop turns
     * off.
     */
    private boolean canRun;
    AutoPollTask autoPollTask = new AutoPollTask(this);

    public MarqueeView(Context context) {
        this(context,null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
    public void start(){
        if(running){
            // Removing the pending task first keeps a single repost chain when start is called
            // twice.
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask,delayTime);
    }
    public void stop(){
        running = false;
        // A task already dequeued sees running false and does not repost.
        removeCallbacks(autoPollTask);
    }

    static class AutoPollTask implements Runnable{

        /**
         * Weak, so the queued task does not on its own keep the view reachable.
         */
        private final WeakReference<MarqueeView> mReference;

        public AutoPollTask(MarqueeView reference) {
            this.mReference = new WeakReference(reference);
        }

        @Override
        public void run() {
            MarqueeView marqueeView  = mReference.get();
            if(marqueeView!=null && marqueeView.running && marqueeView.canRun){
                // A view taken off the screen (its activity closed) does not scroll; the repost
                // then waits in the view's queue until it is attached again.
                if (marqueeView.isAttachedToWindow()) {
                    // scrollBy only moves along axes the layout manager can scroll, so a vertical
                    // list moves 2 px down the list per step.
                    marqueeView.scrollBy(2,2);
                }
                //执行下一次的delayTime任务
                marqueeView.postDelayed(marqueeView.autoPollTask,delayTime);
            }
        }
    }
}
