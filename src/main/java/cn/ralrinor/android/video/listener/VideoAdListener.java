package cn.ralrinor.android.video.listener;

/**
 * 视屏广告监听
 */
public interface VideoAdListener {

    /**
     * 加载完毕
     */
    void onVideoLoadComplete();

    /**
     * 播放完毕
     */
    void onVideoPlayComplete();

    /**
     * 播放中断
     */
    void onVideoPlayInterrupt();

    /**
     * 播放失败
     */
    void onVideoPlayFail();
}
