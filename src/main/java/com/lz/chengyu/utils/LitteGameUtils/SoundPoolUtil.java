/*
 * Lazily created singleton that holds one SoundPool limited to a single stream, used to play the
 * coin sound. release frees the pool and clears the singleton, so the next getInstance builds a
 * fresh pool.
 */
package com.lz.chengyu.utils.LitteGameUtils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.lz.chengyu.R;

/**
 * 音效播放单例，退出时及时释放
 */
public class SoundPoolUtil {
    private static final String TAG = "SoundPoolUtil";

    private  SoundPool soundPool;

    private static SoundPoolUtil instance;

    /**
     * On Lollipop and later the pool uses music-stream audio attributes. Older versions use the
     * legacy constructor on the system stream, with quality argument 5.
     */
    private SoundPoolUtil() {
        // 最多容纳1个音频流
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static synchronized SoundPoolUtil getInstance() {
        if (instance == null) {
            instance = new SoundPoolUtil();
        }
        return instance;
    }

    /**
     * 回收资源
     */
    public void release() {
        try {
            if (soundPool!=null){
                soundPool.release();
            }
            // Clearing instance makes the next getInstance build a new pool. A caller that kept
            // this object still holds the released pool.
            instance = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 播放金币音效
     */
    public void palyCoinVoice(Context mContext) {

        try {

            if (soundPool!=null&&mContext!=null){

                // 加载金币音效资源
                soundPool.load(mContext, R.raw.wowan_coni, 1);
                //设置一个加载监听
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        //播放第1个音效，左右声道音量最大
                        soundPool.play(1, 1, 1, 0, 0, 1);
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
