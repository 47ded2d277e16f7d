package com.selranor.bottomtrackviewlib.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selranor.bottomtrackviewlib.BottomTrackView;
import com.selranor.bottomtrackviewlib.R;
import com.selranor.bottomtrackviewlib.TrackModel;
import com.selranor.bottomtrackviewlib.entity.CoverEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.interfaces.VideoTrackListener;
import com.selranor.bottomtrackviewlib.observer.CustomObserver;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.FrameUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoTrackParentView extends RelativeLayout implements Subject {
    /**
     * Holds the view only weakly, so a queued message does not keep a detached view alive; each
     * message just triggers a redraw if the view still exists.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<VideoTrackParentView> videoTrackViewWeakReference;
        public MyHandler(VideoTrackParentView videoTrackView) {
            videoTrackViewWeakReference = new WeakReference<>(videoTrackView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (videoTrackViewWeakReference.get() == null)
                return;
            videoTrackViewWeakReference.get().invalidate();
        }
    }
    /**
     * Image clips get this as their original cut end, so a still image can be lengthened to at
     * most 10000 ms.
     */
    private static final long CUT_MAX_DURATION = 10000L;
    private static final long CUT_MIN_DURATION = 1000L;
    private static final int REQ_FRAME_WIDTH = 100;
    private Bitmap addCoverIcon;
    private Bitmap addTransitionIcon;
    private RectF animationMaskRectF;
    private Rect bgRect;
    private BottomTrackView bottomTrackView;
    private CoverEntity coverEntity;
    private int coverHeight;
    private int coverIconWidth;
    private RectF coverRect;
    private int coverRightMargin;
    private int coverWidth;
    private VideoTransitionInfo currentClickTransitionInfo;
    private int defaultHeight;
    private int defaultMargin;
    private Disposable downTimeDisposable;
    private float downX;
    private float downY;
    private float dragDownX;
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    private Paint emptyPaint;
    private RectF emptyRectF;
    private Bitmap filterIconBitmap;
    private int filterIconWidth;
    private Rect filterRect;
    private Rect frameRect;
    private FrameUtils frameUtils;
    public Paint grayBgPaint;
    public int halfScreenWidth;
    public Bitmap leftSidleBitmap;
    public RectF leftSidleRectF;
    private Paint mPaint;
    private int maxVideoEditWidth;//最大视频编辑的宽度也就是当前正在编辑视频的宽度
    private MyHandler myHandler;
    private ArrayList<CustomObserver> observerArrayList;
    private List<VideoTrackInfoEntity> oldInfoEntityList;
    private int paintStokeSize;
    public Bitmap rightSidleBitmap;
    public RectF rightSidleRectF;
    private int roundRadius;
    public int screenHeight;
    public int screenWidth;
    private boolean scrollChange;
    private boolean scrollLeft;
    private boolean scrollRight;
    public int sidleRectWidth;
    VideoTrackInfoEntity.VideoFrameInfo tempFrameInfo;
    Rect tempFrameRect;
    private int textSize;
    private int timeBgColor;
    private int timeBgHeight;
    private RectF timeBgRectF;
    private int timeBgWidth;
    private int timeTextSize;
    private Bitmap transitionBitmap;
    private int transitionIconHeight;
    private int transitionIconMargin;
    private int transitionIconWidth;
    private long videoDuration;
    private VideoTrackInfoEntity videoFooterInfoEntity;
    private Map<String, List<Bitmap>> videoFrameMap;
    private int videoFrameWidth;
    private VideoTrackInfoEntity videoHeadInfoEntity;
    RectF videoRectF;
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    private VideoTrackListener videoTrackListener;
    private int videoTrackWidth;
    private List<VideoTransitionInfo> videoTransitionInfos;
    private final String TAG = getClass().getName();
    /**
     * Despite the name this is pixels per millisecond: 1000 ms maps to 81 px, so a 6000 ms clip is
     * 486 px wide.
     */
    private float oneSecondsPx = 0.081f; //1毫秒所占px
    private int bgColor = Color.parseColor("#232323");
    private int textColor = Color.parseColor("#ffffff");
    private boolean isClickCover = false;
    private boolean isNeedDrawTransition = false;//是否需要画转场的icon
    private boolean isClickTransition = false;
    private boolean isClickVideo = false;
    private boolean isEdit = false;
    private TrackModel.VideoTrackModel videoTrackModel = TrackModel.VideoTrackModel.NORMAL;
    private boolean fullControlDraw = true;//标识是否拥有完全的绘制权限例如过滤器和封面等编辑项的绘制
    private boolean isDrawTransitionIcon = true;//标识是否绘制转场的图标
    private boolean isDrawCover = true;//标识是否绘制封面
    private long maxHistoryVideoDuration = 0;//最大历史视频时长
    private int maxHistoryVideoWidth = 0;//播放器视频时长对应的最大的时间宽度
    private boolean isDrawEmptyBolder = false;//是否绘制选中时候的相关边框
    private boolean isDragMode = false;
    private int dragDownPosition = -1;
    private int movePosition = -1;
    VideoTrackInfoEntity touchEntity = null;
    /**
     * Field initializers run before init(), so this takes halfScreenWidth's default of 0, not half
     * the screen.
     */
    private int startTouchMoveFrameX = halfScreenWidth;
    private boolean isEnableTouch = true;
    public boolean isScaleRunning = false;
    private Bitmap scaleTempBitmap = null;
    int countWithSeconds = 1;
    private boolean isExit = false;
    private long lastScaleTime = 0L;
    private Paint animationMaskPaint = new Paint();
    private int animationMaskColor = Color.parseColor("#30FF235C");
    private Context mContext;
    private CompositeDisposable compositeDisposable;
    public VideoTrackParentView(Context context) {
        this(context, null);
    }

    public VideoTrackParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrackParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        compositeDisposable = new CompositeDisposable();
        init();
    }
    /**
     * Screen size is read once here; the cover box and every start position are measured from
     * halfScreenWidth taken at this point.
     */
    private void init() {
        videoTrackModel = TrackModel.VideoTrackModel.NORMAL;
        myHandler = new MyHandler(this);
        observerArrayList = new ArrayList<>();
        setBackgroundColor(Color.parseColor("#00000000"));
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        leftSidleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_slide_left);
        rightSidleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_right_sliding);
        sidleRectWidth = DensityUtil.dip2px(getContext(), 20f);
        paintStokeSize = DensityUtil.dip2px(getContext(), 5f);
        videoTransitionInfos = new ArrayList<>();
        screenWidth = point.x;
        screenHeight = point.y;
        halfScreenWidth = screenWidth / 2;
        // One thumbnail spans 2000 ms of track: 0.081 * 2000 = 162 px.
        videoFrameWidth = (int) (oneSecondsPx * 2000);
        defaultHeight = DensityUtil.dip2px(getContext(), 54);
        videoTrackInfoEntityList = new ArrayList<>();
        oldInfoEntityList = new ArrayList<>();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        grayBgPaint = new Paint();
        grayBgPaint.setColor(bgColor);
        grayBgPaint.setAntiAlias(true);
        coverWidth = DensityUtil.dip2px(getContext(), 54);
        coverHeight = DensityUtil.dip2px(getContext(), 54);
        coverRightMargin = DensityUtil.dip2px(getContext(), 4f);
        textSize = DensityUtil.sp2px(getContext(), 11f);
        coverIconWidth = DensityUtil.sp2px(getContext(), 10);
        transitionIconMargin = DensityUtil.dip2px(getContext(), 4f);
        transitionIconWidth = DensityUtil.dip2px(getContext(), 20f);//图片icon
        transitionIconHeight = DensityUtil.dip2px(getContext(), 20f);//图片icon高度
        timeBgHeight = DensityUtil.dip2px(mContext, 12f);
        timeBgWidth = DensityUtil.dip2px(mContext, 32f);
        defaultMargin = DensityUtil.dip2px(mContext, 9f);
        filterIconWidth = DensityUtil.dip2px(mContext, 15f);
        timeBgColor = Color.parseColor("#80000000");
        roundRadius = DensityUtil.dip2px(mContext, 2f);
        addCoverIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_add_cover);
        addTransitionIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_add_transitions);
        filterIconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_filter_03);
        transitionBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_flash_black);
        bgRect = new Rect();
        coverRect = new RectF();
        // The cover box ends coverRightMargin to the left of the screen centre, just before the
        // track's first clip.
        coverRect.left = halfScreenWidth - coverWidth - coverRightMargin;
        coverRect.right = halfScreenWidth - coverRightMargin;
        coverRect.top = 0;
        coverRect.bottom = coverHeight;
        leftSidleRectF = new RectF();
        rightSidleRectF = new RectF();
        timeBgRectF = new RectF();
        emptyPaint = new Paint();
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setColor(Color.WHITE);
        emptyPaint.setAntiAlias(true);
        emptyPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 1.5f));
        emptyRectF = new RectF();
        //监听器的创建
        frameUtils = new FrameUtils(getContext().getApplicationContext());
        // Decoded results come back keyed by video path and are matched to entries in the
        // callbacks below.
        frameUtils.setDecodeFrameListener(new FrameUtils.DecodeFrameListener() {
            @Override
            public void oneItemDecodeFinish(String videoPath, List<String> framePathList) {
                VideoTrackParentView.this.startVideoItemFrame(videoPath, framePathList);
            }
            @Override
            public void onPreviewGetSuccess(String videoPath, String file) {
                VideoTrackParentView.this.startVideoPreviewFrame(videoPath, file);
            }
        });
    }
    /**
     * Every entry with this path gets the frames, so the same file added twice is decoded once and
     * fills both clips.
     */
    private void startVideoItemFrame(String videoPath, List<String> framePathList) {
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            if (videoTrackInfoEntity.getVideoPath().equals(videoPath)) {
                startVideoFrameAction(videoTrackInfoEntity , framePathList);
            }
        }
    }
    private void startVideoPreviewFrame(String videoPath, String file) {
       for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
           if (videoTrackInfoEntity.getVideoPath().equals(videoPath)) {
               startVideoPreviewFrameAction(videoTrackInfoEntity , file);
           }
       }
    }
    /**
     * Only NORMAL draws transition icons and the cover; any model not listed here also turns off
     * fullControlDraw.
     */
    public void setVideoTrackModel(TrackModel.VideoTrackModel videoTrackModel) {
        this.videoTrackModel = videoTrackModel;
        if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL)) {
            fullControlDraw = true;
            isDrawTransitionIcon = true;
            isDrawCover = true;
        } else if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)) {
            fullControlDraw = true;
            isDrawTransitionIcon = false;
            isDrawCover = false;
        } else if (videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_SUBTITLE_WITH_GIF)) {
            fullControlDraw = true;
            isDrawTransitionIcon = false;
            isDrawCover = false;
        } else if (videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION)) {
            fullControlDraw = true;
            isDrawTransitionIcon = false;
            isDrawCover = false;
        } else {
            isDrawTransitionIcon = false;
            fullControlDraw = false;
            isDrawCover = false;
        }
        invalidate();
    }
    public void setVideoTrackListener(VideoTrackListener videoTrackListener) {
        this.videoTrackListener = videoTrackListener;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setBottomTrackView(BottomTrackView bottomTrackView) {
        this.bottomTrackView = bottomTrackView;
    }

    /**
     * Appends a clip at the end of the track. speed must be non-zero; its sign is dropped.
     */
    public void addVideoToTrack(String videoPath, long originDuration, long cutStartTime, long cutEndTime, float speed, boolean isImage) {
        // Example: a 6000 ms clip at speed -2 or 2 gives 3000 ms, drawn 243 px wide.
        long videoResultDuration = (long) (originDuration / Math.abs(speed));
        Log.d("当前进行速度处理后的时长：" , videoResultDuration + "当前速度：" + speed);
        Log.d(TAG , "当前添加视频的出入点：" + cutStartTime +"出点：" + cutEndTime + "速度：" + speed);
        long videoDurationNow = 0;
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            videoDurationNow = videoDurationNow + videoTrackInfoEntity.getSpeedCutDuration();
        }
        videoDurationNow = videoDurationNow + videoResultDuration;
        int screenPosition = (int) (videoResultDuration * oneSecondsPx);//该视频所占的宽度
        // The track begins half a screen in from the left, so the clip's end pixel is that offset
        // plus all earlier widths plus its own width.
        int videoTrackInfoListWidth = halfScreenWidth;
        for (VideoTrackInfoEntity videoTrackInfoEntityTemp : videoTrackInfoEntityList) {
            //在原有精度缩放的基础上进行时间段的缩放
            videoTrackInfoListWidth = videoTrackInfoListWidth + videoTrackInfoEntityTemp.getWidth(oneSecondsPx);
        }
        //当前添加视频算上后面的时间点
        videoTrackInfoListWidth = videoTrackInfoListWidth + screenPosition;
        VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(videoPath, originDuration, screenPosition);
        // Every clip after the first gets a left gap of transitionIconMargin for the transition
        // icon.
        if (videoTrackInfoEntityList.size() >= 1) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        videoTrackInfoEntity.setStartPositionPx(videoTrackInfoListWidth - screenPosition);
        videoTrackInfoEntity.setEndPositionPx(videoTrackInfoListWidth);
        // For an image, speed does not change the speed range, which runs over originDuration,
        // while its width still uses the speed-adjusted duration.
        if (isImage) {
            videoTrackInfoEntity.setCutStartTime(0);//设置的当前的开始时间点
            videoTrackInfoEntity.setCutEndTime(cutEndTime);
            videoTrackInfoEntity.setOriginCutStartTime(0);
            videoTrackInfoEntity.setOriginCutEndTime(CUT_MAX_DURATION);//最大不超过10S
            //设置默认变速段的时间和裁剪的时间，单位毫秒
            videoTrackInfoEntity.setSpeedCutStartTime(0);
            videoTrackInfoEntity.setSpeedCutEndTime(originDuration);
            videoTrackInfoEntity.setSpeedOriginCutEndTime(CUT_MAX_DURATION);//最大不超过10S
            videoTrackInfoEntity.setSpeedOriginCutStartTime(0);
        } else {
            videoTrackInfoEntity.setCutStartTime(cutStartTime);//设置的当前的开始时间点
            videoTrackInfoEntity.setCutEndTime(cutEndTime);
            videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);
            videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);
            videoTrackInfoEntity.setSpeedCutStartTime(0);
            videoTrackInfoEntity.setSpeedCutEndTime(videoResultDuration);
            videoTrackInfoEntity.setSpeedOriginCutEndTime(videoResultDuration);
            videoTrackInfoEntity.setSpeedOriginCutStartTime(0);
        }
        //该视频之前所有视频的总时长
        videoTrackInfoEntity.setInsertTime(videoDurationNow - videoResultDuration);
        videoTrackInfoEntity.setImage(isImage);
        videoTrackInfoEntity.setHaveFilter(false);
        videoTrackInfoEntity.setSpeed(Math.abs(speed));
        //更新视频的总时长
        videoDuration = videoDurationNow;
        // The transition goes between the current last clip and this one; it must be added before
        // the list grows, because size() - 1 still points at the old last clip.
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(videoTrackInfoEntityList.size() - 1, videoDurationNow - videoResultDuration, originDuration);
        }
        videoTrackInfoEntityList.add(videoTrackInfoEntity);
        // Image frames are built at once; video frames are queued and arrive later through the
        // decode listener.
        if (isImage) {
            startImageFrame(videoTrackInfoEntity ,videoPath ,videoResultDuration);
        } else {
            if (frameUtils != null) {
                frameUtils.addTaskToVideoFrame(videoPath);
            }
        }
        // Transitions are only drawn once there are at least two clips.
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else  {
            isNeedDrawTransition = false;
        }
        refreshVideoInfo();
    }

    /**
     * An out-of-range position is ignored without notifying the listener.
     */
    public void setSelectVideo(int position) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            editVideoTrackInfoEntity = videoTrackInfoEntityList.get(position);
            isEdit = true;
            if (videoTrackListener != null) {
                videoTrackListener.haveVideoEdit(true);
            }
            invalidate();
        }
    }
    /**
     * 添加视频到指定的位置
     * @param position 位子
     * @param videoPath 视频地址
     * @param originDuration 该视频时长
     * @param cutStartTime 裁剪开始点
     * @param cutEndTime 裁剪结束时点
     * @param speed 速度
     * @param haveFilter 是否有滤镜
     * @param isImage 视频的类别是否为图片类
     */
    public void addVideoToTrackByPosition(int position, String videoPath, long originDuration, long cutStartTime, long cutEndTime, float speed, boolean haveFilter, boolean isImage) {
        // Unlike addVideoToTrack, speed is used as given, so it must be positive here.
        long videoResultDuration = (long) (originDuration / speed);
        Log.d("当前进行速度处理后的时长：" , videoResultDuration + "当前速度：" + speed);
        VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(videoPath, originDuration, (int) (videoResultDuration * oneSecondsPx));
        if (position > 0) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        long insertTime;
        int insertStartTime;
        // position must lie in 0..size(); a larger value makes the list calls below throw.
        if (position == videoTrackInfoEntityList.size()) {
            //插入到最后一个位置
            insertTime = 0;
            // Earlier clips with curve speed count with their curve duration, the others with
            // their speed-cut duration.
            for (VideoTrackInfoEntity videoTrackInfoEntityTemp : videoTrackInfoEntityList) {
                insertTime = insertTime + (videoTrackInfoEntityTemp.isHaveCurveSpeed() ? videoTrackInfoEntityTemp.getCurveSpeedDuration() : videoTrackInfoEntityTemp.getSpeedCutDuration());
            }
            insertStartTime = (int) (halfScreenWidth + insertTime * oneSecondsPx);
        } else {
            //如果是插入在中间那么就是直接将该位置设置为当前位置
            VideoTrackInfoEntity videoTrackInfoEntity1 = videoTrackInfoEntityList.get(position);
            insertTime = videoTrackInfoEntity1.getInsertTime();
            insertStartTime = videoTrackInfoEntity1.getStartPositionPx();
        }
        videoTrackInfoEntity.setStartPositionPx(insertStartTime);
        videoTrackInfoEntity.setCutStartTime(cutStartTime);//设置的当前的开始时间点
        videoTrackInfoEntity.setCutEndTime(cutEndTime);
        videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);
        videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);
        videoTrackInfoEntity.setSpeedCutStartTime(0);//速度编辑裁剪出入点
        videoTrackInfoEntity.setSpeedCutEndTime(videoResultDuration);

        videoTrackInfoEntity.setSpeedOriginCutEndTime(videoResultDuration);
        videoTrackInfoEntity.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity.setInsertTime(insertTime);
        videoTrackInfoEntity.setImage(isImage);
        videoTrackInfoEntity.setHaveFilter(haveFilter);
        videoTrackInfoEntity.setSpeed(speed);
        // Appending links the transition to the previous last clip; a middle insert places it at
        // this index. Both run before the add, while indices still refer to the old list.
        if (videoTrackInfoEntityList.size() > 0 && position == videoTrackInfoEntityList.size()) {
            addTransitionToList(position - 1, insertTime, videoResultDuration);
        } else if (videoTrackInfoEntityList.size() > 0 && position <= videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(position, videoTrackInfoEntity.getEndTime(), videoResultDuration);
        }
        this.videoTrackInfoEntityList.add(position, videoTrackInfoEntity);
        // The new first clip gets no margin; when inserting at 0 the old first clip now comes
        // second, so it needs the transition gap.
        if (position != 0) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        if (position == 0 && position + 1 < videoTrackInfoEntityList.size()) {
            videoTrackInfoEntityList.get(position + 1).setLeftMargin(transitionIconMargin);
        }
        if (isImage) {
            startImageFrame(videoTrackInfoEntity , videoPath , videoResultDuration);
        } else {
            if (frameUtils != null) {
                frameUtils.addTaskToVideoFrame(videoPath);
            }
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else  {
            isNeedDrawTransition = false;
        }
        refreshVideoInfo();
        refreshVideoInsertTime(position);
        refreshTransitionInsertTime(position);
    }
    /**
     * 为指定的视频添加曲线变速
     *
     * @param position 该视频队列中的位置
     * @param speed    曲线变速的速度
     * @param haveCurveSpeed    是否为曲线变速
     */
    public void addVideoCurveSpeed(int position, long duration, float speed, boolean haveCurveSpeed) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(position);
            videoTrackInfoEntity.setHaveCurveSpeed(haveCurveSpeed);
            videoTrackInfoEntity.setCurveSpeedRate(speed);
            videoTrackInfoEntity.setOriginCurveDuration(duration);
            videoTrackInfoEntity.setCurveCutStartTime(0);
            videoTrackInfoEntity.setCurveSpeedDuration(duration);
            videoTrackInfoEntity.setCurveCutEndTime(duration);
            videoTrackInfoEntity.setCurveOriginCutStartTime(0);
            videoTrackInfoEntity.setCurveOriginCutEndTime(duration);
            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            invalidate();//数据发送改变了所以进行绘制
        }
    }
    /**
     * 移除指定视频的曲线变速
     *
     * @param position 该视频队列中的位置
     */
    public void removeCurveSpeed(int position) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(position);
            videoTrackInfoEntity.setHaveCurveSpeed(false);
            videoTrackInfoEntity.setOriginCurveDuration(0);
            videoTrackInfoEntity.setCurveCutStartTime(0);
            videoTrackInfoEntity.setCurveCutEndTime(0);
            videoTrackInfoEntity.setCurveSpeedDuration(0);
            videoTrackInfoEntity.setOriginCurveDuration(0);
            videoTrackInfoEntity.setCurveOriginCutStartTime(0);
            videoTrackInfoEntity.setCurveOriginCutEndTime(0);
            videoTrackInfoEntity.setCurveSpeedRate(1);
            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            invalidate();//数据发送改变了所以进行绘制
        }
    }
    /**
     * An out-of-range position is ignored.
     */
    public void refreshVideoListInfo(int position , long originDuration, long cutStartTime, long cutEndTime, float speed, boolean haveFilter) {
        if (!(position < 0 || position >= videoTrackInfoEntityList.size())) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(position);
            Log.d(TAG, "传进来的时长：" + originDuration + "裁剪时间：" + cutStartTime + "---" + cutEndTime + "速度：" + speed);
            Log.d(TAG, "当前自身的时长：" + originDuration + "裁剪时间：" + videoTrackInfoEntity.getCutStartTime() + "---" + videoTrackInfoEntity.getCutEndTime() + "速度：" + videoTrackInfoEntity.getSpeed());
            // For an image the cut and speed-cut windows are set to the same range, and
            // originDuration is only logged; video clips are handled by refreshVideoDataInfo.
            if (videoTrackInfoEntity.isImage()) {
                Log.d(TAG,"单个图片素材刷新0----------》" + originDuration);
                videoTrackInfoEntity.setCutStartTime(cutStartTime);
                videoTrackInfoEntity.setCutEndTime(cutEndTime);
                videoTrackInfoEntity.setSpeedCutStartTime(cutStartTime);
                videoTrackInfoEntity.setSpeedCutEndTime(cutEndTime);
                videoTrackInfoEntity.setHaveFilter(haveFilter);
                videoTrackInfoEntity.setSpeed(speed);
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                refreshTransitionInsertTime(position);
                invalidate();//数据发送改变了所以进行绘制
            } else {
                refreshVideoDataInfo(videoTrackInfoEntity, position, originDuration, cutStartTime, cutEndTime, speed, haveFilter);
            }
        }
    }

}
