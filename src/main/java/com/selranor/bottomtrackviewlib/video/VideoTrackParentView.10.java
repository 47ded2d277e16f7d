package com.selranor.bottomtrackviewlib.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.observer.CustomObserver;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.FrameUtils;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoTrackParentView extends RelativeLayout implements Subject {

    //屏幕
    public int screenWidth;
    public int halfScreenWidth;

    //一秒的宽度
    private float oneSecondsPx = 0.081f;
    //是否为编辑模式
    private boolean isEdit = false;

    //封面和封尾的高度
    private int defaultHeight;

    //记录历史最大的视频轨道，主要用来在空白的时候填充背景
    private long maxHistoryVideoDuration = 0;
    private int maxHistoryVideoWidth = 0;
    //是否要绘制空的背景
    private boolean isDrawEmptyBolder = false;

    //设置是否可以触摸
    private boolean isEnableTouch = true;

    //视频列表和转场列表
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    private List<VideoTransitionInfo> videoTransitionInfos;
    //封面和封尾
    private VideoTrackInfoEntity videoHeadInfoEntity;
    private VideoTrackInfoEntity videoFooterInfoEntity;
    //当前编辑的视频
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    //视频的最大宽度和总时长
    private int maxVideoEditWidth;
    private long videoDuration;


    //设置最后的局部变量，便于判断
    public boolean isScaleRunning = false;
    //缩放时使用的上一帧bitmap
    private Bitmap scaleTempBitmap = null;

    //设置退出的标准
    private boolean isExit = false;

    public void setEnableTouch(boolean enableTouch) {
        isEnableTouch = enableTouch;
    }

    public void cancelTouch() {
        cancelDownTime();
    }


    private long lastScaleTime=0;


    /**
     * 缩放的接口
     *
     * @param currentTime
     * @param pxTimeValue
     * @param oneSecondsPx
     */
    public void setTrackScale(long currentTime, float pxTimeValue,float oneSecondsPx) {
        //循环找到对应的对象
        if(lastScaleTime!=currentTime){
            // The frame lookup runs only when the time has moved more than 500 since the last
            // lookup. Smaller moves keep the previous scaleTempBitmap, while the width below is
            // still recomputed on every call.
            if (Math.abs(currentTime-lastScaleTime)>500){
                //说明当前点的时间跟上次记录的时间相差很大
                lastScaleTime=currentTime;
                for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                    VideoTrackInfoEntity itemVideoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    if (currentTime >= itemVideoTrackInfoEntity.getInsertTime() && currentTime < itemVideoTrackInfoEntity.getEndTime()) {
                        //说明在范围内
                        //匹配到对应的bitmap
                        if (itemVideoTrackInfoEntity.isImage()) {
                            //图片
                            if (itemVideoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                                // An image clip always shows its first frame.
                                scaleTempBitmap = itemVideoTrackInfoEntity.getVideoFrameInfoList().get(0).getBitmap();
                                break;
                            }
                        } else {
                            int index = 0;
                            // Maps timeline time to source time: time into the clip, scaled by
                            // speed, plus the trimmed start. Insert 4000, current 7000, speed 2
                            // and cut start 1000 give 3000 * 2 + 1000 = 7000.
                            long position = (long) ((currentTime - itemVideoTrackInfoEntity.getInsertTime()) * itemVideoTrackInfoEntity.getSpeed() + itemVideoTrackInfoEntity.getCutStartTime());
                            LogUtils.d("当前的时间：" + position);
                            // Level 1000 reads the two-second frame list; other levels read the
                            // per-second list.
                            if (ScaleUtils.currentLevel == 1000) {
                                //2秒一张
                                if (currentTime >= 2000) {
                                    // At level 1000 there is one frame per two seconds. The whole
                                    // seconds are taken, an odd count is rounded down to even,
                                    // then halved. Position 5300 gives 5, then 4, then index 2.
                                    // The guard above tests the timeline time, not this source
                                    // position.
                                    index = (int) Math.floor(position / 1000.0);
                                    //这个地方要奇数舍弃
                                    if (index % 2 != 0) {
                                        index = index - 1;
                                    }
                                    index = index/2;
                                } else {
                                    index = 0;
                                }
                                //取出对应的bitmap
                                if (index < itemVideoTrackInfoEntity.getVideoFrameInfoList().size()) {
                                    scaleTempBitmap = itemVideoTrackInfoEntity.getVideoFrameInfoList().get(index).getBitmap();
                                }
                            } else {
                                if (position >= 1000) {
                                    // Each one-second frame covers (n*1000, (n+1)*1000]. So 1000
                                    // maps to 0, 1001 to 1 and 2500 to 2. Below 1000 the index
                                    // stays 0.
                                    index = (int) Math.ceil(position / 1000.0) - 1;
                                }
                                //取出对应的bitmap
                                if (index < itemVideoTrackInfoEntity.getAllSecondsFrameList().size()) {
                                    scaleTempBitmap = itemVideoTrackInfoEntity.getAllSecondsFrameList().get(index).getBitmap();
                                }
                            }
                            // The search ends at the first video clip that covers the time, even
                            // if its index was past the end of its frame list and no bitmap was
                            // picked. An image clip with no frames lets the search go on.
                            break;
                        }
                    }
                }
            }
        }
        this.oneSecondsPx = oneSecondsPx;
        changeMaxVideoWidth();
        refreshWidth();
        if (maxHistoryVideoDuration != 0) {
            maxHistoryVideoWidth = (int) (maxHistoryVideoDuration * oneSecondsPx);
            // The track is the clip span plus one screen width. 10000 * 0.081 = 810 px of clips,
            // plus screenWidth.
            videoTrackWidth = maxHistoryVideoWidth + screenWidth;
            // The parent must supply RelativeLayout.LayoutParams, or this cast throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.width = videoTrackWidth;
            setLayoutParams(layoutParams);
            //修改抬头的长度
            notifyObservers();
        }
        invalidate();
    }


    /**
     * 缩放的时候设置开始移动和停止后视频移动的位置
     *
     * @param scaleRunning
     */
    public void setScaleRunning(boolean scaleRunning) {
        isScaleRunning = scaleRunning;
        if (!isScaleRunning) {
            //重新计算每个视频的起始位置
            for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity itemVideoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                // Start positions are rebuilt only when scaling stops, so during a scale they keep
                // their old values. Insert time 2000 at 0.081 with a half width of 540 gives 162 +
                // 540 = 702.
                itemVideoTrackInfoEntity.setStartPositionPx((int) (itemVideoTrackInfoEntity.getInsertTime() * oneSecondsPx + halfScreenWidth));
            }
            invalidate();
        }
    }

    private int videoTrackWidth;

    /**
     * Holds the view weakly so queued messages do not keep it alive. A message only triggers a
     * redraw.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<VideoTrackParentView> videoTrackViewWeakReference;

        public MyHandler(VideoTrackParentView videoTrackViewWeakReference) {
            this.videoTrackViewWeakReference = new WeakReference<VideoTrackParentView>(videoTrackViewWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            if (videoTrackViewWeakReference.get() == null) {
                return;
            }
            videoTrackViewWeakReference.get().invalidate();
        }
    }

    private MyHandler myHandler;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isExit = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isExit = true;
        if (myHandler != null) {
            // Drops queued redraws so none reach the view after it leaves the window.
            myHandler.removeCallbacksAndMessages(null);
        }
        //回收
        try {
            compositeDisposable.dispose();
            // The decoder is stopped and its listener cleared before the frame bitmaps below are
            // recycled.
            frameUtils.stop();
            frameUtils.setDecodeFrameListener(null);
            frameUtils = null;
            for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                if (videoTrackInfoEntityList.get(i).getAllSecondsFrameList() != null) {
                    for (VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo : videoTrackInfoEntityList.get(i).getAllSecondsFrameList()) {
                        if (videoFrameInfo.getBitmap() != null){
                            videoFrameInfo.getBitmap().recycle();
                            // Cleared after recycling so a later draw finds null instead of a
                            // recycled bitmap.
                            videoFrameInfo.setBitmap(null);
                        }
                    }
                    videoTrackInfoEntityList.get(i).getAllSecondsFrameList().clear();
                }
                if (videoTrackInfoEntityList.get(i).getVideoFrameInfoList() != null) {
                    for (VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo : videoTrackInfoEntityList.get(i).getVideoFrameInfoList()) {
                        if (videoFrameInfo.getBitmap() != null){
                            videoFrameInfo.getBitmap().recycle();
                            videoFrameInfo.setBitmap(null);
                        }
                    }
                    videoTrackInfoEntityList.get(i).getVideoFrameInfoList().clear();
                }
            }
            videoTrackInfoEntityList.clear();
            // From here on the list is null, so methods that read it, such as getVideoCount, throw
            // until it is set again.
            videoTrackInfoEntityList = null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("视频轨bitmap回收异常：" + e.toString());
        }
    }

    public Boolean checkTouchIsClick(float du_x, float du_y) {
        // A click means both deltas are within the system touch slop, bounds included.
        if (Math.abs(du_x) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && Math.abs(du_y) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return true;
        }
        return false;
    }

    private VideoTransitionInfo currentClickTransitionInfo;

    /**
     * 判断是否点击了转场
     *
     * @param x
     * @param y
     * @return
     */
    private boolean checkIsTouchTransition(float x, float y) {
        boolean isTouchTransition = false;
        // The first drawn transition whose rect holds the point wins and is kept in
        // currentClickTransitionInfo. On a miss the previous value stays.
        for (VideoTransitionInfo videoTransitionInfo : videoTransitionInfos) {
            if (videoTransitionInfo.isDraw()) {
                if (x >= videoTransitionInfo.getRect().left && x <= videoTransitionInfo.getRect().right) {
                    if (y >= videoTransitionInfo.getRect().top && y <= videoTransitionInfo.getRect().bottom) {
                        //可以判定了
                        isTouchTransition = true;
                        currentClickTransitionInfo = videoTransitionInfo;
                        break;
                    }
                }
            }
        }
        return isTouchTransition;
    }


    public boolean haveFooterVideo() {
        boolean have_footer = false;
        if (videoFooterInfoEntity != null) {
            have_footer = true;
        }
        return have_footer;
    }

    public boolean haveHeaderVideo() {
        boolean have_header = false;
        if (videoHeadInfoEntity != null) {
            have_header = true;
        }
        return have_header;
    }

    /**
     * 判断是否点一次视频轨
     *
     * @param x
     * @param y
     * @return
     */
    private boolean checkIsTouchVideo(float x, float y) {
        boolean isTouchVideo = false;
        // Hits on the cover or end clip do not count; the loop keeps looking past them.
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            if (x >= videoTrackInfoEntity.getStartPositionPx() && x <= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                //视频判断是否封面或者封尾
                if (!videoTrackInfoEntity.isHeadVideo() && !videoTrackInfoEntity.isFootVideo()) {
                    isTouchVideo = true;
                    break;
                }
            }
        }
        return isTouchVideo;
    }

    /**
     * 获取触摸点视频的位置
     *
     * @param x
     * @param y
     * @return
     */
    private int getTouchVideoPosition(float x, float y) {
        int position = -1;
        // There is no break, so when two clips share an edge (both bounds inclusive) the later
        // index wins. This is the raw list index, including any cover clip.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            if (x >= videoTrackInfoEntity.getStartPositionPx() && x <= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                //视频判断是否封面或者封尾
                if (!videoTrackInfoEntity.isHeadVideo() && !videoTrackInfoEntity.isFootVideo()) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * 判断是哪个视频轨，进入编辑模式
     *
     * @param x
     * @param y
     */
    private void changeVideoToEdit(float x, float y) {
        // Unlike the two hit tests above, cover and end clips are not excluded here, and the first
        // match wins.
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            if (x >= videoTrackInfoEntity.getStartPositionPx() && x <= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                setVideoStatusIsEdit(videoTrackInfoEntity);
                break;
            }
        }
    }


    private int videoFrameWidth;

    public void initConfig(float oneSecondsPx) {
        this.oneSecondsPx = oneSecondsPx;
        //两秒对应的宽度
        float radio = oneSecondsPx * 2000;
        videoFrameWidth = (int) radio;
    }

    /**
     * 切换视频为编辑模式（选择视频的时候刷新的时候调用该方法）
     *
     * @param videoTrackInfoEntity
     */
    private void setVideoStatusIsEdit(VideoTrackInfoEntity videoTrackInfoEntity) {
        isEdit = true;
        editVideoTrackInfoEntity = videoTrackInfoEntity;
        invalidate();
    }

    @Deprecated
    public void addTransition(int position, String transitionId) {
        //TODO:处理转场文件了
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(true);
            invalidate();
        }
    }

    @Deprecated
    public void addTransition(int position, Bitmap nativeBitmap) {
        //TODO:处理转场文件了
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(true);
            invalidate();
        }
    }

    /**
     * 给对应(position,position+1)设置转场Bitmap，并设置id，便于恢复
     *
     * @param position
     * @param transitionId
     * @param nativeBitmap
     */
    public void addTransition(int position, String transitionId, Bitmap nativeBitmap) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(true);
            //设置转场的唯一ID
            videoTransitionInfos.get(position).setTransitionId(transitionId);
            //设置转场Bitmap
            videoTransitionInfos.get(position).setTransitionBitmap(nativeBitmap);
            invalidate();
        }
    }


    /**
     * 清除某个转场的状态
     *
     * @param position
     */
    public void cleanTransitionStatus(int position) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(false);
            // Reset uses "Fade", the same id returned for an out-of-range position.
            videoTransitionInfos.get(position).setTransitionId("Fade");
            videoTransitionInfos.get(position).setTransitionBitmap(null);
            invalidate();
        }
    }

    /**
     * 清除所有的转场
     */
    public void clearAllTransition() {
        for (VideoTransitionInfo videoTransitionInfo : videoTransitionInfos) {
            videoTransitionInfo.setAddTransition(false);
            videoTransitionInfo.setTransitionId("Fade");
            videoTransitionInfo.setTransitionBitmap(null);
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


    /**
     * 获取编辑视频在视频列表中的位置
     *
     * @return
     */
    public int getEditVideoPosition() {
        int position = -1;
        if (editVideoTrackInfoEntity != null) {
            // The result counts from the first clip after the cover, so it excludes the cover. If
            // the edited clip is no longer in the list, indexOf gives -1, which becomes -2 when a
            // cover exists.
            position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
            if (videoHeadInfoEntity != null) {
                position -= 1;
            }
        }
        return position;
    }

    /**
     * 快速滑动的时候开启震动
     */
    public void startVibrate() {
        try {
            Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms; any failure is printed and ignored.
            vib.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更换视频位置
     *
     * @param fromPosition
     * @param toPosition
     */
    public void changeVideoPosition(int fromPosition, int toPosition) {
        //交换
        swap(videoTrackInfoEntityList, fromPosition, toPosition);
        refreshVideoAndTransition();
        invalidate();
    }

    public <T> void swap(List<T> dataList, int fromPosition, int toPosition) {
        if (dataList == null) {
            throw new IllegalStateException("The list can not be empty...");
        }

        // This moves one item rather than swapping two; the items in between shift by one.
        // [A,B,C,D] from 0 to 2 becomes [B,C,A,D]. Equal positions change nothing, and an index
        // out of range makes Collections.swap throw.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        }
        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
    }


    //动画颜色蒙层
    private RectF animationMaskRectF;
    private Paint animationMaskPaint = new Paint();
    /**
     * ARGB; the leading 30 is the alpha, so the mask is mostly see-through.
     */
    private int animationMaskColor = Color.parseColor("#30FF235C");

    private void drawAnimationMask(Canvas canvas) {
        animationMaskPaint.setAntiAlias(true);
        animationMaskPaint.setColor(animationMaskColor);
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            // -1 means no animation on this clip.
            if (videoTrackInfoEntity.getAnimationType() != -1) {
                //可以绘制了
                animationMaskRectF = new RectF();
                long realDuration = 0;
                if (videoTrackInfoEntity.isHaveCurveSpeed()) {
                    realDuration = videoTrackInfoEntity.getAnimationDuration();
                } else {
                    // Without a curve speed, the on-track length of the animation is its duration
                    // over the absolute speed, so 1000 at speed 2 takes 500. With a curve speed
                    // the duration is used as is.
                    realDuration = (long) (videoTrackInfoEntity.getAnimationDuration() / (Math.abs(videoTrackInfoEntity.getSpeed())));
                }

                if (videoTrackInfoEntity.isHaveCurveSpeed()) {
                    // The mask never runs longer than the clip's own played duration.
                    if (realDuration > videoTrackInfoEntity.getCurveSpeedDuration()) {
                        realDuration = videoTrackInfoEntity.getCurveSpeedDuration();
                    }
                } else {
                    if (realDuration > videoTrackInfoEntity.getSpeedCutDuration()) {
                        realDuration = videoTrackInfoEntity.getSpeedCutDuration();
                    }
                }

                int dividerWidth = (int) (realDuration * oneSecondsPx);
                int endPositionPx = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                int startPositionPx = videoTrackInfoEntity.getStartPositionPx();
                startPositionPx += videoTrackInfoEntity.getLeftMargin();
                if (videoTrackInfoEntity.getAnimationType() == 24) {
                    //左边进
                    animationMaskRectF.left = startPositionPx;
                    animationMaskRectF.right = animationMaskRectF.left + dividerWidth;
                } else if (videoTrackInfoEntity.getAnimationType() == 25) {
                    //右边出
                    animationMaskRectF.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                    animationMaskRectF.left = animationMaskRectF.right - dividerWidth;
                } else {
                    //从视频开始处绘制
                    animationMaskRectF.left = startPositionPx;
                    animationMaskRectF.right = animationMaskRectF.left + realDuration * oneSecondsPx;
                }
                // Clamps the mask into [start + left margin, end] whatever the type.
                if (animationMaskRectF.right > endPositionPx) {
                    animationMaskRectF.right = endPositionPx;
                }
                if (animationMaskRectF.left < startPositionPx) {
                    animationMaskRectF.left = startPositionPx;
                }
                animationMaskRectF.top = 0;
                animationMaskRectF.bottom = defaultHeight;
                canvas.drawRect(animationMaskRectF, animationMaskPaint);
            }
        }
    }

    //======================================更新视频动画信息=========================================//

    public void updateAnimationInfo(int position, int animationType, long duration) {
        // A bad position is ignored, but the view still redraws.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            //刷新
            videoTrackInfoEntityList.get(position).setAnimationDuration(duration);
            videoTrackInfoEntityList.get(position).setAnimationType(animationType);
        }
        invalidate();
    }

    //=============================观察者模式=================================//
    private ArrayList<CustomObserver> observerArrayList;

    @Override
    public void addObserver(CustomObserver observer) {
        observerArrayList.add(observer);
        //执行一次
        observer.notifyWidth(maxVideoEditWidth, videoDuration);
    }

    @Override
    public void deleteObserver(CustomObserver observer) {
        //找到这个观察者的位置
        int position = observerArrayList.indexOf(observer);
        // Only the first occurrence of a duplicate observer is removed.
        if (position != -1) {
            //说明之前就有，就把他移除
            observerArrayList.remove(position);
        }
    }

    @Override
    public void notifyObservers() {
        for (CustomObserver customObserver : observerArrayList) {
            // With the empty background on, observers get the widest width seen so far, not the
            // current one.
            customObserver.notifyWidth(isDrawEmptyBolder ? maxHistoryVideoWidth : maxVideoEditWidth, videoDuration);
        }
    }

    //==============================内部的一个解码类=========================================//
    private FrameUtils frameUtils;
    private CompositeDisposable compositeDisposable;

    /**
     * bitmap缩放
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Doubles the divisor until both sides fit. 4000x3000 into 500x500 gives 8, that is
            // 500x375.
            while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**************************** 裁剪视频变成正方形 *************************************/
    private Bitmap cropBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            //创建一个空的bitmap
            return Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        }
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        // Crops a centred square with the shorter side. 1920x1080 takes x from 420 with a side of
        // 1080.
        if (h >= w) {
            return Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w, null, false);
        } else {
            return Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h, null, false);
        }
    }
}
