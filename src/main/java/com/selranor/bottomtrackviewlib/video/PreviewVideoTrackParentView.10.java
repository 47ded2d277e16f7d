package com.selranor.bottomtrackviewlib.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.observer.CustomObserver;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Timeline track view that lays out video frame thumbnails and transition markers, and reports its
 * total width and duration to registered observers.
 */
public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {

    //==================================== 变量 ====================================
    //日志工具
    private final String TAG = this.getClass().getName();

    // 器件刷新,异步加载帧图片后刷新界面
    private MyHandler myHandler;

    // 点击指定的转场
    private VideoTransitionInfo currentClickTransitionInfo;

    // 1s 占多少个距离，默认为0.081
    private float oneSecondsPx = 0.081f;

    private int maxVideoEditWidth;

    // 轨道默认高度
    private int defaultHeight;

    // 屏幕宽度的一半
    public int halfScreenWidth;

    // 每一帧图片的宽度
    private int videoFrameWidth;

    // 片头、片尾视频
    private VideoTrackInfoEntity videoHeadInfoEntity;
    private VideoTrackInfoEntity videoFooterInfoEntity;

    // 视频列表与转场列表
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    private List<VideoTransitionInfo> videoTransitionInfos;

    // 是否进入了编辑状态
    private boolean isEdit = false;

    // 当前点击的编辑的视频，为 NULL 代表没有
    private VideoTrackInfoEntity editVideoTrackInfoEntity;

    // 是否启用控件的触摸事件，如果为False，则不处理任何的事件
    private boolean isEnableTouch = true;

    // 缩放时显示的帧图片及上次缩放的时间
    private Bitmap scaleTempBitmap;
    private long lastScaleTime;

    private CompositeDisposable compositeDisposable;

    //================================== 方法 ===================================
    /**
     * 在子线程截取视频帧数，主线程进行回调
     */
    private void startVideoFrameAction(final VideoTrackInfoEntity videoTrackInfoEntity, final List<String> frameList) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                // Only the visible frame list is cleared before reloading. Entries already in the
                // all-seconds list stay.
                if (videoTrackInfoEntity.getVideoFrameInfoList() != null && videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                    videoTrackInfoEntity.getVideoFrameInfoList().clear();
                }

                int index = 0;
                for (int i = 0; i < frameList.size(); i++) {
                    String imagePath = frameList.get(i);

                    // With no context the frame is skipped and index does not advance.
                    if (getContext() != null) {
                        // 在子线程中加载原始的bitmap
                        Bitmap originalBitmap = Glide.with(getContext())
                                .asBitmap()
                                .load(imagePath)
                                .centerCrop()
                                .override(100, 100)
                                .submit()
                                .get();

                        // 每秒就一帧,仓库里面保存的不按照像素提取，实际是按照一秒一帧提取
                        Rect videoRectFrame = new Rect();
                        // Each loaded frame is added to the all-seconds list. index only grows on
                        // even i, so the visible frames sit side by side. For example, frames 0 to
                        // 4 keep 0, 2 and 4 at x = 0, w and 2w, where w is videoFrameWidth.
                        videoRectFrame.left = index * videoFrameWidth;
                        videoRectFrame.top = 0;
                        videoRectFrame.bottom = defaultHeight;
                        videoRectFrame.right = videoRectFrame.left + videoFrameWidth;
                        VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = new VideoTrackInfoEntity.VideoFrameInfo(videoRectFrame, originalBitmap);
                        videoTrackInfoEntity.addVideoAllSecondsFrame(videoFrameInfo);

                        // 每隔一帧放置到屏幕上画
                        if (i % 2 == 0) {
                            videoRectFrame.left = index * videoFrameWidth;
                            videoRectFrame.top = 0;
                            videoRectFrame.bottom = defaultHeight;
                            videoRectFrame.right = videoRectFrame.left + videoFrameWidth;
                            videoFrameInfo = new VideoTrackInfoEntity.VideoFrameInfo(videoRectFrame, originalBitmap);

                            videoTrackInfoEntity.addVideoFrame(videoFrameInfo);

                            index++;
                        }
                        // The redraw is posted through myHandler so that invalidate is not called
                        // from the io thread. It is sent after every frame, so thumbnails appear
                        // while loading goes on.
                        myHandler.sendEmptyMessage(0);
                    }
                }
                // One onNext is emitted after the whole list. It only signals that loading
                // finished.
                e.onNext("");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Subscriptions are collected so that onDetachedFromWindow can stop every
                        // pending load at once.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String num) {
                        Log.d(TAG, "帧图片获取完成--------");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "帧图片获取失败：" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startVideoPreviewFrameAction(final VideoTrackInfoEntity videoTrackInfoEntity, final String previewImagePath) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                // With no context, nothing is loaded and nothing is emitted.
                if (getContext() != null) {
                    // 在子线程中加载原始的bitmap
                    Bitmap originalBitmap = Glide.with(getContext())
                            .asBitmap()
                            .load(previewImagePath)
                            .centerCrop()
                            .override(100, 100)
                            .submit()
                            .get();

                    Rect videoRectFrame = new Rect();
                    // The preview frame occupies the second slot, from x = videoFrameWidth to 2 *
                    // videoFrameWidth.
                    videoRectFrame.left = videoFrameWidth;
                    videoRectFrame.top = 0;
                    videoRectFrame.bottom = defaultHeight;
                    videoRectFrame.right = videoRectFrame.left + videoFrameWidth;
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = new VideoTrackInfoEntity.VideoFrameInfo(videoRectFrame, originalBitmap);
                    videoTrackInfoEntity.setPreviewFrameInfo(videoFrameInfo);

                    myHandler.sendEmptyMessage(0);
                    e.onNext("");
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String num) {
                        Log.d(TAG, "帧图片获取完成--------");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "帧图片获取失败：" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startVideoFrame(final VideoTrackInfoEntity videoTrackInfoEntity, final String previewImagePath) {
    }

    // 裁剪图片
    private Bitmap cropBitmap(Bitmap originBitmap) {
        int width;
        int height;
        width = originBitmap.getWidth();
        height = originBitmap.getHeight();

        Bitmap bitmap = null;
        // Takes the largest centered square. For example, 100x160 gives a 100x100 square starting
        // at y = 30.
        if (height >= width) {
            bitmap = Bitmap.createBitmap(originBitmap, 0, (height - width) / 2, width, width, null, false);
        } else {
            bitmap = Bitmap.createBitmap(originBitmap, (width - height) / 2, 0, height, height, null, false);
        }
        return bitmap;
    }


    /**
     * 计算出图片的缩放比例
     *
     * @param options   图片的原始尺寸信息
     * @param reqWidth  期望的宽度
     * @param reqHeight 期望的高度
     * @return 缩放比例
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {


        // 原图的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The result is always a power of two. For example, 4000x3000 with a requested 1000x1000
        // goes 1, 2, 4 and returns 4, because 4000/4 and 3000/4 both fit.
        int inSampleSize = 1;
        // 如果期望的图像宽高小于原图图像宽高，则按比例缩小
        if (height > reqHeight || width > reqWidth) {
            while ((height / inSampleSize) > reqHeight
                    || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public void setEnableTouch(boolean isTouch) {
        isEnableTouch = isTouch;
    }

    public void cancelTouch() {
        cancelDownTime();
    }

    // 设置缩放轨道的参数
    public void setTrackScale(long centerTime, float scaleFactor, float oneSecondsPx) {
        // 与上次缩放的时间不同
        if (lastScaleTime != centerTime) {
            // 判断两次 CenterTime 是否发生绝对变化
            if (Math.abs(centerTime - lastScaleTime) > 500) {
                lastScaleTime = centerTime;

                // 循环时间轴，找到当前时间应该是属于那个视频的，并且显示出那个视频的帧图片(适合Video和Image)
                for (VideoTrackInfoEntity info : videoTrackInfoEntityList) {
                    if ((centerTime >= info.getInsertTime()) && (centerTime < info.getEndTime())) {
                        // 需要判断一下是视频还是图片
                        if (!info.isImage()) {
                            // 根据时间轴上的时间算出视频内的实际时间
                            long videoCurrentTime = (long) ((centerTime - info.getInsertTime()) * info.getSpeed() + info.getCutStartTime());
                            LogUtils.d("当前的时间：" + videoCurrentTime);

                            //当前时间对应的秒数
                            int index = 0;
                            // Below 2000 ms on the timeline the first stored frame is always used,
                            // whatever the trimmed video time is.
                            if (centerTime >= 2000) {
                                // Stored frames are every other second (see the i % 2 check when
                                // loading), so second s maps to stored index s / 2 rounded down.
                                // For example, 5 s and 4 s both map to index 2.
                                index = (int) Math.floor(videoCurrentTime / 1000.0);
                                // 除以2,因为用的是每隔一帧的视频帧
                                if (index % 2 != 0) {
                                    index = (index - 1) / 2;
                                } else {
                                    index = index / 2;
                                }
                            }

                            //得到所有帧中，图片对象，其中只保留了隔一帧的保存在屏幕上，那么实际的时间应该乘以2
                            if (index < info.getVideoFrameInfoList().size()) {
                                scaleTempBitmap = info.getVideoFrameInfoList().get(index).getBitmap();
                            }
                            break;
                        } else {
                            // 如果当前的视频是图片盒子
                            if (info.getVideoFrameInfoList().size() > 0) {
                                scaleTempBitmap = info.getVideoFrameInfoList().get(0).getBitmap();
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The scale is stored before the max width and the child widths are recomputed, since both
        // read oneSecondsPx.
        this.oneSecondsPx = oneSecondsPx;
        this.changeMaxVideoWidth();
        this.refreshWidth();
        this.invalidate();
    }

    public boolean isScaleRunning = false;

    public void setScaleRunning(boolean isRunning) {
        isScaleRunning = isRunning;

        if (!isRunning) {
            // 刷新一下视频轨道
            for (VideoTrackInfoEntity info : videoTrackInfoEntityList) {
                // insertTime is in milliseconds, like centerTime. For example, 10000 ms * 0.081 =
                // 810 px, shifted right by half the screen width.
                info.setStartPositionPx((int) (info.getInsertTime() * oneSecondsPx + halfScreenWidth));
            }
            invalidate();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (myHandler != null) {
            // Pending redraw messages are dropped so none reach the view after it is detached.
            myHandler.removeCallbacksAndMessages(null);
        }

        try {
            // Loads are disposed before bitmaps are recycled, so no new frames are added while the
            // lists are walked. Each bitmap reference is nulled after recycling.
            compositeDisposable.dispose();

            for (VideoTrackInfoEntity info : videoTrackInfoEntityList) {
                if (info.getAllSecondsFrameList() != null) {
                    for (VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo : info.getAllSecondsFrameList()) {
                        if (videoFrameInfo.getBitmap() != null) {
                            videoFrameInfo.getBitmap().recycle();
                            videoFrameInfo.setBitmap(null);
                        }
                    }
                }

                if (info.getVideoFrameInfoList() != null) {
                    for (VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo : info.getVideoFrameInfoList()) {
                        if (videoFrameInfo.getBitmap() != null) {
                            videoFrameInfo.getBitmap().recycle();
                            videoFrameInfo.setBitmap(null);
                        }
                    }
                }
            }

            // After detaching, the video list is null.
            videoTrackInfoEntityList.clear();
            videoTrackInfoEntityList = null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("视频轨bitmap回收异常：" + e.toString());
        }
    }

    public Boolean checkTouchIsClick(float xMove, float yMove) {
        // A touch only counts as a click when it moves no more than the system touch slop on both
        // axes.
        if (Math.abs(xMove) > ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(yMove) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // 移动的距离大于滑动的距离阈值，不属于单击事件
            return false;
        }
        return true;
    }

    // 当前手指按下的地方是否在转场的位置上
    private boolean checkIsTouchTransition(float downX, float downY) {
        boolean isClickCurrent = false;

        for (VideoTransitionInfo info : videoTransitionInfos) {
            // Only drawn transitions are hit-tested, with all four edges inclusive. The first hit
            // is stored. When nothing is hit, currentClickTransitionInfo keeps its earlier value.
            if (info.isDraw() && (downX >= info.getRect().left && downX <= info.getRect().right && downY >= info.getRect().top && downY <= info.getRect().bottom)) {
                // 点击到转场按钮
                isClickCurrent = true;
                currentClickTransitionInfo = info;
                break;
            }
        }

        return isClickCurrent;
    }


    public boolean haveFooterVideo(){
        return videoFooterInfoEntity != null;
    }

    public boolean haveHeaderVideo(){
        return videoHeadInfoEntity != null;
    }

    // 当前手指按下的位置是否在视频上（片头片尾除外）
    private boolean checkIsTouchVideo(float downX, float downY) {
        boolean isClickCurrent = false;

        for (VideoTrackInfoEntity info : videoTrackInfoEntityList) {
            // Head and footer clips never count as a hit. The first match ends the search.
            if ((downX >= info.getStartPositionPx() && downX <= info.getEndPositionPx(oneSecondsPx)) && !info.isHeadVideo() && !info.isFootVideo()) {
                // 点击到了视频上
                isClickCurrent = true;
                break;
            }
        }

        return isClickCurrent;
    }

    private int getTouchVideoPosition(float downX, float downY) {
        int position = -1;

        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity info = videoTrackInfoEntityList.get(i);

            // There is no break, so when an x on a shared edge matches two clips, the later index
            // is returned. -1 means no hit.
            if ((downX >= info.getStartPositionPx() && downX <= info.getEndPositionPx(oneSecondsPx)) && !info.isHeadVideo() && !info.isFootVideo()) {
                // 点击到了视频上
                position = i;
            }
        }

        return position;
    }

    // 将手指按下位置的视频切换为编辑状态
    private void changeVideoToEdit(float downX, float downY) {
        for (VideoTrackInfoEntity info : videoTrackInfoEntityList) {
            // Unlike the other hit tests, head and footer clips are not excluded here.
            if ((downX >= info.getStartPositionPx() && downX <= info.getEndPositionPx(oneSecondsPx))) {
                setVideoStatusIsEdit(info);
                break;
            }
        }
    }

    // 设置当前的状态为视频编辑状态
    private void setVideoStatusIsEdit(VideoTrackInfoEntity editVideoTrackInfoEntity) {
        isEdit = true;
        this.editVideoTrackInfoEntity = editVideoTrackInfoEntity;

        //刷新
        invalidate();
    }

    /**
     * 给某个视频添加转场
     *
     * @param position 转场的位置
     */
    @Deprecated
    public void addTransition(int position, String transitionId) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(true);
            invalidate();
        }
    }

    /**
     * 给某个视频添加转场
     *
     * @param position 转场的位置
     * @param transitionBitmap 转场图片
     */
    @Deprecated
    public void addTransition(int position, Bitmap transitionBitmap) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(true);
            invalidate();
        }
    }

    public void addTransition(int position, String transitionId, Bitmap transitionBitmap) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(true);
            videoTransitionInfos.get(position).setTransitionId(transitionId);
            videoTransitionInfos.get(position).setTransitionBitmap(transitionBitmap);
            invalidate();
        }
    }

    public void cleanTransitionStatus(int position){
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(false);
            // "Fade" is the reset value, and it matches what getTransitionIdByPosition returns for
            // an out-of-range position.
            videoTransitionInfos.get(position).setTransitionId("Fade");
            videoTransitionInfos.get(position).setTransitionBitmap(null);
            invalidate();
        }
    }

    public void clearAllTransition(){
        for(VideoTransitionInfo info : videoTransitionInfos){
            info.setAddTransition(false);
            info.setTransitionId("Fade");
            info.setTransitionBitmap(null);
        }
        invalidate();
    }

    public int getVideoCount() {
        return videoTrackInfoEntityList.size();
    }

    public int getTransitionCount() {
        return videoTransitionInfos.size();
    }

    public String getTransitionIdByPosition(int position) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            return videoTransitionInfos.get(position).getTransitionId();
        }
        return "Fade";
    }

    public VideoTransitionInfo getTransitionInfoByPosition(int position) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            return videoTransitionInfos.get(position);
        }
        return null;
    }

    public VideoTrackInfoEntity getVideoTrackInfoByPosition(int position) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            return videoTrackInfoEntityList.get(position);
        }
        return null;
    }

    public int getEditVideoPosition() {
        if (editVideoTrackInfoEntity != null) {
            // With a head clip, positions are counted from the entry after it. -1 means no clip is
            // being edited.
            int realPosition = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
            if (videoHeadInfoEntity != null) {
                return realPosition - 1;
            }
            return realPosition;
        }
        return -1;
    }

    /**
     * 开始震动
     */
    public void startVibrate() {
        try {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // 震动200毫秒
            vibrator.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 交换顺序
    public void changeVideoPosition(int lastPosition, int currentPosition) {
        swap(videoTrackInfoEntityList, lastPosition, currentPosition);
        // Transitions are rebuilt after the reorder so they follow the new clip order.
        refreshVideoAndTransition();
        invalidate();
    }

    //两两交换
    public <T> void swap(List<T> list, int startPosition, int endPosition) {
        // This moves one item rather than swapping two. For example, [A, B, C, D] from 0 to 2
        // becomes [B, C, A, D]. Equal positions change nothing, and both positions must be valid
        // indexes.
        if (list == null) {
            throw new IllegalStateException("The list can not be empty...");
        }

        if (startPosition < endPosition) {
            int i = startPosition;
            while (i < endPosition) {
                Collections.swap(list, i, i + 1);
                i++;
            }
        }
        if (startPosition > endPosition) {
            int i = startPosition;
            while (i > endPosition) {
                Collections.swap(list, i, i - 1);
                i--;
            }
        }
    }

    public void updateAnimationInfo(int position, int animationId, long animationDuration) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            videoTrackInfoEntityList.get(position).setAnimationDuration(animationDuration);
            videoTrackInfoEntityList.get(position).setAnimationType(animationId);
            invalidate();
        }
    }


    //============================ 观察者模式 =============================

    //用于保存注册的观察者
    private ArrayList<CustomObserver> observerArrayList;
    //视频总时长
    private long videoDuration;

    @Override
    public void addObserver(CustomObserver customObserver) {
        // 放置到集合里面
        observerArrayList.add(customObserver);
        // A new observer is told the current width and duration right away, without waiting for
        // the next change.
        customObserver.notifyWidth(maxVideoEditWidth, videoDuration);
    }

    @Override
    public void deleteObserver(CustomObserver customObserver) {
        // Only the first registration of the observer is removed.
        int i = observerArrayList.indexOf(customObserver);
        if (i != -1) {
            observerArrayList.remove(i);
        }
    }

    @Override
    public void notifyObservers() {
        for (CustomObserver observer : observerArrayList) {
            LogUtils.d("轨道的长度"+maxVideoEditWidth,videoDuration);
            observer.notifyWidth(maxVideoEditWidth,videoDuration);
        }
    }

    private static class MyHandler extends Handler {
        /**
         * The handler holds the view only weakly, so pending messages do not keep a detached view
         * alive.
         */
        private final WeakReference<PreviewVideoTrackParentView> videoTrackViewWeakReference;

        public MyHandler(PreviewVideoTrackParentView videoTrackView) {
            videoTrackViewWeakReference = new WeakReference<>(videoTrackView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (videoTrackViewWeakReference.get() == null) {
                // 视图已被回收
                return;
            }
            videoTrackViewWeakReference.get().invalidate();
        }
    }

}
