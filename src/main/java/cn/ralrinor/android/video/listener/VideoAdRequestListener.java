package cn.ralrinor.android.video.listener;

/**
 * 视频广告请求回调
 */
public interface VideoAdRequestListener {

    /**
     * 请求成功
     */
    void onRequestSucceed();

    /**
     * 请求失败
     *
     * @param errorCode 错误码。
     */
    void onRequestFail(int errorCode);
}
