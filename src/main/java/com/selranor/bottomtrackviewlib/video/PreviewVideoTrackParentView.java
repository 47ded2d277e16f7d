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
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.blankj.utilcode.util.ConvertUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {

    private final String TAG = getClass().getName();

    /**
     * Static so that it holds no implicit reference to the view. The view is held weakly, so a
     * queued message cannot keep a detached view alive. Every message only triggers a redraw,
     * whatever its content.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PreviewVideoTrackParentView> videoTrackViewWeakReference;

        public MyHandler(PreviewVideoTrackParentView videoTrackView) {
            videoTrackViewWeakReference = new WeakReference<>(videoTrackView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (videoTrackViewWeakReference.get() == null) return;
            videoTrackViewWeakReference.get().invalidate();
        }
    }

    private ArrayList<CustomObserver> observerArrayList;

    private Context mContext;
    /**
     * 1s 像素宽度,是自动计算的
     */
    private float oneSecondsPx = 0.081F;
    public int screenWidth;
    public int screenHeight;
    public int halfScreenWidth;

    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    private List<VideoTrackInfoEntity> oldInfoEntityList;
    private List<VideoTransitionInfo> videoTransitionInfos;
    private BottomTrackView bottomTrackView;

    public Bitmap leftSidleBitmap;
    public Bitmap rightSidleBitmap;
    // 左侧手柄
    public RectF leftSidleRectF;
    // 右侧手柄
    public RectF rightSidleRectF;
    private MyHandler myHandler;
    public int sidleRectWidth;
    private CompositeDisposable compositeDisposable;
    private Disposable downTimeDisposable;
    private FrameUtils frameUtils;
    /**
     * 视频剪辑框的默认高度
     */
    private int defaultHeight;
    private Paint mPaint;
    public Paint grayBgPaint;
    private int bgColor = Color.parseColor("#232323");
    private int textColor = Color.parseColor("#ffffff");
    private int textSize;
    private int coverIconWidth;
    private int transitionIconMargin;
    private int transitionIconWidth;
    private int transitionIconHeight;
    private Rect filterRect;
    private long videoDuration; // 总的视频显示时长
    private int videoTrackWidth;

    private int defaultMargin;
    /**
     * 封面
     */
    private int coverWidth;
    private int coverHeight;
    private int coverRightMargin;
    /**
     * 封面具体数据
     */
    private CoverEntity coverEntity;
    private Bitmap addCoverIcon;
    private Bitmap addTransitionIcon;

    /**
     * Milliseconds, so 10 s. Track durations in this class are all in ms.
     */
    private static final long CUT_MAX_DURATION = 10 * 1000;
    private Rect bgRect;
    private RectF coverRect;
    private Bitmap transitionBitmap;

    private VideoTransitionInfo currentClickTransitionInfo;

    /**
     * Milliseconds, so 1 s.
     */
    private static final long CUT_MIN_DURATION = 1000;


    private boolean isClickCover = false;             // 只要点击了封面就会改变这个状态,
    private boolean isNeedDrawTransition = false;     // 控制转场特效是否绘制
    private boolean isClickTransition = false;
    private boolean isClickVideo = false;
    private boolean isEdit = false;
    private VideoTrackListener videoTrackListener;


    private TrackModel.VideoTrackModel videoTrackModel = TrackModel.VideoTrackModel.NORMAL;


    private boolean fullControlDraw = false;
    private boolean isDrawTransitionIcon = false;
    private boolean isDrawCover = false;

    private Bitmap filterIconBitmap;
    private int filterIconWidth;
    VideoTrackInfoEntity.VideoFrameInfo tempFrameInfo;
    Rect tempFrameRect;
    RectF videoRectF;
    private int timeBgColor;
    private int roundRadius;
    private int timeTextSize;
    private int timeBgHeight;
    private int timeBgWidth;
    private RectF timeBgRectF;
    private Paint emptyPaint;
    private RectF emptyRectF;
    private long maxHistoryVideoDuration = 0;
    private int maxHistoryVideoWidth = 0;
    VideoTrackInfoEntity touchEntity = null;
    private int dragDownPosition = -1;
    private int movePosition = -1;
    private int startTouchMoveFrameX = halfScreenWidth;
    private boolean isDragMode = false;
    private RectF animationMaskRectF;
    private Paint animationMaskPaint = new Paint();
    private int animationMaskColor = Color.parseColor("#30FF235C");
    public boolean isScaleRunning = false;
    private long lastScaleTime;
    private Bitmap scaleTempBitmap = null;
    int countWithSeconds = 1;
    private boolean scrollChange;
    private float downX;            // 记录 down 事件的 x 轴坐标
    private float downY;
    private float dragDownX; // down 事件的坐标点;
    private boolean isDrawEmptyBolder = false;

    private boolean isEnableTouch = true;  // 是否允许触摸事件

    private VideoTrackInfoEntity videoFooterInfoEntity;    // 尾部数据
    private VideoTrackInfoEntity videoHeadInfoEntity;      // 头部数据

    /**
     * 存储所有的视频截图
     * path --- bitmap 图片集合
     */
    private Map<String, List<Bitmap>> videoFrameMap;

    /**
     * 视频帧宽度
     */
    private int videoFrameWidth;
    private int maxVideoEditWidth;
    private VideoTrackInfoEntity editVideoTrackInfoEntity;

    private int paintStokeSize;


    private Rect frameRect;

    private boolean scrollLeft;
    private boolean scrollRight;

    private void init() {
        videoTrackModel = TrackModel.VideoTrackModel.NORMAL;
        myHandler = new MyHandler(this);
        observerArrayList = new ArrayList<>();
        setBackgroundColor(Color.parseColor("#00000000"));

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        leftSidleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_slide_left);
        rightSidleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_right_sliding);
        sidleRectWidth = DensityUtil.dip2px(getContext(), 20);
        paintStokeSize = DensityUtil.dip2px(getContext(), 5);

        videoTransitionInfos = new ArrayList<>();
        screenWidth = point.x;
        screenHeight = point.y;
        halfScreenWidth = screenWidth / 2;
        // Despite the field comment, this is pixels per millisecond: one 54dp frame covers 2000
        // ms. At a 3x density, dp2px(54) = 162, and 162 / 2000 = 0.081, which matches the default
        // above.
        oneSecondsPx = NumsUtils.formatThreeDecimal(ConvertUtils.dp2px(54) / 2000f);
        // Width of one frame tile for 2000 ms. With 0.081 this is (int) 162.0 = 162, about the
        // 54dp cover width after rounding.
        videoFrameWidth = (int) (2000 * oneSecondsPx);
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
        coverRightMargin = DensityUtil.dip2px(getContext(), 4);
        textSize = DensityUtil.sp2px(getContext(), 11);
        coverIconWidth = DensityUtil.sp2px(getContext(), 10);
        transitionIconMargin = DensityUtil.dip2px(getContext(), 4);
        transitionIconWidth = DensityUtil.dip2px(getContext(), 20);
        transitionIconHeight = DensityUtil.dip2px(getContext(), 20);
        // mContext is assigned in the constructor before init() runs, so it is usable here. init()
        // must keep being called after that assignment.
        timeBgHeight = DensityUtil.dip2px(mContext, 12);
        timeBgWidth = DensityUtil.dip2px(mContext, 32);
        defaultMargin = DensityUtil.dip2px(mContext, 9);

        filterIconWidth = DensityUtil.dip2px(mContext, 15);
        timeBgColor = Color.parseColor("#80000000");
        roundRadius = DensityUtil.dip2px(mContext, 2);

        addCoverIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_add_cover);
        addTransitionIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_add_transitions);
        filterIconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_filter_03);
        transitionBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_flash_black);
        bgRect = new Rect();
        coverRect = new RectF();
        animationMaskRectF = new RectF();
        // The cover sits just left of the screen centre, coverRightMargin away from it. The first
        // clip starts at halfScreenWidth.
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


        frameUtils = new FrameUtils(getContext().getApplicationContext());
        frameUtils.setDecodeFrameListener(new FrameUtils.DecodeFrameListener() {
            @Override
            public void oneItemDecodeFinish(String videoPath, List<String> frameList) {
                startVideoItemFrame(videoPath, frameList);
            }

            @Override
            public void onPreviewGetSuccess(String videoPath, String framePath) {
                startVideoPreviewFrame(videoPath, framePath);
            }
        });


    }

    /**
     * 绘制视频帧
     */
    private void startVideoItemFrame(String videoPath, List<String> frameList) {
        // Matched by path, so every entity using the same file receives the decoded frames, not
        // only the one that queued the task.
        for (VideoTrackInfoEntity infoEntity : videoTrackInfoEntityList) {
            if (infoEntity.getVideoPath().equals(videoPath)) {
                startVideoFrameAction(infoEntity, frameList);
            }
        }
    }

    /**
     * 绘制视频的预览图
     */
    private void startVideoPreviewFrame(String videoPath, String framePath) {
        for (VideoTrackInfoEntity infoEntity : videoTrackInfoEntityList) {
            if (infoEntity.getVideoPath().equals(videoPath)) {
                startVideoPreviewFrameAction(infoEntity, framePath);
            }
        }
    }

    public PreviewVideoTrackParentView(Context context) {
        this(context, null);
    }

    public PreviewVideoTrackParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewVideoTrackParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        compositeDisposable = new CompositeDisposable();
        init();
    }

    public void setVideoTrackModel(TrackModel.VideoTrackModel videoTrackModel) {
        this.videoTrackModel = videoTrackModel;
        // NORMAL is the only mode that draws the cover and transition icons. The three modes after
        // it keep full control drawing only. Any other mode turns all three off.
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
     * 添加到最后
     */
    public void addVideoToTrack(String videoPath, long videoDuration, long cutStartTime, long cutEndTime, float speed, boolean isImage) {
        // The entity stores the unscaled duration. Only the pixel width and the speed-based cut
        // times use the scaled value.
        long tempVideoDuration = videoDuration;
        // The compound assignment divides in float and truncates back to long. For example, 10000
        // ms at speed 1.5 gives 6666 ms, and at speed 2 gives 5000 ms.
        videoDuration /= Math.abs(speed);
        Log.d("当前进行速度处理后的时长：", videoDuration + "当前速度：" + speed);
        Log.d(TAG, "当前添加视频的出入点：" + cutStartTime + "出点：" + cutEndTime + "速度：" + speed);

        long duration = 0;
        for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
            duration += entity.getShowDuration();
        }
        duration += videoDuration;
        // Width comes from the speed-scaled duration: 5000 ms * 0.081 = 405 px.
        int itemWidth = (int) (videoDuration * oneSecondsPx);

        // Clips start at half the screen width, so time 0 lines up with the screen centre. Each
        // new clip begins after the summed widths of the existing ones.
        int startPositionPx = halfScreenWidth;
        int endPositionPx;
        for (VideoTrackInfoEntity infoEntity : videoTrackInfoEntityList) {
            startPositionPx += infoEntity.getWidth(oneSecondsPx);
        }
        endPositionPx = startPositionPx + itemWidth;

        VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(videoPath, tempVideoDuration, itemWidth);
        // Every clip except the first gets a left gap where the transition icon is drawn.
        if (videoTrackInfoEntityList.size() >= 1) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        videoTrackInfoEntity.setStartPositionPx(startPositionPx);
        videoTrackInfoEntity.setEndPositionPx(endPositionPx);
        // Images get a fixed 0–10000 ms original window. Their speed cut end is the unscaled
        // duration, while videos use the scaled one.
        if (isImage) {
            videoTrackInfoEntity.setCutStartTime(0);
            videoTrackInfoEntity.setCutEndTime(cutEndTime);

            videoTrackInfoEntity.setOriginCutStartTime(0);
            videoTrackInfoEntity.setOriginCutEndTime(10 * 1000);

            videoTrackInfoEntity.setSpeedCutStartTime(0);
            videoTrackInfoEntity.setSpeedCutEndTime(tempVideoDuration);
            videoTrackInfoEntity.setSpeedOriginCutEndTime(10 * 1000);
            videoTrackInfoEntity.setSpeedOriginCutStartTime(0);
        } else {
            videoTrackInfoEntity.setCutStartTime(cutStartTime);
            videoTrackInfoEntity.setCutEndTime(cutEndTime);


            videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);
            videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);
            videoTrackInfoEntity.setSpeedCutStartTime(0);
            videoTrackInfoEntity.setSpeedCutEndTime(videoDuration);
            videoTrackInfoEntity.setSpeedOriginCutEndTime(videoDuration);
            videoTrackInfoEntity.setSpeedOriginCutStartTime(0);
        }

        // Timeline start of this clip, in scaled ms: the total before it was added.
        videoTrackInfoEntity.setInsertTime(duration - videoDuration);
        videoTrackInfoEntity.setImage(isImage);
        videoTrackInfoEntity.setHaveFilter(false);
        videoTrackInfoEntity.setSpeed(Math.abs(speed));
        this.videoDuration = duration;
        // Runs before the add, so size() - 1 is still the previous last clip. The transition is
        // placed between it and the new clip, at the new clip's start time.
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(videoTrackInfoEntityList.size() - 1, duration - videoDuration, tempVideoDuration);
        }
        this.videoTrackInfoEntityList.add(videoTrackInfoEntity);

        if (isImage) {
            startImageFrame(videoTrackInfoEntity, videoPath, videoDuration);
        } else {
            startVideoFrame(videoTrackInfoEntity, videoPath);
            if (frameUtils != null) {
                frameUtils.addTaskToVideoFrame(videoPath);
            }
        }

        // Transitions only exist between two clips, so a single clip draws none.
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        refreshVideoInfo();
    }


    public void setSelectVideo(int position) {
        // Out-of-range positions are ignored and leave the current selection unchanged.
        if (position < 0 || position >= videoTrackInfoEntityList.size()) return;
        editVideoTrackInfoEntity = videoTrackInfoEntityList.get(position);
        isEdit = true;
        if (videoTrackListener != null)
            videoTrackListener.haveVideoEdit(true);
        invalidate();
    }


    /**
     * 这个动作决定着当前 添加的视频是放到哪个位置
     */
    public void addVideoToTrackByPosition(int position, String videoPath, long videoDuration, long cutStartTime,
                                          long cutEndTime, float speed, boolean haveFilter, boolean isImage) {
        long tempVideoDuration = videoDuration;
        // Unlike addVideoToTrack, the speed is used as given, without Math.abs. The float division
        // truncates as there: 10000 / 2 = 5000.
        videoDuration /= speed;
        Log.d("当前进行速度处理后的时长：", videoDuration + "当前速度：" + speed);
        int itemWidth = (int) (videoDuration * oneSecondsPx);
        VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(videoPath, tempVideoDuration, itemWidth);

        if (position > 0) {   // 第一个 item 没有左 margin
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        int newStartPositionPx = 0;
        long tempStartTime = 0;
        // 如果只是添加到最后
        if (position == videoTrackInfoEntityList.size()) {
            for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
                tempStartTime += entity.getSpeedCutDuration();
            }
            newStartPositionPx = (int) (halfScreenWidth + tempStartTime * oneSecondsPx);
        } else {
            // Inserting in the middle: the new clip takes over the start time and start pixel of
            // the clip now at that index. Later clips are shifted by refreshVideoInsertTime
            // afterwards.
            VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(position);
            tempStartTime = trackInfoEntity.getInsertTime();
            newStartPositionPx = trackInfoEntity.getStartPositionPx();
        }
        videoTrackInfoEntity.setStartPositionPx(newStartPositionPx);
        videoTrackInfoEntity.setCutStartTime(cutStartTime);
        videoTrackInfoEntity.setCutEndTime(cutEndTime);

        videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);
        videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);

        videoTrackInfoEntity.setSpeedCutStartTime(0);
        videoTrackInfoEntity.setSpeedCutEndTime(videoDuration);

        videoTrackInfoEntity.setSpeedOriginCutEndTime(videoDuration);
        videoTrackInfoEntity.setSpeedOriginCutStartTime(0);


        videoTrackInfoEntity.setInsertTime(tempStartTime);
        videoTrackInfoEntity.setImage(isImage);
        videoTrackInfoEntity.setHaveFilter(haveFilter);
        videoTrackInfoEntity.setSpeed(speed);

        // Called before the list insert, so indices refer to the old list. On append, the
        // transition goes after the old last clip. Otherwise it goes at position, using the new
        // clip's end time.
        if (videoTrackInfoEntityList.size() > 0 && position == videoTrackInfoEntityList.size()) {
            addTransitionToList(position - 1, tempStartTime, videoDuration);

        } else if (videoTrackInfoEntityList.size() > 0 && position <= videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(position, videoTrackInfoEntity.getEndTime(), videoDuration);
        }

        this.videoTrackInfoEntityList.add(position, videoTrackInfoEntity);

        if (position != 0) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin); // 设置 margin
        }

        // The clip that used to be first is now at index 1. It is no longer first, so it needs the
        // transition gap too.
        if (position == 0) {
            if (position + 1 < videoTrackInfoEntityList.size()) {
                // 如果刚才的是第一个,现在在前面又添加了一个下标为0的 item ;则下一个 item 需要设置左 margin
                videoTrackInfoEntityList.get(position + 1).setLeftMargin(transitionIconMargin);
            }
        }

        // For videos, only the decode task is queued here. Frames arrive through the FrameUtils
        // callback set in init(), which finds the clip by path.
        if (isImage) {
            startImageFrame(videoTrackInfoEntity, videoPath, videoDuration);
        } else {
            if (frameUtils != null) {
                frameUtils.addTaskToVideoFrame(videoPath);
            }
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        // Order matters. Positions and total info are refreshed first, then insert times from this
        // index on, then transition times, which depend on those insert times.
        refreshVideoInfo();
        refreshVideoInsertTime(position);
        refreshTransitionInsertTime(position);
    }

}
