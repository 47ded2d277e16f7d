/*
 * Shows an editable strip of video and image clips with transition buttons, a cover slot, filter
 * and animation marks, and turns taps, handle drags and long-press drags into model changes and
 * VideoTrackListener callbacks. Time maps to pixels through oneSecondsPx, which is pixels per
 * millisecond, and the strip begins at halfScreenWidth. Edit methods change
 * videoTrackInfoEntityList and videoTransitionInfos (one entry per boundary between neighbours),
 * then re-chain later clips, reset transition times, resize the view and notify observers. Frame
 * bitmaps load on RxJava io threads, reach the view thread through MyHandler, and onDraw paints
 * from that shared state.
 */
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

import android.graphics.Canvas;
import android.view.MotionEvent;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import android.media.MediaMetadataRetriever;
import com.selranor.bottomtrackviewlib.utils.SpecUtil;
import android.text.TextUtils;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity.VideoFrameInfo;
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.bumptech.glide.Glide;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import android.os.Vibrator;
import android.view.ViewConfiguration;
import java.util.Collections;

/**
 * Acts as the Subject for CustomObserver listeners: each observer gets the current track width and
 * duration when it registers, and again whenever notifyObservers runs after a layout-changing
 * edit. Although it extends RelativeLayout, the shown code adds no child views; the strip, icons
 * and borders are all painted in onDraw from the clip and transition lists.
 */
public class VideoTrackParentView extends RelativeLayout implements Subject {
    /**
     * Static nested Handler that holds the view only through a WeakReference, so queued messages
     * do not keep a detached view reachable. The background frame loaders post their list changes
     * here and then send an empty message to ask for a redraw. The no-argument Handler constructor
     * binds it to the looper of the thread that builds the view, so posted work runs on that
     * thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<VideoTrackParentView> videoTrackViewWeakReference;
        public MyHandler(VideoTrackParentView videoTrackView) {
            videoTrackViewWeakReference = new WeakReference<>(videoTrackView);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message only triggers invalidate; if the view has already been collected, the
            // message is dropped instead of dereferencing a null view.
            if (videoTrackViewWeakReference.get() == null)
                return;
            videoTrackViewWeakReference.get().invalidate();
        }
    }
    /**
     * Upper limit in milliseconds for an image clip: addVideoToTrack uses it as the image's origin
     * end, and moveImageRight clamps both the speed-cut end and the real cut end to it, so an
     * image can be stretched to at most 10000 ms.
     */
    private static final long CUT_MAX_DURATION = 10000L;
    /**
     * Shortest image clip in milliseconds that moveImageRight keeps when the end handle is dragged
     * left; the end is pushed back to start + 1000 whenever the drag would go below it.
     */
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
    /**
     * Fixed hit and draw area for the cover button, placed just left of the strip start: its right
     * edge sits coverRightMargin before halfScreenWidth. Cover bitmaps are drawn into a Rect
     * copied from it, and normalTouchEvent tests the down point against it.
     */
    private RectF coverRect;
    private int coverRightMargin;
    private int coverWidth;
    private VideoTransitionInfo currentClickTransitionInfo;
    private int defaultHeight;
    private int defaultMargin;
    private Disposable downTimeDisposable;
    /**
     * Last touch position the handlers measure offsets from. The trim and drag handlers move downX
     * forward to the current x after each applied step, so the next ACTION_MOVE offset is a delta
     * since that step rather than a total since the finger went down.
     */
    private float downX;
    private float downY;
    private float dragDownX;
    /**
     * Clip currently selected for trimming, or null when nothing is selected. Many methods locate
     * it with indexOf, which returns -1 if this object is no longer in videoTrackInfoEntityList,
     * for example after a split replaced it.
     */
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    private Paint emptyPaint;
    private RectF emptyRectF;
    private Bitmap filterIconBitmap;
    private int filterIconWidth;
    private Rect filterRect;
    private Rect frameRect;
    private FrameUtils frameUtils;
    public Paint grayBgPaint;
    /**
     * Pixel x of timeline time 0. The view is made one screen wider than the clip strip
     * (maxVideoEditWidth + screenWidth), leaving half a screen of padding before the first clip
     * and after the last one.
     */
    public int halfScreenWidth;
    public Bitmap leftSidleBitmap;
    public RectF leftSidleRectF;
    private Paint mPaint;
    /**
     * Always derived as total timeline duration times oneSecondsPx, so it must be recomputed
     * (refreshVideoInfo or changeMaxVideoWidth) whenever a duration or the zoom changes, or
     * borders and handles will be drawn at stale positions.
     */
    private int maxVideoEditWidth;//最大视频编辑的宽度也就是当前正在编辑视频的宽度
    private MyHandler myHandler;
    /**
     * Registered observers; notifyObservers walks them in insertion order and addObserver notifies
     * a new one once straight away.
     */
    private ArrayList<CustomObserver> observerArrayList;
    /**
     * Holds the clips that deleteAll removed, replacing whatever it held before.
     */
    private List<VideoTrackInfoEntity> oldInfoEntityList;
    private int paintStokeSize;
    public Bitmap rightSidleBitmap;
    public RectF rightSidleRectF;
    private int roundRadius;
    public int screenHeight;
    public int screenWidth;
    /**
     * Set by every trim handler on each move; ACTION_UP uses it to decide whether to report
     * videoDurationChanged, and drawBolderBg uses it to decide where the duration badge goes while
     * a handle is held.
     */
    private boolean scrollChange;
    /**
     * scrollLeft and scrollRight record which trim handle ACTION_DOWN grabbed; both are cleared on
     * ACTION_UP and ACTION_CANCEL, so a new gesture must start on a handle again.
     */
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
    /**
     * Width of one thumbnail tile in pixels, the span of 2000 ms: with 0.081 px per ms that is 162
     * px. initConfig recomputes it, and all tile layout, drag frames and the scale-mode
     * placeholder depend on it.
     */
    private int videoFrameWidth;
    private VideoTrackInfoEntity videoHeadInfoEntity;
    RectF videoRectF;
    /**
     * Clips in playback order. When a head or footer is added it is stored in this same list, at
     * index 0 or at the end, which is why several callbacks subtract one from indexes when a head
     * exists.
     */
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    private VideoTrackListener videoTrackListener;
    private int videoTrackWidth;
    /**
     * Transition slots between neighbouring clips: entry i is placed at the end time of clip i, so
     * n clips normally carry n - 1 entries. Adding or removing clips must keep the two lists
     * aligned, which the helper methods below do by index.
     */
    private List<VideoTransitionInfo> videoTransitionInfos;
    private final String TAG = getClass().getName();
    /**
     * With the default 0.081, a 1000 ms span is 81 px and 5000 ms is 405 px. setTrackScale and
     * initConfig replace it when the zoom changes, after which widths derived from it must be
     * refreshed.
     */
    private float oneSecondsPx = 0.081f; //1毫秒所占px
    private int bgColor = Color.parseColor("#232323");
    private int textColor = Color.parseColor("#ffffff");
    private boolean isClickCover = false;
    /**
     * Recomputed after each edit as true when the list holds two or more clips; it gates
     * transition icons and the left-margin offset of each clip's first tile.
     */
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
    /**
     * True from the moment the long-press timer fires in startCountDownTime until ACTION_UP or
     * ACTION_CANCEL; while set, onDraw shows one tile per clip and onTouchEvent routes to
     * dragHandlerTouch.
     */
    private boolean isDragMode = false;
    /**
     * Index of the clip grabbed by the long press; movePosition is its current index while it is
     * dragged. -1 means no drag. ACTION_UP compares the two and only calls moveVideoCallBack when
     * they differ.
     */
    private int dragDownPosition = -1;
    private int movePosition = -1;
    /**
     * Clip being dragged; it is drawn last in drawDragFrame so it stays on top of the tiles it
     * passes.
     */
    VideoTrackInfoEntity touchEntity = null;
    /**
     * Starts at 0, because halfScreenWidth is still 0 when field initializers run;
     * startCountDownTime assigns the real value before drag mode begins, and drawDragFrame lays
     * every tile out from it.
     */
    private int startTouchMoveFrameX = halfScreenWidth;
    /**
     * When false, onTouchEvent still consumes every event but routes none of them to a handler.
     */
    private boolean isEnableTouch = true;
    /**
     * True while a zoom gesture runs; drawVideoFrame then tiles scaleTempBitmap over the whole
     * strip and drawTransitionIcon draws nothing, which keeps drawing cheap during the gesture.
     */
    public boolean isScaleRunning = false;
    /**
     * Thumbnail that setTrackScale picked from the clip under the playhead, used as the single
     * tile image while isScaleRunning is true.
     */
    private Bitmap scaleTempBitmap = null;
    /**
     * Scratch value written by each frame-drawing pass: how many tiles one thumbnail repeats
     * across. Every pass recomputes it before use, so nothing carries over between clips.
     */
    int countWithSeconds = 1;
    /**
     * Set on detach and read by the background frame loop in startVideoFrameAction, which returns
     * early once it is true instead of loading the remaining frames.
     */
    private boolean isExit = false;
    /**
     * Timeline time of the last thumbnail lookup in setTrackScale; a new lookup runs only when the
     * requested time differs from it by more than 500 ms.
     */
    private long lastScaleTime = 0L;
    private Paint animationMaskPaint = new Paint();
    private int animationMaskColor = Color.parseColor("#30FF235C");
    private Context mContext;
    /**
     * Collects the frame-loading subscriptions so onDetachedFromWindow can dispose all of them in
     * one call.
     */
    private CompositeDisposable compositeDisposable;
    public VideoTrackParentView(Context context) {
        this(context, null);
    }

    public VideoTrackParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once per instance and mContext
     * is set before init reads it.
     */
    public VideoTrackParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        compositeDisposable = new CompositeDisposable();
        init();
    }
    /**
     * Reads the display size, decodes the icon bitmaps and converts dp and sp sizes to pixels.
     * Values derived from halfScreenWidth, such as coverRect, are fixed here and are not
     * recomputed later. The FrameUtils listener is registered last, so decode callbacks only refer
     * to fields that already exist.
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
        // Uses the default scale; initConfig overwrites this when a different
        // pixels-per-millisecond value is supplied.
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
        // Places the cover slot to the left of time 0: for a 1080 px screen (half 540), a 162 px
        // cover and a 12 px margin, the slot spans x 366 to 528.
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
        // Decode results are routed back by video path, not by clip, because several clips can
        // share one source file.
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
     * Called when FrameUtils finishes extracting frames for a path. Each clip with that path gets
     * its own load job, so both halves of a split clip, which keep the same source path, receive
     * thumbnails.
     */
    private void startVideoItemFrame(String videoPath, List<String> framePathList) {
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            if (videoTrackInfoEntity.getVideoPath().equals(videoPath)) {
                startVideoFrameAction(videoTrackInfoEntity , framePathList);
            }
        }
    }
    /**
     * Same routing as startVideoItemFrame, for the single preview image that drawVideoFrame uses
     * while a clip has no frame list yet.
     */
    private void startVideoPreviewFrame(String videoPath, String file) {
       for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
           if (videoTrackInfoEntity.getVideoPath().equals(videoPath)) {
               startVideoPreviewFrameAction(videoTrackInfoEntity , file);
           }
       }
    }
    /**
     * NORMAL shows transition icons and the cover; the crop-only and two simple models keep full
     * drawing and touch but hide both; any other model also clears fullControlDraw, which makes
     * onDraw use the whole-track frame and border variants and makes onTouchEvent ignore touches
     * outside SIMPLE_ONLY_VIDEO_AND_TRANSITION.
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
     * Appends a clip at the end of the track. The timeline length is originDuration / |speed|; the
     * pixel start is halfScreenWidth plus the widths of all existing clips, and the insert time is
     * the sum of their speed-cut durations. A transition slot is added for the boundary before the
     * new clip, frames are requested, and the view is resized.
     */
    public void addVideoToTrack(String videoPath, long originDuration, long cutStartTime, long cutEndTime, float speed, boolean isImage) {
        // Speed is taken as an absolute value here and stored that way below. Example:
        // originDuration 5000 ms at speed 2 gives 2500 ms on the timeline.
        long videoResultDuration = (long) (originDuration / Math.abs(speed));
        Log.d("当前进行速度处理后的时长：" , videoResultDuration + "当前速度：" + speed);
        Log.d(TAG , "当前添加视频的出入点：" + cutStartTime +"出点：" + cutEndTime + "速度：" + speed);
        // Total timeline duration after this clip is added: existing speed-cut durations plus the
        // new one. Minus the new duration, it becomes the new clip's insert time.
        long videoDurationNow = 0;
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            videoDurationNow = videoDurationNow + videoTrackInfoEntity.getSpeedCutDuration();
        }
        videoDurationNow = videoDurationNow + videoResultDuration;
        // Example: 2500 ms at 0.081 px per ms gives 202 px (202.5 truncated by the int cast).
        int screenPosition = (int) (videoResultDuration * oneSecondsPx);//该视频所占的宽度
        // Starts at the strip origin and adds each existing clip's width at the current scale;
        // after the new width is added below, this is the x where the new clip ends. With a 540 px
        // origin and 300 px of existing clips, a 202 px clip spans 840 to 1042.
        int videoTrackInfoListWidth = halfScreenWidth;
        for (VideoTrackInfoEntity videoTrackInfoEntityTemp : videoTrackInfoEntityList) {
            //在原有精度缩放的基础上进行时间段的缩放
            videoTrackInfoListWidth = videoTrackInfoListWidth + videoTrackInfoEntityTemp.getWidth(oneSecondsPx);
        }
        //当前添加视频算上后面的时间点
        videoTrackInfoListWidth = videoTrackInfoListWidth + screenPosition;
        VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(videoPath, originDuration, screenPosition);
        // Every clip except the first gets a left margin of transitionIconMargin, leaving room for
        // the transition icon drawn on the boundary.
        if (videoTrackInfoEntityList.size() >= 1) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        videoTrackInfoEntity.setStartPositionPx(videoTrackInfoListWidth - screenPosition);
        videoTrackInfoEntity.setEndPositionPx(videoTrackInfoListWidth);
        // An image has no source range: its cut starts at 0, its origin cut end is
        // CUT_MAX_DURATION so the end handle can later stretch it to 10000 ms, and its speed range
        // starts as originDuration. A video instead keeps the given cut points and a speed range
        // of 0 to the speed-adjusted duration.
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
        // The slot is added before the clip is appended, at index size - 1, i.e. after the current
        // last clip, with the new clip's insert time as its time.
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(videoTrackInfoEntityList.size() - 1, videoDurationNow - videoResultDuration, originDuration);
        }
        videoTrackInfoEntityList.add(videoTrackInfoEntity);
        // Images load their single thumbnail directly; videos queue frame extraction in
        // FrameUtils, whose callbacks later reach startVideoItemFrame and startVideoPreviewFrame.
        // frameUtils is null after the view detaches, so no extraction is queued then.
        if (isImage) {
            startImageFrame(videoTrackInfoEntity ,videoPath ,videoResultDuration);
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
        // Recomputes total duration and width, resizes the view and notifies observers; this must
        // come after the list change so the new clip is counted.
        refreshVideoInfo();
    }

    /**
     * Selects a clip for editing and tells the listener; out-of-range positions change nothing and
     * send no callback.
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
        // Here speed is used as given, without Math.abs. Example: originDuration 6000 ms at speed
        // 1.5 gives 4000 ms on the timeline and 324 px wide at the default scale.
        long videoResultDuration = (long) (originDuration / speed);
        Log.d("当前进行速度处理后的时长：" , videoResultDuration + "当前速度：" + speed);
        VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(videoPath, originDuration, (int) (videoResultDuration * oneSecondsPx));
        // The clip at index 0 gets no margin; any later position gets the transition margin so its
        // first tile leaves space for the icon.
        if (position > 0) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        long insertTime;
        int insertStartTime;
        // Appending: insert time is the sum of every clip's timeline length (curve duration when a
        // clip has curve speed) and the start pixel follows from it. Example: clips of 2500 and
        // 4000 ms give insert time 6500 and start 540 + 526 = 1066 px.
        if (position == videoTrackInfoEntityList.size()) {
            //插入到最后一个位置
            insertTime = 0;
            for (VideoTrackInfoEntity videoTrackInfoEntityTemp : videoTrackInfoEntityList) {
                insertTime = insertTime + (videoTrackInfoEntityTemp.isHaveCurveSpeed() ? videoTrackInfoEntityTemp.getCurveSpeedDuration() : videoTrackInfoEntityTemp.getSpeedCutDuration());
            }
            insertStartTime = (int) (halfScreenWidth + insertTime * oneSecondsPx);
        } else {
            //如果是插入在中间那么就是直接将该位置设置为当前位置
            VideoTrackInfoEntity videoTrackInfoEntity1 = videoTrackInfoEntityList.get(position);
            // Inserting in the middle: the new clip takes over the insert time and start pixel of
            // the clip now at that index; that clip and all later ones are pushed back by
            // refreshVideoInsertTime after the list is updated.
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
        // Appending adds a slot after the old last clip. A middle insert calls addTransitionToList
        // at the new index, which first shifts the times of slots at and after that index by the
        // new duration, then inserts a slot there.
        if (videoTrackInfoEntityList.size() > 0 && position == videoTrackInfoEntityList.size()) {
            addTransitionToList(position - 1, insertTime, videoResultDuration);
        } else if (videoTrackInfoEntityList.size() > 0 && position <= videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(position, videoTrackInfoEntity.getEndTime(), videoResultDuration);
        }
        // Inserted only after the transition bookkeeping, because addTransitionToList reads the
        // list size to decide its branch.
        this.videoTrackInfoEntityList.add(position, videoTrackInfoEntity);
        if (position != 0) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        // When the new clip goes to index 0, the old first clip moves to index 1 and now needs the
        // transition margin it did not have before.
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
        // Order matters: refreshVideoInfo resizes, refreshVideoInsertTime then chains every later
        // clip to the end of the one before it, and refreshTransitionInsertTime resets slot times
        // from those updated clip ends.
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
        // Switches one clip to curve-speed mode with its full curve range 0 to duration; from then
        // on layout sums, trimming and the duration badge use the curve fields instead of the
        // speed-cut fields. The refresh calls run after the fields are set so later clips and
        // slots are rebuilt from the new end time. Out-of-range positions are ignored.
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
        // Clears every curve field and resets the rate to 1, so the clip falls back to its
        // speed-cut range; later clips and slots are then re-chained from its new end time.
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
     * Updates one clip after an external edit. Images take the new cut and speed ranges directly;
     * videos go through refreshVideoDataInfo, which works out which property changed. Out-of-range
     * positions do nothing.
     */
    public void refreshVideoListInfo(int position , long originDuration, long cutStartTime, long cutEndTime, float speed, boolean haveFilter) {
        if (!(position < 0 || position >= videoTrackInfoEntityList.size())) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(position);
            Log.d(TAG, "传进来的时长：" + originDuration + "裁剪时间：" + cutStartTime + "---" + cutEndTime + "速度：" + speed);
            Log.d(TAG, "当前自身的时长：" + originDuration + "裁剪时间：" + videoTrackInfoEntity.getCutStartTime() + "---" + videoTrackInfoEntity.getCutEndTime() + "速度：" + videoTrackInfoEntity.getSpeed());
            // For an image, the speed range is set equal to the cut range, so its timeline length
            // follows the cut span directly.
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

    /**
     * Works out which property changed by comparing with the stored cut start and end: both, only
     * the start, only the end, or only the speed, checked in that order. Each case resets the
     * speed range to run from 0 to videoDuration / videoSpeed and then re-chains later clips and
     * slots. Only the speed branch stores the new speed with setSpeed.
     */
    private void refreshVideoDataInfo(VideoTrackInfoEntity videoTrackInfoEntity,
                                      int position,
                                      long videoDuration,
                                      long cutStartTime,
                                      long cutEndTime,
                                      float videoSpeed,
                                      boolean isSetFilter) {
        // A curve-speed clip keeps its curve mode: the given duration becomes both the curve range
        // and the origin curve duration, and its source cut points are stored as given.
        if (videoTrackInfoEntity.isHaveCurveSpeed()) {
            videoTrackInfoEntity.setCutStartTime(cutStartTime);
            videoTrackInfoEntity.setCutEndTime(cutEndTime);
            videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);
            videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);

            //曲线速度
            videoTrackInfoEntity.setCurveOriginCutEndTime(videoDuration);
            videoTrackInfoEntity.setCurveOriginCutStartTime(0L);
            videoTrackInfoEntity.setCurveSpeedDuration(videoDuration);
            videoTrackInfoEntity.setOriginCurveDuration(videoDuration);
            videoTrackInfoEntity.setCurveCutStartTime(0L);
            videoTrackInfoEntity.setCurveCutEndTime(videoDuration);
            //刷新后面视频的位置
            refreshVideoInsertTime(position);
            refreshVideoInfo();
            //刷新转场的位置
            refreshTransitionInsertTime(position);

        } else {
            // Both cut points differ, as happens after a split-screen edit. Example: videoDuration
            // 6000 ms at speed 1.5 sets the speed range to 0..4000.
            if (cutStartTime != videoTrackInfoEntity.getCutStartTime() && cutEndTime != videoTrackInfoEntity.getCutEndTime()) {
                Log.d(TAG, "当前刷新改变的属性为分割界面而来两个裁剪属性都发生变化----" + cutStartTime);
                videoTrackInfoEntity.setCutStartTime(cutStartTime);
                videoTrackInfoEntity.setCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);
                videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);

                long speedDuration = (long) (videoDuration / videoSpeed);
                videoTrackInfoEntity.setSpeedCutStartTime(0);
                videoTrackInfoEntity.setSpeedCutEndTime(speedDuration);

                videoTrackInfoEntity.setSpeedOriginCutStartTime(0L);
                videoTrackInfoEntity.setSpeedOriginCutEndTime(speedDuration);

                //刷新后面视频的位置
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                //刷新转场的位置
                refreshTransitionInsertTime(position);

            } else if (cutStartTime != videoTrackInfoEntity.getCutStartTime()) {
                Log.d(TAG, "当前刷新改变的属性为裁剪起始时间----" + cutStartTime);
                // Only the start moved; the speed range is rebuilt from the new duration and the
                // duration itself is stored with setVideoDuration.
                videoTrackInfoEntity.setCutStartTime(cutStartTime);
                videoTrackInfoEntity.setCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);

                long speedDuration = (long) (videoDuration / videoSpeed);

                videoTrackInfoEntity.setSpeedOriginCutStartTime(0L);
                videoTrackInfoEntity.setSpeedCutStartTime(0L);
                videoTrackInfoEntity.setSpeedOriginCutEndTime(speedDuration);
                videoTrackInfoEntity.setSpeedCutEndTime(speedDuration);

                videoTrackInfoEntity.setVideoDuration(videoDuration);
                //刷新后面视频的位置
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                //刷新转场的位置
                refreshTransitionInsertTime(position);

            } else if (cutEndTime != videoTrackInfoEntity.getCutEndTime()) {
                Log.d(TAG, "当前刷新改变的属性为裁剪结束时间----" + cutEndTime);
                videoTrackInfoEntity.setCutStartTime(cutStartTime);
                videoTrackInfoEntity.setCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);

                long speedDuration = (long) (videoDuration / videoSpeed);

                videoTrackInfoEntity.setSpeedOriginCutStartTime(0L);
                videoTrackInfoEntity.setSpeedCutStartTime(0L);
                videoTrackInfoEntity.setSpeedOriginCutEndTime(speedDuration);
                videoTrackInfoEntity.setSpeedCutEndTime(speedDuration);

                videoTrackInfoEntity.setVideoDuration(videoDuration);
                //刷新后面视频的位置
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                //刷新转场的位置
                refreshTransitionInsertTime(position);
                Log.d(TAG, "设置完之后的属性：原始入点" + videoTrackInfoEntity.getCutStartTime() + "---" + videoTrackInfoEntity.getCutEndTime()
                        + "速度裁剪入点：" + videoTrackInfoEntity.getSpeedCutStartTime() + "---" + videoTrackInfoEntity.getSpeedCutEndTime());
            } else if (videoSpeed != videoTrackInfoEntity.getSpeed()) {
                // Neither cut point changed but the speed did: the cut points are stored again and
                // the speed range is recomputed. Example: 6000 ms at speed 2 gives 0..3000.
                Log.d(TAG, "当前刷新改变的属性为播放速度----" + videoSpeed);
                if (!videoTrackInfoEntity.isImage()) {
                    videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);
                    videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);

                    long speedDuration = (long) (videoDuration / videoSpeed);
                    videoTrackInfoEntity.setSpeed(videoSpeed);
                    videoTrackInfoEntity.setSpeedCutStartTime(0L);
                    videoTrackInfoEntity.setSpeedCutEndTime(speedDuration);

                    videoTrackInfoEntity.setSpeedOriginCutStartTime(0L);
                    videoTrackInfoEntity.setSpeedOriginCutEndTime(speedDuration);

                    videoTrackInfoEntity.setVideoDuration(videoDuration);
                    //刷新后面视频的位置
                    refreshVideoInsertTime(position);
                    refreshVideoInfo();
                    //刷新转场的位置
                    refreshTransitionInsertTime(position);

                }
            }
        }
        // The filter flag is applied in every branch, including when no other property changed.
        videoTrackInfoEntity.setHaveFilter(isSetFilter);
        //重绘
        invalidate();
    }

    /**
     * 删除某个位置的视频
     *
     * @param position
     */
    public void deleteVideoByPosition(int position) {
        // Drops the selection first, because the removed clip may be the selected one. When the
        // last clip is removed, the trailing slot is taken out here with no time shift;
        // removeListVideo then shifts later clips and removes the slot at the deleted index.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            editVideoTrackInfoEntity = null;
            isEdit = false;
            //处理是否需要删除最后一个转场
            if (position == videoTrackInfoEntityList.size() - 1) {
                deleteTransitionToList(videoTransitionInfos.size() - 1, 0L);
            }
            //删除当前视频
            removeListVideo(position);
            if (videoTrackInfoEntityList.size() >= 2) {
                isNeedDrawTransition = true;
            } else {
                isNeedDrawTransition = false;
            }
            //通知观察者
            notifyObservers();
        }
    }

    /**
     * 根据中心线时间获取所在视频的位置，找不到时返回最后一个
     *
     * @param centerLineTime
     */
    public int getByCenterLineTimeVideoIndex(long centerLineTime) {
        // Spans are half-open, [insert time, end time). Example: clips at [0, 3000) and [3000,
        // 7000): 2999 gives 0, 3000 gives 1, and 7000 matches nothing so the last index (1) is
        // returned. An empty list returns 0.
        int position = 0;
        if (videoTrackInfoEntityList.size() > 0) {
            position = videoTrackInfoEntityList.size() - 1;
        }
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
            long startTime = trackInfoEntity.getInsertTime();
            long endTime = trackInfoEntity.getEndTime();
            if (centerLineTime >= startTime && centerLineTime < endTime) {
                position = i;
                break;
            }
        }
        return position;
    }

    //根据位置获取视频轨道结束的时间位置
    public long getVideoEndTimeWithPosition(int position) {
        // Returns 0 for any out-of-range position, which callers cannot tell apart from a clip
        // that ends at time 0.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            return videoTrackInfoEntityList.get(position).getEndTime();
        }
        return 0;
    }

    /**
     * 在中心线时间所在的视频之后插入一段视频
     */
    @Deprecated
    public void addVideoWithTime(String path, long duration, long centerLineTime, boolean isImage) {
        // Finds the clip whose half-open span holds centerLineTime and inserts the new clip right
        // after it; if no clip holds the time, position stays -1 and nothing is added.
        int position = -1;
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
            if (centerLineTime >= trackInfoEntity.getInsertTime() && centerLineTime < trackInfoEntity.getEndTime()) {
                Log.d(TAG, "插入到第" + (i + 1) + "视频之后");
                position = i;
                break;
            }
        }
        if (position != -1 && position <= videoTrackInfoEntityList.size()) {
            // Later clips are shifted by the new clip's full width and duration before it is
            // built, so their positions already leave room for it.
            int addWidth = (int) (duration * oneSecondsPx);
            int insertPosition = position + 1;
            //后面的视频向后移动
            for (int i = insertPosition; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                trackInfoEntity.setStartPositionPx(trackInfoEntity.getStartPositionPx() + addWidth);
                trackInfoEntity.setEndPositionPx(trackInfoEntity.getEndPositionPx(oneSecondsPx) + addWidth);
                trackInfoEntity.setInsertTime(trackInfoEntity.getInsertTime() + duration);
            }
            // Sums the clips up to and including the found one, giving the new clip's start pixel
            // and its insert time. Example: two clips of 202 and 324 px make the new clip start at
            // 540 + 526 = 1066.
            int startPositionPx = halfScreenWidth;
            long totalDuration = 0L;
            long insertTime = 0L;
            for (int i = 0; i <= position; i++) {
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                insertTime += trackInfoEntity.getShowDuration();
                startPositionPx += trackInfoEntity.getWidth(oneSecondsPx);
            }
            int endPositionPx = startPositionPx + addWidth;
            VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(path, duration, addWidth);
            if (videoTrackInfoEntityList.size() >= 1) {
                videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
            }
            videoTrackInfoEntity.setStartPositionPx(startPositionPx);
            videoTrackInfoEntity.setEndPositionPx(endPositionPx);
            videoTrackInfoEntity.setCutStartTime(0L);
            videoTrackInfoEntity.setCutEndTime(duration);
            videoTrackInfoEntity.setOriginCutStartTime(0L);
            videoTrackInfoEntity.setOriginCutEndTime(duration);
            videoTrackInfoEntity.setInsertTime(insertTime);
            videoTrackInfoEntity.setImage(isImage);
            videoTrackInfoEntity.setHaveFilter(false);
            // The clip is stored right after the one that contained centerLineTime, so a slot is
            // only added when it is not the last clip.
            videoTrackInfoEntityList.add(insertPosition, videoTrackInfoEntity);
            if (videoTrackInfoEntityList.size() > 0 && insertPosition < videoTrackInfoEntityList.size() - 1) {
                addTransitionToList(insertPosition, videoTrackInfoEntity.getEndTime(), duration);
            }
            // This path totals getCutDuration, unlike refreshVideoInfo, which totals speed-cut or
            // curve durations; refreshVideoInfo below overwrites videoDuration with its own sum.
            for (VideoTrackInfoEntity trackInfoEntity : videoTrackInfoEntityList) {
                totalDuration += trackInfoEntity.getCutDuration();
            }
            videoDuration = totalDuration;
            if (isImage) {
                startImageFrame(videoTrackInfoEntity, path, duration);
            }
            if (videoTrackInfoEntityList.size() >= 2) {
                isNeedDrawTransition = true;
            } else {
                isNeedDrawTransition = false;
            }
            refreshVideoInfo();
        }
    }

    /**
     * 设置某一个滤镜
     *
     * @param position
     */
    public void setVideoFilter(int position) {
        // Out-of-range positions are ignored, but the view is redrawn either way.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            videoTrackInfoEntityList.get(position).setHaveFilter(true);
        }
        invalidate();
    }

    /**
     * 删除某个视频的滤镜
     *
     * @param position
     */
    public void deleteVideoFilter(int position) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            videoTrackInfoEntityList.get(position).setHaveFilter(false);
        }
        invalidate();
    }

    /**
     * 给视频所有的添加滤镜
     */
    public void setAllVideoFilter() {
        // Marks every clip, including a head or footer entry if present, as filtered.
        for (VideoTrackInfoEntity trackInfoEntity : videoTrackInfoEntityList) {
            trackInfoEntity.setHaveFilter(true);
        }
        invalidate();
    }

    /**
     * 删除所有视频的滤镜
     */
    public void deleteAllVideoFilter() {
        for (VideoTrackInfoEntity trackInfoEntity : videoTrackInfoEntityList) {
            trackInfoEntity.setHaveFilter(false);
        }
        invalidate();
    }

    /**
     * 添加转场到列表中
     *
     * @param position
     */
    private void addTransitionToList(int position, long insertTime, long videoDuration) {
        // Adds a slot at position. If position is inside the list, slots from position on are
        // first moved later by videoDuration, then the new slot (at insertTime) is inserted before
        // them. Otherwise it is appended; List.add requires position <= size. Example: slots at
        // 3000 and 7000, position 1, duration 2000, insertTime 5000 give 3000, 5000, 9000.
        if (position < videoTransitionInfos.size()) {
            //当前是在列表中前面插入转场
            for (int i = position; i < videoTransitionInfos.size(); i++) {
                VideoTransitionInfo transitionInfo = videoTransitionInfos.get(i);
                transitionInfo.setInsertTime(transitionInfo.getInsertTime() + videoDuration);
            }
            Log.d(TAG, "添加一个转场到列表：" + position + "插入时间：" + insertTime);
            videoTransitionInfos.add(position, new VideoTransitionInfo(insertTime));
            invalidate();
        } else {
            Log.d(TAG, "添加一个转场到列表：" + position + "插入时间：" + insertTime);
            videoTransitionInfos.add(position, new VideoTransitionInfo(insertTime));
            invalidate();
        }
    }

    /**
     * 删除转场数据
     *
     * @param position
     */
    private void deleteTransitionToList(int position, long reduceTime) {
        // -1 is a no-op, as passed by callers that compute size() - 1 on an empty slot list.
        if (position == -1) {
            //不需要处理转场
            return;
        }

        // The last slot is removed without shifting anything, since no slot follows it.
        if (position == videoTransitionInfos.size() - 1) {
            //直接删除这个转场
            videoTransitionInfos.remove(videoTransitionInfos.size() - 1);
            Log.d(TAG, "删除的是最后一个转场：" + videoTransitionInfos.size());
        } else if (position < videoTransitionInfos.size()) {
            // A middle slot: every slot from position on is moved earlier by reduceTime, then the
            // slot at position is removed. Example: slots 3000, 5000, 9000, position 1, reduceTime
            // 2000 give 3000, 7000. A position past the end removes nothing.
            for (int i = position; i < videoTransitionInfos.size(); i++) {
                VideoTransitionInfo transitionInfo = videoTransitionInfos.get(i);
                transitionInfo.setInsertTime(transitionInfo.getInsertTime() - reduceTime);
            }
            videoTransitionInfos.remove(position);
        }
        invalidate();
    }

    /**
     * 刷新转场的插入时间
     */
    private void refreshTransitionInsertTime(int position) {
        // Resets slot i to the end time of clip i for every i from position up to the
        // second-to-last clip, skipping indexes the slot list does not have. With one clip or
        // none, all slots are cleared, since no boundary remains.
        if (videoTrackInfoEntityList.size() > 1) {
            for (int i = position; i < videoTrackInfoEntityList.size() - 1; i++) {
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                if (i < videoTransitionInfos.size()) {
                    Log.d(TAG, "设置第：" + i + "位置的转场时间：" + trackInfoEntity.getEndTime());
                    videoTransitionInfos.get(i).setInsertTime(trackInfoEntity.getEndTime());
                }
            }
        } else {
            videoTransitionInfos.clear();
        }
        invalidate();
    }

    /**
     * 刷新视频的位置
     *
     * @param position
     */
    private void refreshVideoInsertTime(int position) {
        // For each clip after position, sets its insert time to the previous clip's end time and
        // its start pixel to the previous clip's end pixel, so gaps or overlaps left by an edit
        // are closed in one pass from left to right.
        if (videoTrackInfoEntityList.size() > 1) {
            for (int i = position + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity lastTrackInfoEntity = videoTrackInfoEntityList.get(i - 1);
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                trackInfoEntity.setInsertTime(lastTrackInfoEntity.getEndTime());
                trackInfoEntity.setStartPositionPx(lastTrackInfoEntity.getEndPositionPx(oneSecondsPx));
            }
        }
        invalidate();
    }

    public VideoTrackInfoEntity getEditVideoTrackInfoEntity() {
        return editVideoTrackInfoEntity;
    }

    /**
     * 复制一段视频到后面
     */
    public void copyVideo() {
        // Duplicates the selected clip directly after itself. The clone takes the original's end
        // time and end pixel as its start; every later clip is pushed back by the clone's duration
        // and width; then a slot is added and the view resized. Nothing happens without a
        // selection.
        if (editVideoTrackInfoEntity == null) {
            return;
        }
        //获取当前编辑的视频在列表中的位置
        int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
        // A null clone is treated as failure and nothing changes.
        VideoTrackInfoEntity videoTrackInfoEntity = editVideoTrackInfoEntity.clone();
        if (videoTrackInfoEntity == null) {
            return;
        }
        // The clone starts where the original ends, so it follows it on the timeline with the same
        // width.
        videoTrackInfoEntity.setInsertTime(editVideoTrackInfoEntity.getEndTime());
        videoTrackInfoEntity.setStartPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        int oldWidth = videoTrackInfoEntity.getWidth(oneSecondsPx);
        videoTrackInfoEntity.setEndPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx) + oldWidth);
        videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        // Shifts the clips that follow the original by the clone's timeline length and width.
        // Example: a 2500 ms, 202 px clone moves a later clip from 6500 ms and 1066 px to 9000 ms
        // and 1268 px.
        for (int i = position + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
            long videoDuration = getVideoClipDuration(videoTrackInfoEntity);
            trackInfoEntity.setInsertTime(trackInfoEntity.getInsertTime() + videoDuration);
            trackInfoEntity.setStartPositionPx(trackInfoEntity.getStartPositionPx() + oldWidth);
            trackInfoEntity.setEndPositionPx(trackInfoEntity.getEndPositionPx(oneSecondsPx) + oldWidth);
        }
        //添加转场：
        if (videoTrackInfoEntityList.size() > 0) {
            // Copying the last clip adds a slot after the original. Otherwise the slot goes at
            // position + 1; addTransitionToList shifts the slots at and after that index by the
            // clone's duration before inserting.
            if (position == videoTrackInfoEntityList.size() - 1) {
                //插入在最后
                addTransitionToList(position, editVideoTrackInfoEntity.getEndTime(), getVideoClipDuration(editVideoTrackInfoEntity));
            } else {
                addTransitionToList(position + 1, videoTrackInfoEntity.getEndTime(), getVideoClipDuration(videoTrackInfoEntity));
            }
        }
        // The list is changed only after the slot update, matching the order used by the other
        // insert paths.
        videoTrackInfoEntityList.add(position + 1, videoTrackInfoEntity);
        Log.d(TAG, "复制一段视频之后的长度：" + videoTrackInfoEntityList.size());
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        refreshVideoInfo();
    }

    /**
     * Timeline length of a clip: its curve duration in curve mode, otherwise its speed-cut
     * duration. refreshVideoInfo and changeMaxVideoWidth make the same choice when totalling the
     * track.
     */
    private long getVideoClipDuration(VideoTrackInfoEntity trackInfoEntity) {
        return trackInfoEntity.isHaveCurveSpeed() ? trackInfoEntity.getCurveSpeedDuration() : trackInfoEntity.getSpeedCutDuration();
    }

    /**
     * 给当前编辑的视频添加滤镜显示
     */
    public void addFilterToEditVideo() {
        // Marks only the selected clip; with no selection, it returns before the redraw.
        if (editVideoTrackInfoEntity == null) {
            return;
        } else {
            editVideoTrackInfoEntity.setHaveFilter(true);
        }
        invalidate();
    }

    /**
     * 获取当前视频是否是有转场效果
     *
     * @param position 视频在轨道的位置
     * @return
     */
    public boolean currentVideoHaveTransition(int position) {
        // Slot position i is the boundary after clip i, so this asks whether the boundary after
        // that clip carries a transition.
        if (position >= 0 && position < videoTransitionInfos.size()) {
            VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(position);
            return videoTransitionInfo.isAddTransition();
        }
        return false;
    }

    /**
     * 如果是图片，就是不支持分割的功能
     *
     * @param position
     * @return
     */
    public boolean currentVideoKeepSplit(int position) {
        // Images cannot be split; an out-of-range position also returns false.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            return !videoTrackInfoEntityList.get(position).isImage();
        }
        return false;
    }

    /**
     * 获取位置的视频后面是否可以插入转场
     * 最后一个不能添加
     *
     * @param position
     * @return
     */
    public boolean currentCanInsertTransition(int position) {
        // Only clips that have a following clip can take a transition. With 3 clips, positions 0
        // and 1 return true and 2 returns false; on an empty list size() - 1 is -1, so nothing
        // qualifies.
        return position >= 0 && position < videoTrackInfoEntityList.size() - 1;
    }

    /**
     * Adds nothing to the parent's measuring; the width comes from the layout params written by
     * refreshVideoInfo and the other resizing methods.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 刷新当前视图布局的宽度
     */
    private void refreshWidth() {
        // Sets the layout width from the current maxVideoEditWidth plus one screen width. The cast
        // needs the parent to supply RelativeLayout.LayoutParams, so this only works once the view
        // sits in such a layout.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = maxVideoEditWidth + screenWidth;
        setLayoutParams(layoutParams);
    }

    /**
     * 删除封面
     */
    public void deleteCover() {
        // Removes the cover entity; a cover bitmap load still running keeps writing into the
        // entity it captured, and that entity is no longer drawn.
        if (coverEntity == null) {
            return;
        }
        coverEntity = null;
        invalidate();
    }

    /**
     * 是否具有封面
     *
     * @return true 有封面
     */
    public boolean haveCover() {
        // True once addCover has run and deleteCover has not cleared it, even before the cover
        // bitmap finishes loading.
        return coverEntity != null;
    }

    /**
     * Deletes the selected clip. Removing the last clip first drops the trailing slot; then
     * removeListVideo shifts later clips and removes the slot at that index. The selection is
     * cleared and edit mode ends afterwards.
     */
    public void deleteVideo() {
        if (editVideoTrackInfoEntity == null) {
            return;
        }
        // indexOf gives -1 if the selected entity is no longer in the list; removeListVideo then
        // skips the removal and only refreshes margins.
        int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
        //需要处理最后一个视频删除时转场的问题
        if (position == videoTrackInfoEntityList.size() - 1) {
            //删除最后一个转场
            deleteTransitionToList(videoTransitionInfos.size() - 1, 0L);
        }
        removeListVideo(position);
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        editVideoTrackInfoEntity = null;
        //结束编辑
        isEdit = false;
        notifyObservers();
    }

    /**
     * Removes one clip and closes the gap: each later clip moves earlier by the deleted clip's
     * timeline length and width, the slot at the same index is removed with the same time shift,
     * and the view is resized. A negative position only refreshes margins and redraws.
     */
    private void removeListVideo(int position) {
        if (position >= 0) {
            //需要处理后面视频相关的位置
            VideoTrackInfoEntity deleteVideoTrackInfoEntity = videoTrackInfoEntityList.get(position);
            // Example: deleting a 2500 ms, 202 px clip moves a later clip from 6500 ms and 1066 px
            // to 4000 ms and 864 px.
            for (int i = position + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                //刷新插入时间
                trackInfoEntity.setInsertTime(trackInfoEntity.getInsertTime() - getVideoClipDuration(deleteVideoTrackInfoEntity));
                //刷新位置
                trackInfoEntity.setStartPositionPx(trackInfoEntity.getStartPositionPx() - deleteVideoTrackInfoEntity.getWidth(oneSecondsPx));
                //刷新结束位置
                trackInfoEntity.setEndPositionPx(trackInfoEntity.getEndPositionPx(oneSecondsPx) - deleteVideoTrackInfoEntity.getWidth(oneSecondsPx));
            }
            //更新转场
            deleteTransitionToList(position, getVideoClipDuration(deleteVideoTrackInfoEntity));
            //删除当前位置的视频
            videoTrackInfoEntityList.remove(position);
            // Called after the removal so the total width no longer counts the deleted clip.
            refreshVideoInfo();

        }
        //刷新视频轨道的LeftMargin
        refreshVideoPosition();
        invalidate();
    }

    /**
     * 刷新视频轨道的LeftMargin
     */
    private void refreshVideoPosition() {
        // The first clip gets margin 0 and every other clip the transition margin, which restores
        // the rule after the first clip was removed or replaced.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            if (i == 0) {
                videoTrackInfoEntityList.get(i).setLeftMargin(0);
            } else {
                videoTrackInfoEntityList.get(i).setLeftMargin(transitionIconMargin);
            }
        }
    }

    /**
     * 删除转场的数据
     */
    private void deleteTransitionIcon() {
        if (editVideoTrackInfoEntity != null) {
            int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
            VideoTransitionInfo needDeleteTransitionInfo = null;
            if (position == videoTrackInfoEntityList.size() - 1 && position > 0) {
                //最后一个视频，删除前一个视频后面的转场
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(position - 1);
                needDeleteTransitionInfo = new VideoTransitionInfo(trackInfoEntity.getEndTime());
                if (videoTransitionInfos.contains(needDeleteTransitionInfo)) {
                    int index = videoTransitionInfos.indexOf(needDeleteTransitionInfo);
                    videoTransitionInfos.remove(index);
                }
            } else {
                needDeleteTransitionInfo = new VideoTransitionInfo(editVideoTrackInfoEntity.getEndTime());
                if (videoTransitionInfos.contains(needDeleteTransitionInfo)) {
                    int index = videoTransitionInfos.indexOf(needDeleteTransitionInfo);
                    videoTransitionInfos.remove(index);
                }
            }
            Log.d(TAG, "删除转场后剩余的转场：" + videoTransitionInfos.size());
        }
        invalidate();
    }

    /**
     * Totals timeline durations (curve or speed-cut per clip), converts them to the edit width,
     * makes the view one screen wider, redraws and notifies observers. Example: 2500 + 4000 ms =
     * 6500 ms gives 526 px, so on a 1080 px screen the view becomes 1606 px wide.
     */
    private void refreshVideoInfo() {
        long duration = 0L;
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            duration += (videoTrackInfoEntity.isHaveCurveSpeed() ? videoTrackInfoEntity.getCurveSpeedDuration() : videoTrackInfoEntity.getSpeedCutDuration());
        }
        videoDuration = duration;
        maxVideoEditWidth = (int) (duration * oneSecondsPx);
        videoTrackWidth = maxVideoEditWidth + screenWidth;
        // Like refreshWidth, this needs RelativeLayout.LayoutParams already set on the view, so
        // edits that reach here must run after the view is placed in its parent layout.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = videoTrackWidth;
        setLayoutParams(layoutParams);
        invalidate();
        notifyObservers();
    }

    /**
     * 绘制空视图
     *
     * @param maxDuration
     */
    public void drawEmptyRoundBolder(long maxDuration) {
        // Shows an outlined placeholder up to maxDuration and widens the view to fit it; observers
        // then receive the history width instead of the edit width until clearEmptyRoundBolder
        // runs.
        isDrawEmptyBolder = true;
        maxHistoryVideoDuration = maxDuration;
        maxHistoryVideoWidth = (int) (maxDuration * oneSecondsPx);
        videoTrackWidth = maxHistoryVideoWidth + screenWidth;
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = videoTrackWidth;
        setLayoutParams(layoutParams);
        invalidate();
        notifyObservers();
    }

    /**
     * Returns the view width and observer width to the edit width and stops drawing the
     * placeholder.
     */
    public void clearEmptyRoundBolder() {
        isDrawEmptyBolder = false;
        maxHistoryVideoDuration = 0;
        maxHistoryVideoWidth = 0;
        videoTrackWidth = maxVideoEditWidth + screenWidth;
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = videoTrackWidth;
        setLayoutParams(layoutParams);
        invalidate();
        notifyObservers();
    }

    /**
     * Paints in layers: background, cover slot, placeholder, thumbnails, filter marks, transition
     * icons, cover bitmap, then selection borders and handles on top. In drag mode only the cover
     * and one tile per clip are drawn. The animation mask always comes last, over everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // During a drag, the cover is drawn first so the dragged tiles can pass over it.
        if (isDragMode) {
            drawCoverImg(canvas);
            drawCover(canvas);
            if (dragDownPosition != -1) {
                drawDragFrame(canvas);
            }
        } else {
            drawBackGround(canvas);

            // The transition-only model shows thumbnails, a white outline for every clip and the
            // transition icons, but no cover, filter or selection border.
            if (videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION)) {
                drawVideoFrame(canvas);
                drawAllVideoBolder(canvas);
                drawTransitionIcon(canvas);
            } else {
                if (isDrawCover) {
                    drawCoverImg(canvas);
                }
                if (isDrawEmptyBolder) {
                    drawEmptyBolder(canvas);
                }
                if (fullControlDraw) {
                    drawVideoFrame(canvas);
                } else {
                    drawFullVideoFrame(canvas);
                }
                drawFilter(canvas);
                if (isDrawTransitionIcon) {
                    drawTransitionIcon(canvas);
                }
                if (isDrawCover) {
                    drawCover(canvas);
                }
                if (fullControlDraw) {
                    drawBolderBg(canvas);
                } else {
                    drawFullBolderBg(canvas);
                }
            }
        }
        // Drawn in every mode, so animation ranges stay visible during drags and zooms.
        drawAnimationMask(canvas);
    }

    //Draws the first frame of every video in drag mode; the dragged one is drawn last, on top
    private void drawDragFrame(Canvas canvas) {
        // Each tile sits at startTouchMoveFrameX + i * (videoFrameWidth + transitionIconMargin).
        // Example: start 371, width 162 and margin 12 put tile 2 at x 719. The dragged clip is
        // skipped here so its own rect, moved by dragMove, is not reset.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            if (movePosition != i) {
                VideoTrackInfoEntity currentEntity = videoTrackInfoEntityList.get(i);
                currentEntity.getDragFrameRectF().left = startTouchMoveFrameX + videoFrameWidth * i + transitionIconMargin * i;
                currentEntity.getDragFrameRectF().right = currentEntity.getDragFrameRectF().left + videoFrameWidth;
                currentEntity.getDragFrameRectF().top = 0;
                currentEntity.getDragFrameRectF().bottom = defaultHeight;
                // A clip with frames shows its first frame; a clip without frames gets a black
                // tile so it still has a visible target.
                if (currentEntity.getVideoFrameInfoList() != null && currentEntity.getVideoFrameInfoList().size() > 0) {
                    VideoTrackInfoEntity.VideoFrameInfo frameInfo = currentEntity.getVideoFrameInfoList().get(0);
                    if (frameInfo.getBitmap() != null && !frameInfo.getBitmap().isRecycled()) {
                        canvas.drawBitmap(frameInfo.getBitmap(), null, currentEntity.getDragFrameRectF(), mPaint);
                    }
                } else {
                    mPaint.setColor(Color.BLACK);
                    canvas.drawRect(currentEntity.getDragFrameRectF(), mPaint);
                }
            }
        }
        // Drawn after the loop so the dragged tile overlaps its neighbours.
        if (null != touchEntity) {
            if (touchEntity.getVideoFrameInfoList() != null && touchEntity.getVideoFrameInfoList().size() > 0) {
                VideoTrackInfoEntity.VideoFrameInfo frameInfo = touchEntity.getVideoFrameInfoList().get(0);
                if (frameInfo.getBitmap() != null && !frameInfo.getBitmap().isRecycled()) {
                    canvas.drawBitmap(frameInfo.getBitmap(), null, touchEntity.getDragFrameRectF(), mPaint);
                }
            } else {
                mPaint.setColor(Color.BLACK);
                canvas.drawRect(touchEntity.getDragFrameRectF(), mPaint);
            }
        }
    }

    //Draws the empty area left behind when the edited video became shorter than its historic maximum
    private void drawEmptyBolder(Canvas canvas) {
        // Only drawn when the placeholder is wider than the real clips. The outline starts one
        // margin after the last clip and ends two margins before the history end. Example: edit
        // width 526, history width 810, half screen 540, margin 12 give a box from 1078 to 1326.
        if (maxHistoryVideoWidth > maxVideoEditWidth) {
            Log.d(TAG, "\u5f53\u524d\u7684\u5386\u53f2\u6700\u5927\u503c\uff1a" + maxHistoryVideoWidth + "----->\u76ee\u524d\u7684\uff1a" + maxVideoEditWidth);
            emptyRectF.left = maxVideoEditWidth + halfScreenWidth + transitionIconMargin;
            emptyRectF.right = maxHistoryVideoWidth + halfScreenWidth - transitionIconMargin * 2;
            emptyRectF.top = 10;
            emptyRectF.bottom = defaultHeight - 10;
            canvas.drawRoundRect(emptyRectF, 10, 10, emptyPaint);
        }
    }

    //Draws a white border around every video and the two side handles around the whole track
    private void drawAllVideoBolder(Canvas canvas) {
        // Used by the transition-only model: a white outline around every clip, then the two
        // handles around the whole strip.
        int strokeWidth = DensityUtil.dip2px(mContext, 3);
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(Color.WHITE);
            videoRectF = new RectF();
            videoRectF.left = videoTrackInfoEntity.getStartPositionPx() + videoTrackInfoEntity.getLeftMargin();
            videoRectF.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            videoRectF.top = 0;
            videoRectF.bottom = getHeight();
            // The vertical lines are inset by 2 px so the 3 dp stroke stays inside the clip edges
            // instead of straddling them.
            canvas.drawLine(videoRectF.left + 2, 0, videoRectF.left + 2, getHeight(), mPaint);
            canvas.drawLine(videoRectF.right - 2, 0, videoRectF.right - 2, getHeight(), mPaint);
            canvas.drawLine(videoRectF.left, 0, videoRectF.right, 0, mPaint);
            canvas.drawLine(videoRectF.left, getHeight(), videoRectF.right, getHeight(), mPaint);
        }
        // The handles frame the whole strip: the left one ends at time 0 and the right one starts
        // at the end of the last clip.
        leftSidleRectF.left = halfScreenWidth - sidleRectWidth;
        leftSidleRectF.right = halfScreenWidth;
        leftSidleRectF.top = 0;
        leftSidleRectF.bottom = getHeight();
        rightSidleRectF.left = halfScreenWidth + maxVideoEditWidth;
        rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
        rightSidleRectF.top = 0;
        rightSidleRectF.bottom = getHeight();
        canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
        canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);
    }

    /**
     * Always returns true, so this view keeps receiving the rest of every gesture it gets
     * ACTION_DOWN for, even while touch is disabled. The transition-only model only handles taps
     * on transitions; other models handle touches only when fullControlDraw is set, choosing drag
     * or normal handling by isDragMode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnableTouch) {
            if (videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION)) {
                transitionTouch(event);
            } else {
                if (fullControlDraw) {
                    if (isDragMode) {
                        dragHandlerTouch(event);
                    } else {
                        normalTouchEvent(event);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Handles the gesture after a long press switched to drag mode. ACTION_DOWN was already
     * consumed by normalTouchEvent, so this only sees the moves and the release or cancel.
     */
    private boolean dragHandlerTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps the parent scroller from taking over while a clip is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                float dragMoveY = event.getY() - downY;
                float dragMoveX = event.getX() - downX;
                float touchMoveX = event.getX();
                // Moves within the touch slop are ignored. downX only advances inside dragMove, so
                // small moves add up until together they pass the slop and are applied as one
                // step.
                if (checkTouchIsClick(dragMoveX, dragMoveY)) {
                    return true;
                }
                if (touchEntity != null) {
                    //Near the screen edges the track is scrolled while dragging
                    if (event.getRawX() > (screenWidth - 120)) {
                        // getRawX is measured on the screen, so these 120 px bands sit at the
                        // screen edges regardless of how far the wide track is scrolled; inside
                        // them the bottom track view is asked to scroll while the drag continues.
                        if (null != bottomTrackView) {
                            bottomTrackView.scrollToAddX(4, 0, maxVideoEditWidth);
                        }
                        dragMove(dragMoveX, touchMoveX);
                    } else if (event.getRawX() < 120) {
                        if (null != bottomTrackView) {
                            bottomTrackView.scrollToDelX(4, 0, startTouchMoveFrameX - videoFrameWidth * 2);
                        }
                        dragMove(dragMoveX, touchMoveX);
                    } else {
                        dragMove(dragMoveX, touchMoveX);
                    }
                }
                break;
            // Ending the drag rebuilds every clip position and slot time from the new list order
            // before redrawing, then reports the move only when the clip's index actually changed.
            case MotionEvent.ACTION_UP:
                isDragMode = false;
                ScaleUtils.isTriggerSingleFingerTouch = false;
                // The list order was already changed by dragMove during the gesture; this call
                // only recomputes positions and slot times to match it.
                refreshVideoAndTransition();
                invalidate();
                if (null != videoTrackListener) {
                    if (dragDownPosition != movePosition) {
                        videoTrackListener.moveVideoCallBack(dragDownPosition, movePosition);
                    } else {
                        Log.d(TAG, "\u5f53\u524d\u6ca1\u6709\u89c6\u9891\u7684\u4f4d\u7f6e\u53d1\u751f\u6539\u53d8\u4e0d\u8fdb\u884c\u56de\u8c03-------\u300b" + dragDownPosition + "\u76ee\u6807\uff1a" + movePosition);
                    }
                }
                break;
            // A cancelled drag leaves the list in whatever order dragMove produced, but clears all
            // drag state without recomputing positions or calling the listener.
            case MotionEvent.ACTION_CANCEL:
                ScaleUtils.isTriggerSingleFingerTouch = false;
                isDragMode = false;
                touchEntity = null;
                dragDownPosition = -1;
                movePosition = -1;
                invalidate();
                break;
        }
        return true;
    }

    //Recomputes positions and insert times of videos and transitions after reordering
    private void refreshVideoAndTransition() {
        // Lays the clips out again from the current order: the first starts at time 0 and x =
        // halfScreenWidth with no margin, and each later one starts at the previous clip's end
        // time and end pixel with the transition margin.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity currentInfoEntity = videoTrackInfoEntityList.get(i);
            if (i == 0) {
                currentInfoEntity.setStartPositionPx(halfScreenWidth);
                currentInfoEntity.setLeftMargin(0);
                currentInfoEntity.setInsertTime(0L);
            } else {
                VideoTrackInfoEntity lastInfoEntity = videoTrackInfoEntityList.get(i - 1);
                currentInfoEntity.setInsertTime(lastInfoEntity.getEndTime());
                currentInfoEntity.setLeftMargin(transitionIconMargin);
                currentInfoEntity.setStartPositionPx(lastInfoEntity.getEndPositionPx(oneSecondsPx));
            }
        }
        // Slot i then takes the end time of clip i. This reads clip i for every slot, so the slot
        // list must not be longer than the clip list.
        for (int i = 0; i < videoTransitionInfos.size(); i++) {
            VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
            VideoTrackInfoEntity currentInfoEntity = videoTrackInfoEntityList.get(i);
            videoTransitionInfo.setInsertTime(currentInfoEntity.getEndTime());
        }
    }

    //Moves the dragged frame and swaps it with a neighbour once it passes that neighbour's middle
    private void dragMove(float dragMoveX, float touchMoveX) {
        // Moves the dragged tile by the x delta since the last step, then looks for a neighbour to
        // trade places with in the direction of motion.
        touchEntity.getDragFrameRectF().left += dragMoveX;
        touchEntity.getDragFrameRectF().right = touchEntity.getDragFrameRectF().left + videoFrameWidth;
        try {
            // Moving right checks clips from the dragged clip's index onward; moving left, or a
            // zero delta, checks the clips before it.
            if (dragMoveX > 0) {
                for (int i = movePosition; i < videoTrackInfoEntityList.size(); i++) {
                    VideoTrackInfoEntity currentEntity = videoTrackInfoEntityList.get(i);
                    if (!currentEntity.equals(touchEntity)) {
                        // A neighbour is swapped once the dragged tile's right edge passes the
                        // neighbour's midpoint. Example: with 162 px tiles and a neighbour at x
                        // 881, the swap happens when the dragged right edge exceeds 962.
                        if (touchEntity.getDragFrameRectF().right > (currentEntity.getDragFrameRectF().left + videoFrameWidth / 2)) {
                            Log.d(TAG, "\u5f53\u524d\u9700\u8981\u4ea4\u6362\u4e24\u4e2a\u89c6\u9891\u7684\u4f4d\u7f6e\uff1a" + movePosition + "---->" + videoTrackInfoEntityList.indexOf(currentEntity));
                            int targetPosition = videoTrackInfoEntityList.indexOf(currentEntity);
                            // The two list entries trade places and movePosition follows the
                            // dragged clip, so ACTION_UP can report the original and final index.
                            videoTrackInfoEntityList.set(movePosition, currentEntity);
                            videoTrackInfoEntityList.set(targetPosition, touchEntity);
                            movePosition = targetPosition;
                            // dragDownX is updated after each swap but only read again when the
                            // next long press starts.
                            dragDownX = touchEntity.getDragFrameRectF().left - videoFrameWidth / 2;
                            invalidate();
                        }
                    }
                }
            } else {
                // Leftward check: a clip before the dragged one is swapped when the dragged tile's
                // right edge falls below that clip's midpoint.
                for (int i = 0; i < movePosition; i++) {
                    VideoTrackInfoEntity currentEntity = videoTrackInfoEntityList.get(i);
                    if (!currentEntity.equals(touchEntity)) {
                        if (touchEntity.getDragFrameRectF().right < (currentEntity.getDragFrameRectF().left + videoFrameWidth / 2)) {
                            Log.d(TAG, "\u5f53\u524d\u5de6\u79fb\u9700\u8981\u4ea4\u6362\u4e24\u4e2a\u89c6\u9891\u7684\u4f4d\u7f6e\uff1a" + movePosition + "---->" + videoTrackInfoEntityList.indexOf(currentEntity));
                            int targetPosition = videoTrackInfoEntityList.indexOf(currentEntity);
                            videoTrackInfoEntityList.set(movePosition, currentEntity);
                            videoTrackInfoEntityList.set(targetPosition, touchEntity);
                            movePosition = targetPosition;
                            dragDownX = touchEntity.getDragFrameRectF().left - videoFrameWidth / 2;
                            invalidate();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "\u62d6\u52a8\u4f4d\u7f6e\u5931\u8d25\uff1a" + e.toString());
        }
        // Advancing downX makes the next ACTION_MOVE delta relative to this step.
        downX = touchMoveX;

        invalidate();
    }

    /**
     * Touch handling for the transition-only model: a tap that lands on a transition icon and
     * stays within the touch slop reports that slot to the listener.
     */
    private boolean transitionTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Parent interception is blocked on down and released again once the finger moves
                // past the slop, letting the parent scroll the track.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                if (checkIsTouchTransition(downX, downY)) {
                    isClickTransition = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                float moveCurrentX = event.getX();
                // Moving past the slop turns the gesture into a scroll, so all pending click flags
                // are cleared.
                if (!checkTouchIsClick(moveX, moveY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isClickVideo = false;
                    isClickTransition = false;
                    isClickCover = false;
                    currentClickTransitionInfo = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX() - downX;
                float upY = event.getY() - downY;
                // A release past the slop is not a tap, so no callback is sent.
                if (!checkTouchIsClick(upX, upY)) {
                    break;
                }
                if (isClickTransition) {
                    isClickTransition = false;
                    if (null != currentClickTransitionInfo) {
                        if (null != videoTrackListener) {
                            videoTrackListener.addTransitionClick(videoTransitionInfos.indexOf(currentClickTransitionInfo), currentClickTransitionInfo);
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Main touch handling. ACTION_DOWN records which target was hit (trim handle, cover,
     * transition or clip) and may start the long-press timer; ACTION_MOVE either trims or gives
     * the gesture to the parent; ACTION_UP reports a trim, a tap or an edit state, then resizes
     * the view.
     */
    private boolean normalTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                //In edit mode a touch on a side handle starts trimming
                if (isEdit) {
                    // Handle hits are only tested while a clip is selected. The left handle
                    // accepts 10 px beyond its outer edge and the right handle 10 px beyond its
                    // outer edge, making the thin handles easier to grab.
                    if (downX > (leftSidleRectF.left - 10) && downX < leftSidleRectF.right) {
                        scrollLeft = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (downX > rightSidleRectF.left && downX < (rightSidleRectF.right + 10)) {
                        scrollRight = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Uses the fixed cover slot; the hit is only acted on in ACTION_UP if the finger
                // stayed within the slop.
                if (downX >= coverRect.left && downX <= coverRect.right && downY >= coverRect.top && downY <= coverRect.bottom) {
                    isClickCover = true;
                }
                if (checkIsTouchTransition(downX, downY)) {
                    isClickTransition = true;
                }
                // The long-press timer starts only in the NORMAL model and only when there are at
                // least two clips, since reordering needs more than one.
                if (checkIsTouchVideo(downX, downY)) {
                    if (videoTrackModel == TrackModel.VideoTrackModel.NORMAL) {
                        if (videoTrackInfoEntityList.size() > 1) {
                            startCountDownTime();
                        }
                    }
                    isClickVideo = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                float moveCurrentX = event.getX();
                float scrollX = moveCurrentX - downX;
                // Once the finger passes the slop, a grabbed handle trims and every other gesture
                // is handed to the parent; click flags and the long-press timer are cancelled
                // either way.
                if (!checkTouchIsClick(moveX, moveY)) {
                    if (scrollLeft) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (null != editVideoTrackInfoEntity) {
                            // Images have no start trim: only the end handle changes an image's
                            // length.
                            if (!editVideoTrackInfoEntity.isImage()) {
                                moveLeft(moveCurrentX, scrollX);
                            }
                        }
                    } else if (scrollRight) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (null != editVideoTrackInfoEntity) {
                            if (editVideoTrackInfoEntity.isImage()) {
                                moveImageRight(moveCurrentX, scrollX);
                            } else {
                                moveRight(moveCurrentX, scrollX);
                            }
                        }
                    } else {
                        // No handle was grabbed, so the parent may intercept and scroll.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    isClickVideo = false;
                    isClickTransition = false;
                    isClickCover = false;
                    currentClickTransitionInfo = null;
                    cancelDownTime();
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX() - downX;
                float upY = event.getY() - downY;
                // Handle flags are cleared before anything else, so each release ends the trim
                // regardless of which branch runs next.
                scrollRight = false;
                scrollLeft = false;
                cancelDownTime();
                // After a trim, the listener gets the sum of every clip's getCutDuration, the edit
                // width and the trimmed clip. The reported index is shifted down by one when a
                // head exists, because the head occupies index 0.
                if (scrollChange) {
                    scrollChange = false;
                    if (null != videoTrackListener) {
                        if (null != editVideoTrackInfoEntity) {
                            long duration = 0;
                            for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
                                duration += videoTrackInfoEntity.getCutDuration();
                            }
                            int videoPosition = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                            Log.d(TAG, "\u89c6\u9891\u88c1\u526a\u56de\u8c03\uff1a\u5165\u70b9\uff1a" + editVideoTrackInfoEntity.getCutStartTime() + "\u51fa\u70b9\uff1a" + editVideoTrackInfoEntity.getCutEndTime());
                            videoTrackListener.videoDurationChanged(videoHeadInfoEntity != null ? videoPosition - 1 : videoPosition, duration, maxVideoEditWidth, editVideoTrackInfoEntity);
                        }
                    }
                    if (null != videoTrackListener) {
                        videoTrackListener.haveVideoEdit(isEdit);
                    }
                } else {
                    // A release past the slop without a trim was a scroll, so only the edit state
                    // is reported.
                    if (!checkTouchIsClick(upX, upY)) {
                        if (null != videoTrackListener) {
                            videoTrackListener.haveVideoEdit(isEdit);
                        }
                    } else {
                        // Tap targets are checked in a fixed order: cover, then transition, then
                        // clip. A tap that hit a transition icon over a clip is therefore reported
                        // as a transition tap only.
                        if (isClickCover) {
                            isClickCover = false;
                            if (null != videoTrackListener) {
                                videoTrackListener.addCoverClick();
                            }
                        } else if (isClickTransition) {
                            isClickTransition = false;
                            if (null != currentClickTransitionInfo) {
                                if (null != videoTrackListener) {
                                    videoTrackListener.addTransitionClick(videoTransitionInfos.indexOf(currentClickTransitionInfo), currentClickTransitionInfo);
                                }
                            }
                        } else if (isClickVideo) {
                            isClickVideo = false;
                            // The tapped clip becomes the selection before the callback runs, so
                            // the listener sees the new selection and its adjusted index.
                            changeVideoToEdit(downX, downY);
                            if (null != videoTrackListener) {
                                int videoPosition = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                                videoTrackListener.onVideoClick(videoHeadInfoEntity != null ? videoPosition - 1 : videoPosition, editVideoTrackInfoEntity);
                            }
                            if (null != videoTrackListener) {
                                videoTrackListener.haveVideoEdit(isEdit);
                            }
                        } else {
                            if (null != videoTrackListener) {
                                videoTrackListener.haveVideoEdit(isEdit);
                            }
                        }
                    }
                }
                //Resize the view to fit the track (including the empty area when it is drawn)
                if (isDrawEmptyBolder) {
                    // Trims during the gesture only change maxVideoEditWidth; the layout width is
                    // brought in line here, once per release, to avoid relayout on every move.
                    if (getWidth() != maxHistoryVideoWidth + screenWidth) {
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = maxHistoryVideoWidth + screenWidth;
                        setLayoutParams(layoutParams);
                    }
                } else {
                    if (getWidth() != maxVideoEditWidth + screenWidth) {
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = maxVideoEditWidth + screenWidth;
                        setLayoutParams(layoutParams);
                    }
                }
                invalidate();
                break;
            // A cancel clears every pending flag and the long-press timer but sends no callbacks.
            case MotionEvent.ACTION_CANCEL:
                scrollRight = false;
                scrollLeft = false;
                isClickTransition = false;
                scrollChange = false;
                isClickCover = false;
                isClickVideo = false;
                currentClickTransitionInfo = null;
                cancelDownTime();
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 开始倒计时
     */
    private void startCountDownTime() {

        // Starts a 500 ms long-press timer, cancelling any previous one first. If it fires before
        // a move past the slop or a release cancels it, the touched clip enters drag mode. The
        // timer ticks on the io scheduler and the result is observed on the main thread.
        cancelDownTime();
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        downTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        // Flag for ScaleUtils set before drag mode starts; ACTION_UP and
                        // ACTION_CANCEL in dragHandlerTouch clear it again.
                        ScaleUtils.isTriggerSingleFingerTouch = true;
                        //删除倒计时
                        cancelDownTime();
                        // Uses the down point, not the latest position, to find the clip. -1, such
                        // as a press on the head or footer, leaves drag mode off.
                        dragDownPosition = getTouchVideoPosition(downX, downY);
                        movePosition = dragDownPosition;
                        if (dragDownPosition != -1) {

                            dragDownX = downX;
                            // Chosen so the grabbed clip's tile is centred under the finger.
                            // Example: downX 800, tile 162, margin 12, index 2 give 800 - 81 - 348
                            // = 371, and the tile's left becomes 371 + 324 + 24 = 719, which is
                            // 800 - 81.
                            startTouchMoveFrameX = (int) (dragDownX - videoFrameWidth / 2 - (videoFrameWidth + transitionIconMargin) * dragDownPosition);
                            touchEntity = videoTrackInfoEntityList.get(dragDownPosition);
                            touchEntity.getDragFrameRectF().left = startTouchMoveFrameX + dragDownPosition * videoFrameWidth + (dragDownPosition * transitionIconMargin);
                            touchEntity.getDragFrameRectF().right = touchEntity.getDragFrameRectF().left + videoFrameWidth;
                            touchEntity.getDragFrameRectF().top = 0;
                            touchEntity.getDragFrameRectF().bottom = defaultHeight;

                            //停止是单击模式
                            isClickVideo = false;
                            //开启拖拽模式
                            isDragMode = true;
                            // Haptic cue that drag mode started.
                            startVibrate();
                            invalidate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消倒计时
     */
    private void cancelDownTime() {
        // Disposing an already disposed timer is a no-op in RxJava, so this is called freely from
        // every path that ends a press.
        if (downTimeDisposable != null) {
            downTimeDisposable.dispose();
        }
    }

    /**
     * 向左滑动
     *
     * @param actionMoveX 当前的move事件坐标
     * @param offsetX     与当前down点已经偏移的距离
     */
    private void moveLeft(float actionMoveX, float offsetX) {

        // Trims or extends the selected clip's start. A positive offset moves the start later and
        // shortens the clip; a negative one moves it back toward its origin start and lengthens
        // it. Curve-speed clips change their curve range, others their speed-cut range; the real
        // source cut start follows, then later clips, slots and the total width are refreshed.
        scrollChange = true;
        if (editVideoTrackInfoEntity == null)
            return;
        // The offset is measured from downX, which each applied step moves forward, so it is the
        // distance since the last step.
        if (offsetX > 0) {
            if (editVideoTrackInfoEntity.isHaveCurveSpeed()) {
                LogUtils.d("曲线变速当前的裁剪时间：" + editVideoTrackInfoEntity.getCurveCutStartTime(), editVideoTrackInfoEntity.getCurveCutEndTime());
                // Shortening is only possible while the start is still before the end.
                if (editVideoTrackInfoEntity.getCurveCutStartTime() < editVideoTrackInfoEntity.getCurveCutEndTime()) {
                    int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    // Converts pixels to milliseconds with truncation. Example: 8.1 px at 0.081 px
                    // per ms is 100 ms.
                    int pxMove = (int) (offsetX / oneSecondsPx);
                    long resultStartCutSecond = editVideoTrackInfoEntity.getCurveCutStartTime() + pxMove;
                    // The new start may not pass the end; the lower bounds below then keep it at
                    // or after the origin start and at or after 0.
                    if (resultStartCutSecond > editVideoTrackInfoEntity.getCurveCutEndTime())
                        resultStartCutSecond = editVideoTrackInfoEntity.getCurveCutEndTime();

                    //当前素材最小的可裁剪开始的时间
                    if (resultStartCutSecond < editVideoTrackInfoEntity.getCurveOriginCutStartTime()) {
                        resultStartCutSecond = editVideoTrackInfoEntity.getCurveOriginCutStartTime();

                    }

                    if (resultStartCutSecond < 0) {
                        resultStartCutSecond = 0;
                    }

                    //原始需要裁剪的毫秒数差值
                    long difCutStartTime = (long) ((resultStartCutSecond - editVideoTrackInfoEntity.getCurveOriginCutStartTime()) * editVideoTrackInfoEntity.getCurveSpeedRate());
                    // The timeline shift from the curve origin start is scaled by the curve rate
                    // to get source milliseconds. Example: a start 100 ms past the curve origin at
                    // rate 1.5 adds 150 ms to the origin curve start.
                    long originCutStartTime = editVideoTrackInfoEntity.getCurveOriginCutStartTime() + difCutStartTime;
                    // A start at 0 or at the end uses a fixed value instead of the scaled shift: 0
                    // keeps the curve origin start, and the end uses the current source cut end.
                    if (resultStartCutSecond == 0) {
                        originCutStartTime = editVideoTrackInfoEntity.getCurveOriginCutStartTime();
                    }
                    if (resultStartCutSecond == editVideoTrackInfoEntity.getCurveCutEndTime()) {
                        originCutStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }

                    // The new curve length is end minus start, floored at 0.
                    long curveSpeedDuration = editVideoTrackInfoEntity.getCurveCutEndTime() - resultStartCutSecond;
                    if (curveSpeedDuration < 0) {
                        curveSpeedDuration = 0;
                    }

                    LogUtils.d("当前曲线变速视频时长：" + curveSpeedDuration, pxMove);
                    editVideoTrackInfoEntity.setCurveSpeedDuration(curveSpeedDuration);


                    editVideoTrackInfoEntity.setCurveCutStartTime(resultStartCutSecond);
                    editVideoTrackInfoEntity.setCutStartTime(originCutStartTime);
                    //结束点的位置
                    int scrollEndPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getCurveSpeedDuration() * oneSecondsPx);
                    // The end pixel is recomputed from the stored curve duration, so a shorter
                    // clip pulls its right edge left.
                    editVideoTrackInfoEntity.setEndPositionPx(scrollEndPositionPX);
                    // Later clips are re-chained right after this clip's new end pixel and end
                    // time.
                    changeSubtractInsertPX(position);
                    Log.d(TAG, "右滑动原始的裁剪出入点：" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "左滑块当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    //刷新转场的入点
                    refreshTransitionInsertTime(position);
                    // Advancing downX only when a step is applied means a drag blocked by a limit
                    // keeps measuring from the last applied point.
                    downX = actionMoveX;
                    //重新获取最大宽度
                    changeMaxVideoWidth();
                }

            } else {
                // Same rules for a clip without curve speed, using the speed-cut range and the
                // plain speed.
                if (editVideoTrackInfoEntity.getSpeedCutStartTime() < editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                    int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int pxMove = (int) (offsetX / oneSecondsPx);
                    // Example: speed-cut start 0, end 5000, drag 8.1 px gives a new start of 100
                    // ms.
                    long resultStartCutSecond = editVideoTrackInfoEntity.getSpeedCutStartTime() + pxMove;
                    if (resultStartCutSecond > editVideoTrackInfoEntity.getSpeedCutEndTime())
                        resultStartCutSecond = editVideoTrackInfoEntity.getSpeedCutEndTime();

                    //当前素材最小的可裁剪开始的时间
                    if (resultStartCutSecond < editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                        resultStartCutSecond = editVideoTrackInfoEntity.getSpeedOriginCutStartTime();

                    }

                    if (resultStartCutSecond < 0) {
                        resultStartCutSecond = 0;
                    }

                    //原始需要裁剪的毫秒数差值
                    long difCutStartTime = (long) ((resultStartCutSecond - editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) * editVideoTrackInfoEntity.getSpeed());
                    // Source start = origin cut start + timeline shift × speed. Example: shift 100
                    // ms at speed 2 with origin cut start 1000 gives source start 1200.
                    long originCutStartTime = editVideoTrackInfoEntity.getOriginCutStartTime() + difCutStartTime;
                    if (resultStartCutSecond == 0) {
                        originCutStartTime = editVideoTrackInfoEntity.getOriginCutStartTime();
                    }
                    // When the start reaches the end the clip is empty, and the source start is
                    // set to the source cut end to match.
                    if (resultStartCutSecond == editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        originCutStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutStartTime(resultStartCutSecond);
                    editVideoTrackInfoEntity.setCutStartTime(originCutStartTime);
                    //结束点的位置
                    int scrollEndPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    // The end pixel is recomputed from getSpeedCutDuration after the new start is
                    // stored.
                    editVideoTrackInfoEntity.setEndPositionPx(scrollEndPositionPX);
                    changeSubtractInsertPX(position);
                    Log.d(TAG, "右滑动原始的裁剪出入点：" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "左滑块当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    //刷新转场的入点
                    refreshTransitionInsertTime(position);
                    downX = actionMoveX;
                    //重新获取最大宽度
                    changeMaxVideoWidth();
                }
            }
        } else {//向左
            // Extending back: only possible while the curve start is still later than the curve
            // origin start.
            if (editVideoTrackInfoEntity.isHaveCurveSpeed()) {
                //左边可以裁剪
                if (editVideoTrackInfoEntity.getCurveCutStartTime() > editVideoTrackInfoEntity.getCurveOriginCutStartTime()) {

                    int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int pxMove = (int) (offsetX / oneSecondsPx);
                    // pxMove is negative here, so the start moves earlier; the check below stops
                    // it at the origin start.
                    long resultStartCutSecond = editVideoTrackInfoEntity.getCurveCutStartTime() + pxMove;

                    if (resultStartCutSecond > editVideoTrackInfoEntity.getCurveCutEndTime())
                        resultStartCutSecond = editVideoTrackInfoEntity.getCurveCutEndTime();

                    //当前素材最小的可裁剪开始的时间
                    if (resultStartCutSecond < editVideoTrackInfoEntity.getCurveOriginCutStartTime()) {
                        resultStartCutSecond = editVideoTrackInfoEntity.getCurveOriginCutStartTime();

                    }

                    // The source start is again the origin cut start plus the scaled shift from
                    // the curve origin start, so dragging back to the origin restores the original
                    // source start.
                    long difCutStartTime = (long) ((resultStartCutSecond - editVideoTrackInfoEntity.getCurveOriginCutStartTime()) * editVideoTrackInfoEntity.getCurveSpeedRate());

                    //原始需要裁剪的毫秒数差值
                    long originCutStartTime = editVideoTrackInfoEntity.getOriginCutStartTime() + difCutStartTime;
                    if (resultStartCutSecond == editVideoTrackInfoEntity.getCurveCutEndTime()) {
                        originCutStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }


                    long curveSpeedDuration = editVideoTrackInfoEntity.getCurveCutEndTime() - resultStartCutSecond;
                    // The curve length is capped at the original curve duration so extending
                    // cannot exceed what the curve covers.
                    if (curveSpeedDuration > editVideoTrackInfoEntity.getOriginCurveDuration()) {
                        curveSpeedDuration = editVideoTrackInfoEntity.getOriginCurveDuration();
                    }

                    LogUtils.d("当前曲线变速视频时长：" + curveSpeedDuration, pxMove);
                    editVideoTrackInfoEntity.setCurveSpeedDuration(curveSpeedDuration);


                    editVideoTrackInfoEntity.setCurveCutStartTime(resultStartCutSecond);
                    editVideoTrackInfoEntity.setCutStartTime(originCutStartTime);
                    //结束点的位置
                    int scrollEndPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getCurveSpeedDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(scrollEndPositionPX);
                    changeAddInsertPX(position);
                    Log.d(TAG, "左滑动原始的裁剪出入点：" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "左滑块当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    //刷新转场的入点
                    refreshTransitionInsertTime(position);
                    downX = actionMoveX;
                    //重新获取最大宽度
                    changeMaxVideoWidth();
                }

            } else {
                //左边可以裁剪
                if (editVideoTrackInfoEntity.getSpeedCutStartTime() > editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {

                    // Same extension for a clip without curve speed, bounded below by the speed
                    // origin start.
                    int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int pxMove = (int) (offsetX / oneSecondsPx);
                    long resultStartCutSecond = editVideoTrackInfoEntity.getSpeedCutStartTime() + pxMove;

                    if (resultStartCutSecond > editVideoTrackInfoEntity.getSpeedCutEndTime())
                        resultStartCutSecond = editVideoTrackInfoEntity.getSpeedCutEndTime();

                    //当前素材最小的可裁剪开始的时间
                    if (resultStartCutSecond < editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                        resultStartCutSecond = editVideoTrackInfoEntity.getSpeedOriginCutStartTime();

                    }

                    // Example: dragging back to 300 ms past the speed origin at speed 2 sets the
                    // source start to origin cut start + 600.
                    long difCutStartTime = (long) ((resultStartCutSecond - editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) * editVideoTrackInfoEntity.getSpeed());

                    //原始需要裁剪的毫秒数差值
                    long originCutStartTime = editVideoTrackInfoEntity.getOriginCutStartTime() + difCutStartTime;
                    if (resultStartCutSecond == editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        originCutStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutStartTime(resultStartCutSecond);
                    editVideoTrackInfoEntity.setCutStartTime(originCutStartTime);
                    //结束点的位置
                    int scrollEndPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(scrollEndPositionPX);
                    // changeAddInsertPX is used here because the clip grows, but both helpers run
                    // the same re-chaining.
                    changeAddInsertPX(position);
                    Log.d(TAG, "左滑动原始的裁剪出入点：" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "左滑块当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    //刷新转场的入点
                    refreshTransitionInsertTime(position);
                    downX = actionMoveX;
                    //重新获取最大宽度
                    changeMaxVideoWidth();
                }
            }

        }
        //重新绘制
        invalidate();
    }

    /**
     * 视频右侧拖动裁剪
     *
     * @param downX   当前触摸的x轴位置
     * @param moveX   本次移动的距离
     */
    private void moveRight(final float downX, float moveX) {
        // Moves the selected clip's end. Dragging right lengthens it up to its origin end;
        // dragging left shortens it down to its start. The timeline end is changed in curve or
        // speed-cut units and the source cut end follows, scaled by the rate, then later clips,
        // slots and the total width are refreshed.
        scrollChange = true;
        if (editVideoTrackInfoEntity != null) {
           // moveX is the distance since the last applied step, because downX is updated after
           // each step.
           if (moveX > 0) {
               if (editVideoTrackInfoEntity.isHaveCurveSpeed()) {
                   if (editVideoTrackInfoEntity.getCurveCutEndTime() < editVideoTrackInfoEntity.getCurveOriginCutEndTime()) {
                       //有曲线，那么拖动的时候只对曲线的进行剪裁
                       int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                       //计算当前移动的像素
                       int moveMs = (int) (moveX / oneSecondsPx);
                       // moveX / oneSecondsPx converts pixels to milliseconds, and the int cast
                       // truncates toward zero. For example, 8.1 px / 0.081 gives 100 ms, which
                       // is added to the curve-timeline end.
                       long changeTime = moveMs + editVideoTrackInfoEntity.getCurveCutEndTime();//改变后现在的CutEndTime

                       // The new end is capped at the curve origin end.
                       if (changeTime > editVideoTrackInfoEntity.getCurveOriginCutEndTime()) changeTime = editVideoTrackInfoEntity.getCurveOriginCutEndTime();

                       //开始计算是否越界，当前的剪裁时间要合情合理
                       long realChangeDrag = Math.abs((long) ((changeTime - editVideoTrackInfoEntity.getCurveCutEndTime()) * editVideoTrackInfoEntity.getCurveSpeedRate()));
                       long realCutEndTime;
                       // The source change is the timeline change scaled by the curve rate.
                       // Example: 100 ms at rate 1.5 moves the source cut end by 150 ms.
                       long currentRealCutEndTime = editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag;

                       // Reaching the curve origin end snaps the source end to the origin cut end;
                       // otherwise the advanced source end is also capped at the origin cut end.
                       if (changeTime == editVideoTrackInfoEntity.getCurveOriginCutEndTime()) {
                           //越界
                           realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                       }else {
                           //未越界
                           if (editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag > editVideoTrackInfoEntity.getOriginCutEndTime()) {
                               //越界
                               realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                           }else {
                               //未越界
                               realCutEndTime = currentRealCutEndTime;
                           }
                       }

                       Log.d(TAG,"当前的速度裁剪时间：" + changeTime + "原来的曲线速度裁剪时间：" + editVideoTrackInfoEntity.getCurveOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);

                       // This uses the new curve end of this move. It is capped at the original
                       // curve duration.
                       long curve_speed_cut_duration = changeTime - editVideoTrackInfoEntity.getCurveCutStartTime();
                       if (curve_speed_cut_duration > editVideoTrackInfoEntity.getOriginCurveDuration()) {
                           curve_speed_cut_duration = editVideoTrackInfoEntity.getOriginCurveDuration();
                       }


                       // The curve duration, curve end and source end are stored together so
                       // getEndTime and width reflect this step before later clips are re-chained.
                       editVideoTrackInfoEntity.setCurveSpeedDuration(curve_speed_cut_duration);
                       editVideoTrackInfoEntity.setCurveCutEndTime(changeTime);
                       editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                       //当前对原本的轨道内对应视频的结束坐标进行移动
                       int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getCurveSpeedDuration() * oneSecondsPx);
                       Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                       editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                       // The clip grew, so every later clip is moved to start right after its new
                       // end.
                       changeAddInsertPX(index);
                       //后面视频的位置改变后刷新转场的插入时间
                       refreshTransitionInsertTime(index);

                       // The parameter is named downX and assigned to the field of the same name
                       // here, so the next move is measured from this point.
                       this.downX = downX;

                       changeMaxVideoWidth();

                   }
               } else {
                   //没有曲线,只对速度进行剪裁
                   if (editVideoTrackInfoEntity.getSpeedCutEndTime() < editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                       // Same lengthening for a clip without curve speed, bounded by the speed
                       // origin end.
                       int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                       //计算当前移动的像素
                       int moveMs = (int) (moveX / oneSecondsPx);
                       // Example: speed-cut end 4000, origin end 5000, drag 16.2 px (200 ms) gives
                       // 4200.
                       long changeTime = moveMs + editVideoTrackInfoEntity.getSpeedCutEndTime();//改变后现在的CutEndTime

                       if (changeTime > editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) changeTime = editVideoTrackInfoEntity.getSpeedOriginCutEndTime();

                       //开始计算是否越界，当前的剪裁时间要合情合理
                       long realChangeDrag = Math.abs((long) ((changeTime - editVideoTrackInfoEntity.getSpeedCutEndTime()) * editVideoTrackInfoEntity.getSpeed()));
                       // Example: 200 ms at speed 2 advances the source cut end by 400 ms, unless
                       // that passes the origin cut end.
                       long realCutEndTime;
                       long currentRealCutEndTime = editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag;

                       // Reaching the speed origin end restores the original source end exactly
                       // instead of relying on rounded arithmetic.
                       if (changeTime == editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                           //越界
                           realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                       }else {
                           //未越界
                           if (editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag > editVideoTrackInfoEntity.getOriginCutEndTime()) {
                               //越界
                               realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                           }else {
                               //未越界
                               realCutEndTime = currentRealCutEndTime;
                           }
                       }

                       Log.d(TAG,"当前的速度裁剪时间：" + changeTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);



                       // Both ends are stored before the end pixel is recomputed from
                       // getSpeedCutDuration.
                       editVideoTrackInfoEntity.setSpeedCutEndTime(changeTime);
                       editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                       //当前对原本的轨道内对应视频的结束坐标进行移动
                       int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                       Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                       editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                       changeAddInsertPX(index);
                       refreshTransitionInsertTime(index);
                       this.downX = downX;

                       changeMaxVideoWidth();

                   }
               }
           } else {//左移动拖动
               // Shortening a curve-speed clip from the end, down to its curve start.
               if (editVideoTrackInfoEntity.isHaveCurveSpeed()) {
                   if (editVideoTrackInfoEntity.getCurveCutEndTime() > editVideoTrackInfoEntity.getCurveCutStartTime()) {

                       int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                       int moveMs = (int) (moveX / oneSecondsPx);
                       //计算当前移动的像素，有了移动距离之后需要将移动的距离添加在中，判断是否越左侧界限，如果越了界限，就设置为最左侧界限
                       long changeTime = moveMs + editVideoTrackInfoEntity.getCurveCutEndTime();
                       // The end is not allowed below the start, so the shortest result is an
                       // empty clip.
                       if (changeTime < editVideoTrackInfoEntity.getCurveCutStartTime()) changeTime = editVideoTrackInfoEntity.getCurveCutStartTime();

                       // Here the source end is computed from the distance to the curve origin
                       // end, not from the step: source end = origin cut end − (curve origin end −
                       // new end) × rate. Example: origin end 12000, curve origin end 5000, new
                       // end 4000, rate 2 give 10000.
                       long realChangeDrag = Math.abs((long) ((editVideoTrackInfoEntity.getCurveOriginCutEndTime() - changeTime) * editVideoTrackInfoEntity.getCurveSpeedRate()));

                       Log.d(TAG,"当前的速度裁剪时间：左滑" + changeTime + "原来的曲线速度裁剪时间：" + editVideoTrackInfoEntity.getCurveOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);

                       // The source end may not fall below the source start.
                       long realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime() - realChangeDrag;
                       if (editVideoTrackInfoEntity.getOriginCutEndTime() - realChangeDrag < editVideoTrackInfoEntity.getCutStartTime()) {
                           realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                       }

                       // An end that reaches the start makes the source range empty as well.
                       if (changeTime == editVideoTrackInfoEntity.getCurveCutStartTime()) {
                           realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                       }

                       // This uses the new curve end of this move, and is floored at 0.
                       long speedCutDuration = changeTime - editVideoTrackInfoEntity.getCurveCutStartTime();
                       if (speedCutDuration < 0) speedCutDuration = 0;

                       LogUtils.d("当前的曲线变速时间：" + speedCutDuration);

                       editVideoTrackInfoEntity.setCurveSpeedDuration(speedCutDuration);
                       editVideoTrackInfoEntity.setCurveCutEndTime(changeTime);
                       editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                       int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getCurveSpeedDuration() * oneSecondsPx);
                       editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                       Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());


                       //同步后面视频的位置
                       changeSubtractInsertPX(index);
                       refreshTransitionInsertTime(index);
                       this.downX = downX;

                       changeMaxVideoWidth();
                   }
               }
               else {

                   // Shortening a clip without curve speed, with the same distance-from-origin
                   // formula using the plain speed.
                   if (editVideoTrackInfoEntity.getSpeedCutEndTime() > editVideoTrackInfoEntity.getSpeedCutStartTime()) {

                       int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                       int moveMs = (int) (moveX / oneSecondsPx);
                       //计算当前移动的像素，有了移动距离之后需要将移动的距离添加在中，判断是否越左侧界限，如果越了界限，就设置为最左侧界限
                       long changeTime = moveMs + editVideoTrackInfoEntity.getSpeedCutEndTime();
                       if (changeTime < editVideoTrackInfoEntity.getSpeedCutStartTime()) changeTime = editVideoTrackInfoEntity.getSpeedCutStartTime();

                       // Example: speed origin end 5000, new end 4000, speed 2 and origin cut end
                       // 12000 give a source end of 12000 − 2000 = 10000.
                       long realChangeDrag = Math.abs((long) ((editVideoTrackInfoEntity.getSpeedOriginCutEndTime() - changeTime) * editVideoTrackInfoEntity.getSpeed()));

                       long realCutEndTime = editVideoTrackInfoEntity.getOriginCutEndTime() - realChangeDrag;
                       if (editVideoTrackInfoEntity.getOriginCutEndTime() - realChangeDrag < editVideoTrackInfoEntity.getCutStartTime()) {
                           realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                       }

                       // An end that reaches the start makes the source range empty.
                       if (changeTime == editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                           realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                       }

                       Log.d(TAG,"当前的速度裁剪时间：左滑" + changeTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);

                       // The speed-cut end and source end are stored before the end pixel is
                       // recomputed from them.
                       editVideoTrackInfoEntity.setSpeedCutEndTime(changeTime);
                       editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                       int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                       editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                       Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());


                       //同步后面视频的位置
                       changeSubtractInsertPX(index);
                       // Slot times are reset from the updated clip ends, starting at the trimmed
                       // clip.
                       refreshTransitionInsertTime(index);
                       this.downX = downX;

                       changeMaxVideoWidth();
                   }
               }
           }
            invalidate();

        }
    }

    /**
     * 图片右侧拖动裁剪，图片最长10秒，最短1秒
     * @param downX 当前触摸的x轴位置
     * @param moveX 本次移动的距离
     */
    private void moveImageRight(final float downX, float moveX) {
        // End-handle trimming for image clips. Images have no source file range, so the speed-cut
        // end is bounded by CUT_MAX_DURATION when growing and kept at least CUT_MIN_DURATION after
        // the start when shrinking; the stored cut end follows the same bounds.
        scrollChange = true;
        if (editVideoTrackInfoEntity != null) {
            if (moveX > 0) {
                //向右拖动
                Log.d(TAG,"图片裁剪向右拖动--------");
                // Lengthening only while the image is shorter than 10000 ms.
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() < CUT_MAX_DURATION) {
                    int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    //计算当前移动的像素
                    int moveMs = (int) (moveX / oneSecondsPx);
                    long speedCutEndTime = moveMs + editVideoTrackInfoEntity.getSpeedCutEndTime();//改变后现在的CutEndTime

                    // Example: end 9900 ms plus a 200 ms drag is capped at 10000.
                    if (speedCutEndTime > CUT_MAX_DURATION) speedCutEndTime = CUT_MAX_DURATION;

                    //开始计算是否越界，当前的剪裁时间要合情合理
                    long realChangeDrag = Math.abs((long) ((speedCutEndTime - editVideoTrackInfoEntity.getSpeedCutEndTime()) * editVideoTrackInfoEntity.getSpeed()));
                    // The cut end advances by the timeline step × speed, and is capped at
                    // CUT_MAX_DURATION as well.
                    long realCutEndTime;
                    long currentRealCutEndTime = editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag;

                    // Hitting the maximum snaps the cut end to exactly 10000.
                    if (speedCutEndTime == CUT_MAX_DURATION) {
                        //越界
                        realCutEndTime = CUT_MAX_DURATION;
                    }else {
                        //未越界
                        if (editVideoTrackInfoEntity.getCutEndTime() + realChangeDrag > CUT_MAX_DURATION) {
                            //越界
                            realCutEndTime = CUT_MAX_DURATION;
                        }else {
                            //未越界
                            realCutEndTime = currentRealCutEndTime;
                        }
                    }

                    Log.d(TAG,"当前的速度裁剪时间：" + speedCutEndTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + realChangeDrag);

                    editVideoTrackInfoEntity.setSpeedCutEndTime(speedCutEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                    //当前对原本的轨道内对应视频的结束坐标进行移动
                    int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                    changeAddInsertPX(index);
                    refreshTransitionInsertTime(index);
                    this.downX = downX;

                    changeMaxVideoWidth();
                }

            } else {
                //向左拖动
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() > editVideoTrackInfoEntity.getSpeedCutStartTime()) {

                    // Shortening only while the end is after the start.
                    int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int moveMs = (int) (moveX / oneSecondsPx);
                    //计算当前移动的像素，有了移动距离之后需要将移动的距离添加在中，判断是否越左侧界限，如果越了界限，就设置为最左侧界限
                    long speedCutEndTime = moveMs + editVideoTrackInfoEntity.getSpeedCutEndTime();
                    // The end may not pass the start; the minimum-length rule below then pushes it
                    // forward again.
                    if (speedCutEndTime < editVideoTrackInfoEntity.getSpeedCutStartTime()) speedCutEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime();

                    // Example: start 0, end 1500 and a drag of −81 px (−1000 ms) give 500, which
                    // is below 1000 and becomes 1000.
                    if (speedCutEndTime - editVideoTrackInfoEntity.getSpeedCutStartTime() < CUT_MIN_DURATION) {
                        //最小后最短距离不能小于1s
                        speedCutEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime() + CUT_MIN_DURATION;
                    }

                    // The cut end is derived from the distance to CUT_MAX_DURATION. Example: new
                    // end 4000 at speed 1 gives 6000, so the cut end becomes 10000 − 6000 = 4000.
                    long realChangeDrag = Math.abs((long) ((CUT_MAX_DURATION - speedCutEndTime) * editVideoTrackInfoEntity.getSpeed()));

                    Log.d(TAG,"当前的速度裁剪时间：左滑" + speedCutEndTime + "原来的速度裁剪时间：" + CUT_MAX_DURATION + "真实变化的时间：" + realChangeDrag);

                    long realCutEndTime = CUT_MAX_DURATION - realChangeDrag;
                    if (CUT_MAX_DURATION - realChangeDrag < editVideoTrackInfoEntity.getCutStartTime()) {
                        realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }

                    // Reaching the start sets the cut end to the cut start. With the
                    // minimum-length rule above, the end can only reach the start when the start
                    // is already within 1000 ms of... the clamp target; in practice the end stays
                    // at least 1000 ms after the start.
                    if (speedCutEndTime == editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        realCutEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }

                    editVideoTrackInfoEntity.setSpeedCutEndTime(speedCutEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realCutEndTime);

                    int endPositionPX = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(endPositionPX);
                    Log.d(TAG,"当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());


                    //同步后面视频的位置
                    changeSubtractInsertPX(index);
                    refreshTransitionInsertTime(index);
                    this.downX = downX;

                    changeMaxVideoWidth();
                }
            }
            invalidate();
        }
    }

    /**
     * 当某个视频被改变之后，就需要改变后面的视频的insertPx
     * @param index
     */
    private void changeAddInsertPX(int index) {
        // Re-chains every clip after index: each takes the previous clip's end time as its insert
        // time and end pixel as its start, and its end pixel is set from its own width. Runs only
        // with a selected clip and at least two clips.
        if (editVideoTrackInfoEntity != null && videoTrackInfoEntityList.size() > 1) {
            for (int i = index + 1; i < videoTrackInfoEntityList.size(); i++) {
                // Always true once the loop runs, since i starts at index + 1.
                if (index + 1 < videoTrackInfoEntityList.size()) {
                    VideoTrackInfoEntity preVideoTrackInfoEntity = videoTrackInfoEntityList.get(i - 1);
                    VideoTrackInfoEntity nextVideoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    //首先设置视频的插入时间
                    long changeTime = preVideoTrackInfoEntity.getEndTime();
                    nextVideoTrackInfoEntity.setInsertTime(changeTime);

                    //然后把视频的开始位置接在上一个视频的结束位置上
                    int startPX = preVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                    nextVideoTrackInfoEntity.setStartPositionPx(startPX);
                    // The end pixel is rebuilt from the clip's own width so a moved clip keeps its
                    // length.
                    nextVideoTrackInfoEntity.setEndPositionPx(nextVideoTrackInfoEntity.getStartPositionPx() + nextVideoTrackInfoEntity.getWidth(oneSecondsPx));

                }
            }
        }
    }

    /**
     * 当某个视频被改变之后，就需要改变后面的视频的insertPx
     * @param index
     */
    private void changeSubtractInsertPX(int index) {
        // Same re-chaining as changeAddInsertPX; callers use this one after a clip became shorter.
        if (editVideoTrackInfoEntity != null && videoTrackInfoEntityList.size() > 1) {
            for (int i = index + 1; i < videoTrackInfoEntityList.size(); i++) {
                if (index + 1 < videoTrackInfoEntityList.size()) {
                    VideoTrackInfoEntity preVideoTrackInfoEntity = videoTrackInfoEntityList.get(i - 1);
                    VideoTrackInfoEntity nextVideoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    //首先设置视频的插入时间
                    long changeTime = preVideoTrackInfoEntity.getEndTime();
                    nextVideoTrackInfoEntity.setInsertTime(changeTime);

                    //然后把视频的开始位置接在上一个视频的结束位置上
                    int startPX = preVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                    nextVideoTrackInfoEntity.setStartPositionPx(startPX);
                    nextVideoTrackInfoEntity.setEndPositionPx(nextVideoTrackInfoEntity.getStartPositionPx() + nextVideoTrackInfoEntity.getWidth(oneSecondsPx));

                }
            }
        }
    }

    /**
     * Recomputes the total timeline duration and the edit width and notifies observers, but leaves
     * the layout width alone; normalTouchEvent on ACTION_UP and refreshWidth in setTrackScale
     * resize the view afterwards.
     */
    private void changeMaxVideoWidth() {
        long duration = 0;

        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            if (videoTrackInfoEntity.isHaveCurveSpeed()) {
                duration += videoTrackInfoEntity.getCurveSpeedDuration();
            }else {
                duration += videoTrackInfoEntity.getSpeedCutDuration();
            }
        }

        videoDuration = duration;
        maxVideoEditWidth = (int) (duration * oneSecondsPx);
        notifyObservers();
    }

    /**
     * Replaces one clip with two parts whose source lengths splitTime1 and splitTime2 are
     * converted to timeline lengths with speed. Later clips are first shifted so they follow the
     * two parts, the old clip's slot is removed, both parts are inserted, slots are added for
     * them, and the first part becomes the selection.
     */
    public void splitVideoAddTwoVideo(int editIndex, long splitTime1, long cutStartTime1, long cutEndTime1, long splitTime2, long cutStartTime2, long cutEndTime2, float speed, boolean isNeedGenerateFrame) {
        if (editIndex < 0 || editIndex >= videoTrackInfoEntityList.size()) {
            return;
        }
        VideoTrackInfoEntity originVideoTrackInfoEntity = videoTrackInfoEntityList.get(editIndex);
        // Example: original speed-cut 10000 ms, split times 4000 and 5000 at speed 1 give 9000;
        // the front difference is 1000 ms, or 81 px, by which later clips are moved earlier.
        long allSplitTime = (long) ((splitTime1 + splitTime2) / speed);
        long frontInsertDuration1 = originVideoTrackInfoEntity.getSpeedCutDuration() - allSplitTime;
        int frontOffsetLeft1 = originVideoTrackInfoEntity.getWidth(oneSecondsPx) - (int) (allSplitTime * oneSecondsPx);

        int addIndex1 = editIndex + 1;
        int addIndex2 = editIndex + 1;
        for (int i = addIndex1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            // Later clips move left by the width difference and earlier by the duration
            // difference; a negative difference moves them right instead.
            videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() - frontOffsetLeft1);
            videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) - frontOffsetLeft1);
            videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() - frontInsertDuration1);
        }

        // A last clip has no slot after it, so only a non-last clip's slot is removed, shifting
        // later slots earlier by the old length.
        if (editIndex != videoTrackInfoEntityList.size() - 1) {
            deleteTransitionToList(editIndex, originVideoTrackInfoEntity.getSpeedCutDuration());
        }

        // Example: 4000 ms at speed 2 gives 2000 ms on the timeline and 162 px at the default
        // scale.
        long speedCutDuration1 = (long) (splitTime1 / speed);
        int width1 = (int) (speedCutDuration1 * oneSecondsPx);


        VideoTrackInfoEntity videoTrackInfoEntity1 = new VideoTrackInfoEntity(originVideoTrackInfoEntity.getVideoPath(), splitTime1, width1);
        videoTrackInfoEntity1.setSpeed(speed);
        videoTrackInfoEntity1.setCutStartTime(cutStartTime1);
        videoTrackInfoEntity1.setCutEndTime(cutEndTime1);
        videoTrackInfoEntity1.setOriginCutStartTime(cutStartTime1);
        videoTrackInfoEntity1.setOriginCutEndTime(cutEndTime1);
        videoTrackInfoEntity1.setSpeedCutStartTime(0);
        videoTrackInfoEntity1.setSpeedCutEndTime(speedCutDuration1);
        videoTrackInfoEntity1.setSpeedOriginCutEndTime(speedCutDuration1);
        videoTrackInfoEntity1.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity1.setSplit(true);
        videoTrackInfoEntity1.setHaveFilter(originVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity1.setInsertTime(originVideoTrackInfoEntity.getInsertTime());
        videoTrackInfoEntity1.setStartPositionPx(originVideoTrackInfoEntity.getStartPositionPx());
        // Both parts share the original clip's frame lists, so thumbnails stay available without
        // reloading.
        videoTrackInfoEntity1.setVideoFrameInfoList(originVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity1.setAllSecondsFrameList(originVideoTrackInfoEntity.getAllSecondsFrameList());
        videoTrackInfoEntity1.setAnimationDuration(originVideoTrackInfoEntity.getAnimationDuration());
        videoTrackInfoEntity1.setAnimationType(originVideoTrackInfoEntity.getAnimationType());
        // The first part only needs the margin when a clip precedes it.
        if (editIndex > 0) {
            videoTrackInfoEntity1.setLeftMargin(transitionIconMargin);
        }

        long speedCutDuration2 = (long) (splitTime2 / speed);
        int width2 = (int) (speedCutDuration2 * oneSecondsPx);

        VideoTrackInfoEntity videoTrackInfoEntity2 = new VideoTrackInfoEntity(originVideoTrackInfoEntity.getVideoPath(), splitTime2, width2);
        videoTrackInfoEntity2.setSpeed(speed);
        videoTrackInfoEntity2.setCutStartTime(cutStartTime2);
        videoTrackInfoEntity2.setCutEndTime(cutEndTime2);
        videoTrackInfoEntity2.setOriginCutStartTime(cutStartTime2);
        videoTrackInfoEntity2.setOriginCutEndTime(cutEndTime2);
        videoTrackInfoEntity2.setSpeedCutStartTime(0);
        videoTrackInfoEntity2.setSpeedCutEndTime(speedCutDuration2);
        videoTrackInfoEntity2.setSpeedOriginCutEndTime(speedCutDuration2);
        videoTrackInfoEntity2.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity2.setSplit(true);
        videoTrackInfoEntity2.setHaveFilter(originVideoTrackInfoEntity.isHaveFilter());
        // The second part starts where the first ends, in time and in pixels.
        videoTrackInfoEntity2.setInsertTime(videoTrackInfoEntity1.getEndTime());//该视频插入的时间线位置
        videoTrackInfoEntity2.setStartPositionPx(videoTrackInfoEntity1.getEndPositionPx(oneSecondsPx));
        videoTrackInfoEntity2.setLeftMargin(transitionIconMargin);
        videoTrackInfoEntity2.setVideoFrameInfoList(originVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity2.setAllSecondsFrameList(originVideoTrackInfoEntity.getAllSecondsFrameList());
        videoTrackInfoEntity2.setAnimationDuration(originVideoTrackInfoEntity.getAnimationDuration());
        videoTrackInfoEntity2.setAnimationType(originVideoTrackInfoEntity.getAnimationType());

        // Removing the original and adding both parts at editIndex and editIndex + 1 keeps every
        // other clip's index unchanged except those after, which move up by one.
        videoTrackInfoEntityList.remove(editIndex);
        videoTrackInfoEntityList.add(editIndex, videoTrackInfoEntity1);
        videoTrackInfoEntityList.add(addIndex2, videoTrackInfoEntity2);

        // One slot always goes between the two parts; a second goes after the second part unless
        // it is now the last clip.
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(editIndex, videoTrackInfoEntity1.getEndTime(), videoTrackInfoEntity1.getSpeedCutDuration());
        }
        if (videoTrackInfoEntityList.size() > 0 && addIndex2 != videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(addIndex2, videoTrackInfoEntity2.getEndTime(), videoTrackInfoEntity2.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        // The first part becomes the selection so the user can keep editing right after splitting.
        editVideoTrackInfoEntity = videoTrackInfoEntity1;
        isEdit = true;
        refreshVideoInfo();

        // Only when asked, each part reloads its single image frame through startImageFrame.
        if (isNeedGenerateFrame) {
            startImageFrame(videoTrackInfoEntity1, videoTrackInfoEntity1.getVideoPath(), speedCutDuration1);
            startImageFrame(videoTrackInfoEntity2, videoTrackInfoEntity2.getVideoPath(), speedCutDuration2);
        }
        invalidate();
    }

    /**
     * 时间线中正在编辑的视频进行分割
     *
     * @param needCutTime 正在编辑的时间线上的位置
     */
    public void splitVideo(long needCutTime) {
        // Splits the selected clip at a timeline time. The time before the cut, times the speed,
        // gives the source length of the first part; the second part covers the rest of the source
        // range. Images, a missing selection and cut points at or after the clip's end are
        // rejected.
        if (editVideoTrackInfoEntity == null) {
            return;
        }

        if (editVideoTrackInfoEntity.isImage()) {//图片不分割
            return;
        }

        if (needCutTime >= editVideoTrackInfoEntity.getEndTime()) {//分割点不在视频结束时间之前
            return;
        }


        int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);

        // Example: insert time 3000, speed 2, cut at 5000: the first part spans 2000 timeline ms
        // and 4000 source ms, so with cut start 1000 it covers source 1000 to 5000 and the second
        // part 5000 to the old cut end.
        long firstInsertDuration = (long) ((needCutTime - editVideoTrackInfoEntity.getInsertTime()) * editVideoTrackInfoEntity.getSpeed());
        long firstSplitTime = needCutTime - editVideoTrackInfoEntity.getInsertTime();
        long firstCutStartTime = editVideoTrackInfoEntity.getCutStartTime();
        long firstCutEndTime = firstCutStartTime + firstInsertDuration;
        long originFirstCutStartTime = editVideoTrackInfoEntity.getCutStartTime();
        long originFirstCutEndTime = originFirstCutStartTime + firstInsertDuration;


        // The second part's source length is the remainder of the old cut duration.
        long secondInsertDuration = editVideoTrackInfoEntity.getCutDuration() - firstInsertDuration;
        long secondSplitTime = editVideoTrackInfoEntity.getEndTime() - needCutTime;
        long secondCutEndTime = firstCutEndTime + secondInsertDuration;
        long originSecondCutStartTime = originFirstCutEndTime;
        long originSecondCutEndTime = editVideoTrackInfoEntity.getCutEndTime();
        // Widths come from timeline lengths: 2000 ms at 0.081 gives 162 px.
        int width1 = (int) (firstSplitTime * oneSecondsPx);
        VideoTrackInfoEntity videoTrackInfoEntity1 = new VideoTrackInfoEntity(editVideoTrackInfoEntity.getVideoPath(), firstInsertDuration, width1);
        videoTrackInfoEntity1.setSpeed(editVideoTrackInfoEntity.getSpeed());
        videoTrackInfoEntity1.setCutStartTime(originFirstCutStartTime);
        videoTrackInfoEntity1.setCutEndTime(originFirstCutEndTime);
        videoTrackInfoEntity1.setOriginCutStartTime(originFirstCutStartTime);
        videoTrackInfoEntity1.setOriginCutEndTime(originFirstCutEndTime);
        videoTrackInfoEntity1.setImage(editVideoTrackInfoEntity.isImage());
        videoTrackInfoEntity1.setInsertTime(editVideoTrackInfoEntity.getInsertTime());
        videoTrackInfoEntity1.setStartPositionPx(editVideoTrackInfoEntity.getStartPositionPx());
        videoTrackInfoEntity1.setEndPositionPx((int) (editVideoTrackInfoEntity.getStartPositionPx() + firstSplitTime * oneSecondsPx));
        videoTrackInfoEntity1.setHaveFilter(editVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity1.setLeftMargin(editVideoTrackInfoEntity.getLeftMargin());
        videoTrackInfoEntity1.setSplit(true);
        videoTrackInfoEntity1.setSpeedCutStartTime(0);
        videoTrackInfoEntity1.setSpeedCutEndTime(firstSplitTime);
        videoTrackInfoEntity1.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity1.setSpeedOriginCutEndTime(firstSplitTime);
        // Both parts share the original frame lists, as in splitVideoAddTwoVideo.
        videoTrackInfoEntity1.setVideoFrameInfoList(editVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity1.setAllSecondsFrameList(editVideoTrackInfoEntity.getAllSecondsFrameList());

        int width2 = (int) (secondSplitTime * oneSecondsPx);

        VideoTrackInfoEntity videoTrackInfoEntity2 = new VideoTrackInfoEntity(editVideoTrackInfoEntity.getVideoPath(), secondInsertDuration, width2);
        videoTrackInfoEntity2.setSpeed(editVideoTrackInfoEntity.getSpeed());
        videoTrackInfoEntity2.setCutStartTime(originSecondCutStartTime);
        videoTrackInfoEntity2.setCutEndTime(originSecondCutEndTime);
        videoTrackInfoEntity2.setOriginCutStartTime(originSecondCutStartTime);
        videoTrackInfoEntity2.setOriginCutEndTime(originSecondCutEndTime);
        videoTrackInfoEntity2.setInsertTime(videoTrackInfoEntity1.getEndTime());//该视频插入的时间线位置
        videoTrackInfoEntity2.setStartPositionPx(videoTrackInfoEntity1.getEndPositionPx(oneSecondsPx));
        videoTrackInfoEntity2.setEndPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        videoTrackInfoEntity2.setHaveFilter(editVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity2.setLeftMargin(transitionIconMargin);
        videoTrackInfoEntity2.setSplit(true);
        videoTrackInfoEntity2.setImage(editVideoTrackInfoEntity.isImage());
        videoTrackInfoEntity2.setSpeedCutStartTime(0);
        videoTrackInfoEntity2.setSpeedCutEndTime(secondSplitTime);
        videoTrackInfoEntity2.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity2.setSpeedOriginCutEndTime(secondSplitTime);
        videoTrackInfoEntity2.setVideoFrameInfoList(editVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity2.setAllSecondsFrameList(editVideoTrackInfoEntity.getAllSecondsFrameList());

        Log.d(TAG, "第一段视频从原视频第：" + firstCutStartTime + "毫秒开始裁剪到：" + firstCutEndTime + "毫秒结束");
        Log.d(TAG, "第二段视频从原视频第：" + firstCutEndTime + "毫秒开始裁剪到：" + secondCutEndTime + "毫秒结束");

        Log.d(TAG, "第一段视频分割后的时长：" + firstInsertDuration + "第二段分割后的时长：" + secondInsertDuration);
        Log.d(TAG, "第一段视频分割后的裁剪起始时间：" + originFirstCutStartTime + "结束时间：" + originFirstCutEndTime);
        Log.d(TAG, "第二段视频分割后的裁剪起始时间：" + originSecondCutStartTime + "结束时间：" + originSecondCutEndTime);
        // The old clip's slot is removed first (unless it was last) so the two new slots can be
        // inserted at its index.
        if (index != videoTrackInfoEntityList.size() - 1) {
            deleteTransitionToList(index, editVideoTrackInfoEntity.getSpeedCutDuration());
        }
        // The list is updated after deleteTransitionToList but before the new slots, whose branch
        // choice depends on the list size.
        videoTrackInfoEntityList.remove(index);
        videoTrackInfoEntityList.add(index, videoTrackInfoEntity1);
        videoTrackInfoEntityList.add(index + 1, videoTrackInfoEntity2);

        // A slot always goes between the two parts; one after the second part is only added when
        // another clip follows it.
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(index, videoTrackInfoEntity1.getEndTime(), videoTrackInfoEntity1.getSpeedCutDuration());
        }
        if (videoTrackInfoEntityList.size() > 0 && (index + 1) != videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(index + 1, videoTrackInfoEntity2.getEndTime(), videoTrackInfoEntity2.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        // Only the NORMAL and crop-only models move the selection to the first part; other models
        // keep their current selection.
        if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL) || videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)) {
            editVideoTrackInfoEntity = videoTrackInfoEntity1;
            isEdit = true;
        }

        if (editVideoTrackInfoEntity.isImage()) {
            //重新生成图片的画面
            startImageFrame(videoTrackInfoEntity1, videoTrackInfoEntity1.getVideoPath(), videoTrackInfoEntity1.getSpeedCutDuration());
            startImageFrame(videoTrackInfoEntity2, videoTrackInfoEntity1.getVideoPath(), videoTrackInfoEntity2.getSpeedCutDuration());
        }
        invalidate();
    }

    /**
     * 时间线中指定位置的视频进行分割
     *
     * @param needCutTime 正在编辑的时间线上的位置
     */
    public void splitVideo(long needCutTime, int needCutIndex) {
        // Same split as splitVideo(long) for the clip at needCutIndex, without needing a
        // selection, and also copying animation fields. This version ends with full refreshes so
        // later clips, the total width and slot times match the two new parts.
        if (needCutIndex < 0 || needCutIndex >= videoTrackInfoEntityList.size()) {
            return;
        }
        VideoTrackInfoEntity currentVideoTrackInfoEntity = videoTrackInfoEntityList.get(needCutIndex);
        if (currentVideoTrackInfoEntity.isImage()) {//图片不分割
            return;
        }
        // A cut at or after the clip's end would leave an empty second part, so it is rejected.
        if (needCutTime >= currentVideoTrackInfoEntity.getEndTime()) {//分割点不在视频结束时间之前
            return;
        }


        int index = needCutIndex;

        // Timeline time before the cut × speed = source length of the first part, as in the
        // example for splitVideo(long).
        long firstInsertDuration = (long) ((needCutTime - currentVideoTrackInfoEntity.getInsertTime()) * currentVideoTrackInfoEntity.getSpeed());
        long firstSplitTime = needCutTime - currentVideoTrackInfoEntity.getInsertTime();
        long firstCutStartTime = currentVideoTrackInfoEntity.getCutStartTime();
        long originFirstCutStartTime = currentVideoTrackInfoEntity.getCutStartTime();
        long originFirstCutEndTime = originFirstCutStartTime + firstInsertDuration;


        long secondInsertDuration = currentVideoTrackInfoEntity.getCutDuration() - firstInsertDuration;
        long secondSplitTime = currentVideoTrackInfoEntity.getEndTime() - needCutTime;
        long secondCutEndTime = currentVideoTrackInfoEntity.getCutEndTime();
        long originSecondCutStartTime = originFirstCutEndTime;
        long originSecondCutEndTime = currentVideoTrackInfoEntity.getCutEndTime();
        int width1 = (int) (firstSplitTime * oneSecondsPx);
        VideoTrackInfoEntity videoTrackInfoEntity1 = new VideoTrackInfoEntity(currentVideoTrackInfoEntity.getVideoPath(), firstInsertDuration, width1);
        videoTrackInfoEntity1.setSpeed(currentVideoTrackInfoEntity.getSpeed());
        videoTrackInfoEntity1.setCutStartTime(originFirstCutStartTime);
        videoTrackInfoEntity1.setCutEndTime(originFirstCutEndTime);
        videoTrackInfoEntity1.setOriginCutStartTime(originFirstCutStartTime);
        videoTrackInfoEntity1.setOriginCutEndTime(originFirstCutEndTime);
        videoTrackInfoEntity1.setImage(currentVideoTrackInfoEntity.isImage());
        videoTrackInfoEntity1.setInsertTime(currentVideoTrackInfoEntity.getInsertTime());
        videoTrackInfoEntity1.setStartPositionPx(currentVideoTrackInfoEntity.getStartPositionPx());
        videoTrackInfoEntity1.setEndPositionPx((int) (currentVideoTrackInfoEntity.getStartPositionPx() + firstSplitTime * oneSecondsPx));
        videoTrackInfoEntity1.setHaveFilter(currentVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity1.setLeftMargin(currentVideoTrackInfoEntity.getLeftMargin());
        videoTrackInfoEntity1.setSplit(true);
        videoTrackInfoEntity1.setSpeedCutStartTime(0);
        videoTrackInfoEntity1.setSpeedCutEndTime(firstSplitTime);
        videoTrackInfoEntity1.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity1.setSpeedOriginCutEndTime(firstSplitTime);
        videoTrackInfoEntity1.setVideoFrameInfoList(currentVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity1.setAllSecondsFrameList(currentVideoTrackInfoEntity.getAllSecondsFrameList());
        videoTrackInfoEntity1.setAnimationDuration(currentVideoTrackInfoEntity.getAnimationDuration());
        videoTrackInfoEntity1.setAnimationType(currentVideoTrackInfoEntity.getAnimationType());
        int width2 = (int) (secondSplitTime * oneSecondsPx);

        VideoTrackInfoEntity videoTrackInfoEntity2 = new VideoTrackInfoEntity(currentVideoTrackInfoEntity.getVideoPath(), secondInsertDuration, width2);
        videoTrackInfoEntity2.setSpeed(currentVideoTrackInfoEntity.getSpeed());
        videoTrackInfoEntity2.setCutStartTime(originSecondCutStartTime);
        videoTrackInfoEntity2.setCutEndTime(originSecondCutEndTime);
        videoTrackInfoEntity2.setOriginCutStartTime(originSecondCutStartTime);
        videoTrackInfoEntity2.setOriginCutEndTime(originSecondCutEndTime);
        videoTrackInfoEntity2.setInsertTime(videoTrackInfoEntity1.getEndTime());//该视频插入的时间线位置
        videoTrackInfoEntity2.setStartPositionPx(videoTrackInfoEntity1.getEndPositionPx(oneSecondsPx));
        videoTrackInfoEntity2.setEndPositionPx(currentVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        videoTrackInfoEntity2.setHaveFilter(currentVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity2.setLeftMargin(transitionIconMargin);
        videoTrackInfoEntity2.setSplit(true);
        videoTrackInfoEntity2.setImage(currentVideoTrackInfoEntity.isImage());
        videoTrackInfoEntity2.setSpeedCutStartTime(0);
        videoTrackInfoEntity2.setSpeedCutEndTime(secondSplitTime);
        videoTrackInfoEntity2.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity2.setSpeedOriginCutEndTime(secondSplitTime);
        videoTrackInfoEntity2.setVideoFrameInfoList(currentVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity2.setAllSecondsFrameList(currentVideoTrackInfoEntity.getAllSecondsFrameList());
        videoTrackInfoEntity2.setAnimationDuration(currentVideoTrackInfoEntity.getAnimationDuration());
        videoTrackInfoEntity2.setAnimationType(currentVideoTrackInfoEntity.getAnimationType());

        Log.d(TAG, "第一段视频从原视频第：" + firstCutStartTime + "毫秒开始裁剪到：" + (firstCutStartTime + firstInsertDuration) + "毫秒结束");
        Log.d(TAG, "第二段视频从原视频第：" + (firstCutStartTime + firstInsertDuration) + "毫秒开始裁剪到：" + (firstCutStartTime + firstInsertDuration + secondInsertDuration) + "毫秒结束");

        Log.d(TAG, "第一段视频分割后的时长：" + firstInsertDuration + "第二段分割后的时长：" + secondInsertDuration);
        Log.d(TAG, "第一段视频分割后的裁剪起始时间：" + originFirstCutStartTime + "结束时间：" + (originFirstCutStartTime + firstInsertDuration));
        Log.d(TAG, "第二段视频分割后的裁剪起始时间：" + (originFirstCutStartTime + firstInsertDuration) + "结束时间：" + secondCutEndTime);
        if (index != videoTrackInfoEntityList.size() - 1) {
            deleteTransitionToList(index, currentVideoTrackInfoEntity.getSpeedCutDuration());
        }
        videoTrackInfoEntityList.remove(index);
        videoTrackInfoEntityList.add(index, videoTrackInfoEntity1);
        videoTrackInfoEntityList.add(index + 1, videoTrackInfoEntity2);

        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(index, videoTrackInfoEntity1.getEndTime(), videoTrackInfoEntity1.getSpeedCutDuration());
        }
        if (videoTrackInfoEntityList.size() > 0 && (index + 1) != videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(index + 1, videoTrackInfoEntity2.getEndTime(), videoTrackInfoEntity2.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL) || videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)) {
            editVideoTrackInfoEntity = videoTrackInfoEntity1;
            isEdit = true;
        }

        if (currentVideoTrackInfoEntity.isImage()) {
            //重新生成图片的画面
            startImageFrame(videoTrackInfoEntity1, videoTrackInfoEntity1.getVideoPath(), videoTrackInfoEntity1.getSpeedCutDuration());
            startImageFrame(videoTrackInfoEntity2, videoTrackInfoEntity1.getVideoPath(), videoTrackInfoEntity2.getSpeedCutDuration());
        }
        // Later clips are re-chained to the second part's end, the view is resized, and slot times
        // are reset from the new clip ends.
        refreshVideoInsertTime(index);
        refreshVideoInfo();
        refreshTransitionInsertTime(index);
        invalidate();
    }

    /**
     * 将时间线中的两段视频合并
     */
    public void mergeVideo(int leftVideoIndex, int rightVideoIndex, boolean haveFilter) {
        // Joins two clips into one using the left clip's path, speed, frames and animation. The
        // source length is the sum of both cut durations; the timeline length is that divided by
        // the left clip's speed; the pixel range spans from the left start to the right end. Both
        // old slots go, one new slot follows the merged clip if another clip does.
        if (leftVideoIndex < 0 || rightVideoIndex < 0 || leftVideoIndex >= videoTrackInfoEntityList.size() || rightVideoIndex >= videoTrackInfoEntityList.size()) {
            return;
        }
        VideoTrackInfoEntity leftVideoTrackInfoEntity = videoTrackInfoEntityList.get(leftVideoIndex);
        VideoTrackInfoEntity rightVideoTrackInfoEntity = videoTrackInfoEntityList.get(rightVideoIndex);
        // Example: 3000 + 2000 ms of source at speed 2 give 2500 ms on the timeline.
        long mergeCutDuration = leftVideoTrackInfoEntity.getCutDuration() + rightVideoTrackInfoEntity.getCutDuration();
        long mergeSpeedDuration = (long) (mergeCutDuration / leftVideoTrackInfoEntity.getSpeed());
        // The width is the sum of the two stored widths, so later clips do not need to move.
        int mergeWidth = leftVideoTrackInfoEntity.getWidth(oneSecondsPx) + rightVideoTrackInfoEntity.getWidth(oneSecondsPx);
        VideoTrackInfoEntity mergeVideoTrackInfoEntity = new VideoTrackInfoEntity(leftVideoTrackInfoEntity.getVideoPath(), mergeCutDuration, mergeWidth);
        mergeVideoTrackInfoEntity.setSpeed(leftVideoTrackInfoEntity.getSpeed());
        mergeVideoTrackInfoEntity.setInsertTime(leftVideoTrackInfoEntity.getInsertTime());
        mergeVideoTrackInfoEntity.setCutStartTime(leftVideoTrackInfoEntity.getCutStartTime());
        mergeVideoTrackInfoEntity.setCutEndTime(rightVideoTrackInfoEntity.getCutEndTime());
        mergeVideoTrackInfoEntity.setOriginCutStartTime(leftVideoTrackInfoEntity.getCutStartTime());
        mergeVideoTrackInfoEntity.setOriginCutEndTime(rightVideoTrackInfoEntity.getCutEndTime());
        mergeVideoTrackInfoEntity.setSpeedCutStartTime(0);
        mergeVideoTrackInfoEntity.setSpeedCutEndTime(mergeSpeedDuration);
        mergeVideoTrackInfoEntity.setSpeedOriginCutStartTime(0);
        mergeVideoTrackInfoEntity.setSpeedOriginCutEndTime(mergeSpeedDuration);
        mergeVideoTrackInfoEntity.setStartPositionPx(leftVideoTrackInfoEntity.getStartPositionPx());
        mergeVideoTrackInfoEntity.setEndPositionPx(rightVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        mergeVideoTrackInfoEntity.setImage(leftVideoTrackInfoEntity.isImage());
        mergeVideoTrackInfoEntity.setHaveFilter(haveFilter);
        mergeVideoTrackInfoEntity.setVideoFrameInfoList(leftVideoTrackInfoEntity.getVideoFrameInfoList());
        mergeVideoTrackInfoEntity.setAllSecondsFrameList(leftVideoTrackInfoEntity.getAllSecondsFrameList());
        mergeVideoTrackInfoEntity.setAnimationDuration(leftVideoTrackInfoEntity.getAnimationDuration());
        mergeVideoTrackInfoEntity.setAnimationType(leftVideoTrackInfoEntity.getAnimationType());
        if (leftVideoIndex > 0) {
            mergeVideoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        // Both calls use leftVideoIndex: the first removes the slot after the left clip, which
        // moves the slot after the right clip down into that index for the second call.
        deleteTransitionToList(leftVideoIndex, leftVideoTrackInfoEntity.getSpeedCutDuration());
        deleteTransitionToList(leftVideoIndex, rightVideoTrackInfoEntity.getSpeedCutDuration());
        // Removed by object so the index shift after the first removal does not matter.
        videoTrackInfoEntityList.remove(leftVideoTrackInfoEntity);
        videoTrackInfoEntityList.remove(rightVideoTrackInfoEntity);
        videoTrackInfoEntityList.add(leftVideoIndex, mergeVideoTrackInfoEntity);

        // A slot only follows the merged clip when it is not last.
        if (leftVideoIndex < videoTrackInfoEntityList.size() - 1) {
            Log.d(TAG, "合并后视频插入结束的时间：" + mergeVideoTrackInfoEntity.getEndTime());
            addTransitionToList(leftVideoIndex, mergeVideoTrackInfoEntity.getEndTime(), mergeVideoTrackInfoEntity.getSpeedCutDuration());
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        // The merged clip becomes the selection.
        editVideoTrackInfoEntity = mergeVideoTrackInfoEntity;
        isEdit = true;

        if (mergeVideoTrackInfoEntity.isImage()) {//重新生成图片的画面
            startImageFrame(mergeVideoTrackInfoEntity, mergeVideoTrackInfoEntity.getVideoPath(), mergeSpeedDuration);
        }
        invalidate();

    }

    /**
     * 将相邻的两段视频合并为一段
     *
     * @param path
     * @param originCutDuration  合并后原长度
     * @param afterCutStartTime  合并后开始时间
     * @param afterCutEndTime    合并后结束时间
     * @param index              第一段视频的下标
     * @param insertToFrameIndex 第二段视频的下标
     * @param isHaveFilter       视频是否添加滤镜
     * @param isImage            是否为图片
     */
    public void mergeSplitInterfaceVideo(String path, long originCutDuration,
                                  long afterCutStartTime, long afterCutEndTime, int index,
                                  int insertToFrameIndex, boolean isHaveFilter, boolean isImage) {
        // Replaces two neighbouring clips with one whose source length is originCutDuration,
        // taking speed and frames from the first. Clips after the second are shifted by the
        // difference between the new timeline length and the two old ones, then both old slots are
        // removed, the merged clip is inserted and a slot added after it if needed.
        if (index < 0 || insertToFrameIndex < 0 || index >= videoTrackInfoEntityList.size() || insertToFrameIndex >= videoTrackInfoEntityList.size()) {
            return;
        }
        VideoTrackInfoEntity originCutEntity = videoTrackInfoEntityList.get(index);
        VideoTrackInfoEntity deleteToFrameInfoEntity = videoTrackInfoEntityList.get(insertToFrameIndex);

        //两段视频的实际总时长
        long twoVideoDurationAll = originCutEntity.getSpeedCutDuration() + deleteToFrameInfoEntity.getSpeedCutDuration();
        // Width of the two old clips, reused as the new clip's width.
        int twoVideoWidthAll = originCutEntity.getWidth(oneSecondsPx) + deleteToFrameInfoEntity.getWidth(oneSecondsPx);
        // Example: 6000 ms of source at speed 1.5 gives 4000 ms on the timeline.
        long originCutSpeedDuration = (long) (originCutDuration / originCutEntity.getSpeed());

        // Example: old clips of 2500 and 2000 ms total 4500; a new length of 4000 is shorter by
        // 500 ms, or 40 px, so later clips move left by that much.
        long durationLengthDifference = Math.abs(originCutSpeedDuration - twoVideoDurationAll);
        int widthLengthDifference = (int) (durationLengthDifference * oneSecondsPx);
        // Shifting starts after insertToFrameIndex, the second of the two clips, so only clips
        // after the pair move.
        if (originCutSpeedDuration >= twoVideoDurationAll) {
            moveRightItem(insertToFrameIndex, widthLengthDifference, durationLengthDifference);
        } else {
            moveLeftItem(insertToFrameIndex, widthLengthDifference, durationLengthDifference);
        }

        VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(path, originCutDuration, twoVideoWidthAll);
        videoTrackInfoEntity.setSpeed(originCutEntity.getSpeed());                  //更新播放速度
        videoTrackInfoEntity.setCutStartTime(afterCutStartTime);
        videoTrackInfoEntity.setCutEndTime(afterCutEndTime);
        videoTrackInfoEntity.setOriginCutStartTime(afterCutStartTime);
        videoTrackInfoEntity.setOriginCutEndTime(afterCutEndTime);
        videoTrackInfoEntity.setSpeedCutStartTime(0);
        videoTrackInfoEntity.setSpeedCutEndTime(originCutSpeedDuration);
        videoTrackInfoEntity.setInsertTime(originCutEntity.getInsertTime());
        videoTrackInfoEntity.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity.setSpeedOriginCutEndTime(originCutSpeedDuration);
        videoTrackInfoEntity.setStartPositionPx(originCutEntity.getStartPositionPx());
        videoTrackInfoEntity.setImage(isImage);
        videoTrackInfoEntity.setHaveFilter(isHaveFilter);
        videoTrackInfoEntity.setVideoFrameInfoList(originCutEntity.getVideoFrameInfoList());
        videoTrackInfoEntity.setAllSecondsFrameList(originCutEntity.getAllSecondsFrameList());

        // Both removals use index: the slot after the first clip goes, then the slot after the
        // second has moved down to that index and goes too.
        deleteTransitionToList(index, originCutEntity.getSpeedCutDuration());
        deleteTransitionToList(index, deleteToFrameInfoEntity.getSpeedCutDuration());

        // Removed by object so the first removal does not change which entry the second finds.
        videoTrackInfoEntityList.remove(originCutEntity);
        videoTrackInfoEntityList.remove(deleteToFrameInfoEntity);
        videoTrackInfoEntityList.add(index, videoTrackInfoEntity);            //插入合并后的视频信息

        // A slot is only added when the merged clip is not last.
        if (index < videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(index, videoTrackInfoEntity.getEndTime(), videoTrackInfoEntity.getSpeedCutDuration());      //增加转场位置
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        editVideoTrackInfoEntity = videoTrackInfoEntity;
        isEdit = true;
        if (videoTrackInfoEntity.isImage()) {
            startImageFrame(videoTrackInfoEntity, videoTrackInfoEntity.getVideoPath(), originCutSpeedDuration);
        }

        refreshVideoInfo();
        invalidate();
    }

    //移动后面Item的位置信息
    public void moveRightItem(int startIndex, int widthLengthDifference, long durationLengthDifference) {
        // Moves every clip after startIndex later by the same width and time; the clip at
        // startIndex itself is not moved.
        for (int i = startIndex + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() + widthLengthDifference);
            videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) + widthLengthDifference);
            videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() + durationLengthDifference);
        }
    }

    /**
     * Moves every clip after startIndex earlier by the same width and time.
     */
    public void moveLeftItem(int startIndex, int widthLengthDifference, long durationLengthDifference) {
        for (int i = startIndex + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() - widthLengthDifference);
            videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) - widthLengthDifference);
            videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() - durationLengthDifference);
        }
    }

    /**
     * 添加封面
     */
    public void addCover(boolean isFirstFrame, String coverPath) {
        // Replaces any existing cover with a new entity, then loads its bitmap in the background:
        // the first video frame when isFirstFrame is set, otherwise an image file.
        coverEntity = new CoverEntity(coverPath, isFirstFrame);
        if (isFirstFrame) {
            //封面设置为视频第一帧
            getFirstFrame();
        } else {
            //封面非视频第一帧
            getImageFrame();
        }
    }

    /**
     * Loads an image file as the cover: reads its size, picks a power-of-two sample size, decodes,
     * converts to a mutable RGB_565 copy, crops to a centred square, scales to a square tile and
     * stores it with the cover slot's rect. Runs on the io scheduler.
     */
    private void getImageFrame() {
        if (coverEntity == null) {
            return;
        }
        Observable.<String>create(e -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the image's dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            SpecUtil.decodeFile(coverEntity.getPath(), options);
            int height = options.outHeight;
            int width = options.outWidth;
            // Scales the height to keep the aspect ratio at the tile width. Example: a 4000 × 3000
            // image with a 162 px tile gives 121 px (121.5 truncated).
            height = videoFrameWidth * height / width;
            width = videoFrameWidth;
            // Example: for 4000 × 3000 targeting 162 × 121, this gives 32, decoding at 125 × 93.
            int inSampleSize = calculateInSampleSize(options, width, height);

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            Bitmap oldbmp = SpecUtil.decodeFile(coverEntity.getPath(), options);
            // RGB_565 halves memory compared with the usual ARGB_8888 decode.
            Bitmap newBmp = oldbmp.copy(Bitmap.Config.RGB_565, true);
            // Crops the middle square; for 125 × 93 that is 93 × 93 starting at x 16.
            Bitmap cropped = cropBitmap(newBmp);
            // The final tile is videoFrameWidth square, 162 × 162 at the default scale.
            Bitmap temp = Bitmap.createScaledBitmap(cropped, videoFrameWidth, videoFrameWidth, true);

            // Copies the cover slot's bounds so drawCover has an integer Rect to draw into.
            Rect rect = new Rect();
            rect.left = (int) coverRect.left;
            rect.right = (int) coverRect.right;
            rect.top = (int) coverRect.top;
            rect.bottom = (int) coverRect.bottom;

            coverEntity.setCoverBitmap(temp);
            coverEntity.setRect(rect);
            // The intermediate bitmaps are recycled once the scaled tile exists; the tile itself
            // is kept in the cover entity.
            oldbmp.recycle();
            newBmp.recycle();
            cropped.recycle();
            // postInvalidate is used because this runs on an io thread, where invalidate may not
            // be called.
            postInvalidate();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    // Failures end the job here with nothing logged; the cover entity stays
                    // without a bitmap, and drawCover skips it while the bitmap is null.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Grabs the first video frame as the cover on the io scheduler: decodes the nearest sync frame
     * to time 0, converts it to a mutable RGB_565 copy, scales it to 130 × 130 and stores it with
     * the cover slot's bounds.
     */
    private void getFirstFrame() {
        if (coverEntity != null) {
            Observable.<String>create(e -> {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    // setDataSource and getFrameAtTime run inside try so the retriever is released
                    // even when either call fails.
                    mmr.setDataSource(coverEntity.getPath());
                    bitmap = mmr.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } finally {
                    // release frees the native resources of MediaMetadataRetriever as soon as the
                    // frame is taken.
                    mmr.release();
                }
                bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                // The 130 × 130 bitmap is stretched into the cover slot when drawn.
                bitmap = Bitmap.createScaledBitmap(bitmap, 130, 130, true);

                Rect rect = new Rect();
                rect.left = (int) coverRect.left;
                rect.right = (int) coverRect.right;
                rect.top = (int) coverRect.top;
                rect.bottom = (int) coverRect.bottom;

                coverEntity.setCoverBitmap(bitmap);
                coverEntity.setRect(rect);
                postInvalidate();
                e.onNext("");
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String value) {

                        }

                        // Errors are swallowed, so a cover with no bitmap is simply not drawn.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 添加片头
     */
    public void addVideoHead(String videoHeadPath, long videoHeadDuration) {
        // Puts a head clip at index 0. An existing head is taken out first together with the slot
        // after it; then every clip is shifted later by the new head's width and duration, the
        // head is inserted at time 0, a slot is added after it, and the list is re-chained and
        // resized.
        if (videoHeadInfoEntity != null) {
            //移除Head后的前视频的宽度
            int startPositionPxOffset = (int) (videoHeadInfoEntity.getCutDuration() * oneSecondsPx);
            for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() - videoHeadDuration);
                videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() - startPositionPxOffset);
                videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) - startPositionPxOffset);
                videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
            }
            deleteTransitionToList(0, videoHeadInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoHeadInfoEntity);

            if (videoTrackInfoEntityList.size() > 0) {
                videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
            }
        }

        //增加片头后的前视频的宽度
        int startPositionPxOffset = (int) (videoHeadDuration * oneSecondsPx);
        // Example: a 3000 ms head at 0.081 px per ms moves every clip 243 px right and 3000 ms
        // later.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() + videoHeadDuration);
            videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() + startPositionPxOffset);
            videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) + startPositionPxOffset);
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }

        // The head is built at time 0 and x = halfScreenWidth, before all other clips.
        int videoHeadWidth = (int) (videoHeadDuration * oneSecondsPx);
        videoHeadInfoEntity = new VideoTrackInfoEntity(videoHeadPath, videoHeadDuration, videoHeadWidth);
        videoHeadInfoEntity.setStartPositionPx(halfScreenWidth);
        videoHeadInfoEntity.setEndPositionPx(halfScreenWidth + videoHeadWidth);

        videoHeadInfoEntity.setCutStartTime(0);
        videoHeadInfoEntity.setOriginCutStartTime(0);
        videoHeadInfoEntity.setOriginCutEndTime(videoHeadDuration);
        videoHeadInfoEntity.setCutEndTime(videoHeadDuration);
        videoHeadInfoEntity.setLeftMargin(0);
        videoHeadInfoEntity.setInsertTime(0);
        videoHeadInfoEntity.setSpeed(1f);
        videoHeadInfoEntity.setSpeedOriginCutEndTime(videoHeadDuration);
        videoHeadInfoEntity.setSpeedOriginCutStartTime(0);
        videoHeadInfoEntity.setSpeedCutEndTime(videoHeadDuration);
        videoHeadInfoEntity.setSpeedCutStartTime(0);
        // The head flag makes checkIsTouchVideo and getTouchVideoPosition ignore it, so it cannot
        // be selected by tap or dragged.
        videoHeadInfoEntity.setHeadVideo(true);
        videoHeadInfoEntity.setImage(false);
        videoHeadInfoEntity.setHaveFilter(false);

        // The current first item, if any, takes the transition margin.
        if (videoTrackInfoEntityList.size() > 0) {
            videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
        }

        // After this the head is index 0, which is why callbacks and getEditVideoPosition subtract
        // one from indexes while a head exists.
        videoTrackInfoEntityList.add(0, videoHeadInfoEntity);
        // The slot after the head is placed at the head's duration; addTransitionToList shifts any
        // existing slots by that same duration.
        if (videoTrackInfoEntityList.size() > 1) {
            addTransitionToList(0, videoHeadDuration, videoHeadDuration);
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        // Re-chains every clip after the head, then recomputes the total width and notifies
        // observers.
        refreshVideoInsertTime(0);
        refreshVideoInfo();
    }

    private long getAllVideoDuration() {
        long allVideoDuration = 0;
        for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
            allVideoDuration += entity.getSpeedCutDuration();
        }
        return allVideoDuration;
    }

    /**
     * 删除片头
     */
    public void deleteVideoHeader() {
        // Removes the head: every clip moves back by the head's width and cut duration, the slot
        // after the head is removed, and the view is resized. Without a head only a redraw
        // happens.
        if (videoHeadInfoEntity != null) {
            //移除Head后的前视频的宽度
            int startPositionPxOffset = (int) (videoHeadInfoEntity.getCutDuration() * oneSecondsPx);
            for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() - videoHeadInfoEntity.getCutDuration());
                videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() - startPositionPxOffset);
                videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) - startPositionPxOffset);
                videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
            }
            // Removing slot 0 shifts later slots earlier by the head duration, keeping them
            // aligned with the moved clips.
            deleteTransitionToList(0, videoHeadInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoHeadInfoEntity);

            if (videoTrackInfoEntityList.size() > 0) {
                videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
            }

            // Cleared so haveHeaderVideo and index adjustments stop counting the head.
            videoHeadInfoEntity = null;

            refreshVideoInfo();
        }
        invalidate();
    }

    /**
     * 添加片尾
     */
    public void addVideoFooter(String videoFooterPath, long videoFooterDuration) {
        //如果已存在，则删除
        if (videoFooterInfoEntity != null) {
            // Only one footer exists at a time: an existing one is removed first, together with
            // the last slot.
            deleteVideoFooter();
        }

        int videoFooterWidth = (int) (videoFooterDuration * oneSecondsPx);
        // The footer starts where the track currently ends. Example: videoDuration 6500 gives x
        // 540 + 526 = 1066.
        int videoFooterStartPx = (int) (halfScreenWidth + videoDuration * oneSecondsPx);
        videoFooterInfoEntity = new VideoTrackInfoEntity(videoFooterPath, videoFooterDuration, videoFooterWidth);
        videoFooterInfoEntity.setStartPositionPx(videoFooterStartPx);
        videoFooterInfoEntity.setEndPositionPx(videoFooterStartPx + videoFooterWidth);

        videoFooterInfoEntity.setCutStartTime(0);
        videoFooterInfoEntity.setOriginCutStartTime(0);
        videoFooterInfoEntity.setOriginCutEndTime(videoFooterDuration);
        videoFooterInfoEntity.setCutEndTime(videoFooterDuration);
        videoFooterInfoEntity.setLeftMargin(0);
        // Its insert time is the current total duration, so it plays after every other clip.
        videoFooterInfoEntity.setInsertTime(videoDuration);
        videoFooterInfoEntity.setSpeed(1f);
        videoFooterInfoEntity.setSpeedOriginCutEndTime(videoFooterDuration);
        videoFooterInfoEntity.setSpeedOriginCutStartTime(0);
        videoFooterInfoEntity.setSpeedCutEndTime(videoFooterDuration);
        videoFooterInfoEntity.setSpeedCutStartTime(0);
        videoFooterInfoEntity.setFootVideo(true);
        videoFooterInfoEntity.setImage(false);
        videoFooterInfoEntity.setHaveFilter(false);

        // This replaces the 0 margin set above, leaving room for the transition icon before the
        // footer.
        videoFooterInfoEntity.setLeftMargin(transitionIconMargin);

        // The slot before the footer is appended at the end of the track time; it is only added
        // when other clips exist.
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(videoTrackInfoEntityList.size() - 1, videoDuration, videoFooterDuration);
        }

        // Appended after the slot is added, so the slot index matches the clip that precedes it.
        videoTrackInfoEntityList.add(videoFooterInfoEntity);
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        refreshVideoInfo();
    }

    /**
     * Removes the footer and the last slot, then resizes the view; the footer is always last in
     * the list when present, so the last slot is the one before it.
     */
    public void deleteVideoFooter() {
        if (videoFooterInfoEntity != null) {
            deleteTransitionToList(videoTransitionInfos.size() - 1, videoFooterInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoFooterInfoEntity);
            videoFooterInfoEntity = null;
            refreshVideoInfo();
        }
        invalidate();
    }

    /**
     * Ends editing without touching the clip list and tells the listener that no clip is selected.
     */
    public void closeEditStatus() {
        this.isEdit = false;
        this.editVideoTrackInfoEntity = null;
        if (videoTrackListener != null) {
            videoTrackListener.haveVideoEdit(false);
        }
        invalidate();
    }

    /**
     * 绘制滤镜
     */
    private void drawFilter(Canvas canvas) {
        // Draws a filter icon near the bottom left of each filtered clip. index counts clips so
        // only the first clip skips its left margin.
        int index = 0;
        for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
            if (entity.isHaveFilter()) {
                filterRect = new Rect();
                // Clips after the first are offset by their left margin so the icon clears the
                // transition gap.
                if (index > 0) {
                    filterRect.left = entity.getStartPositionPx() + defaultMargin + entity.getLeftMargin();
                } else {
                    filterRect.left = entity.getStartPositionPx() + defaultMargin;
                }
                filterRect.right = filterRect.left + filterIconWidth;
                // The icon is a square of filterIconWidth whose bottom sits defaultMargin above
                // the strip's bottom.
                filterRect.bottom = defaultHeight - defaultMargin;
                filterRect.top = filterRect.bottom - filterIconWidth;
                canvas.drawBitmap(filterIconBitmap, null, filterRect, mPaint);
            }
            index++;
        }
    }

    /**
     * Chooses how to paint thumbnails. At rest, images use their single frame, videos without
     * frames use the preview, and others use the two-second list at the default zoom or the
     * per-second list at any other zoom. During a zoom gesture, one placeholder bitmap is tiled
     * over the whole strip. Exceptions are caught and logged so one bad frame cannot break the
     * draw.
     */
    private void drawVideoFrame(Canvas canvas) {
        try {
            if (!isScaleRunning) {
                // At the default zoom, drawNoScaleOnlyVideoFrame works with the two-second display
                // list; other zoom levels use drawScaleOnlyVideoFrame and the per-second list.
                if (ScaleUtils.scaleValue == ScaleUtils.DEFAULT_SCALE) {
                    for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
                        if (entity.isImage()) {
                            drawImageFrame(canvas, entity);
                        } else {
                            // A clip whose frames have not arrived yet is filled with its preview
                            // image; if that has not arrived either, nothing is drawn for it.
                            if (entity.getVideoFrameInfoList().isEmpty()) {
                                drawPreviewFrame(canvas, entity, true);
                            } else {
                                drawNoScaleOnlyVideoFrame(canvas, entity, true);
                            }
                        }
                    }
                } else {
                    for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
                        if (entity.isImage()) {
                            drawImageFrame(canvas, entity);
                        } else {
                            if (entity.getVideoFrameInfoList().isEmpty()) {
                                drawPreviewFrame(canvas, entity, true);
                            } else {
                                drawScaleOnlyVideoFrame(canvas, entity, true);
                            }
                        }
                    }
                }
            } else {
                // Tile count over the whole strip, plus one for the remainder. Example: edit width
                // 526 and tile width 162 give 3, so 4 tiles start at offsets 0, 162, 324 and 486;
                // the last is cut at 526, leaving 40 px.
                int itemViewWidth = maxVideoEditWidth / videoFrameWidth;
                for (int i = 0; i < itemViewWidth + 1; i++) {
                    frameRect = new Rect();
                    frameRect.left = halfScreenWidth + i * videoFrameWidth;
                    // Tiles that would start past the strip end are skipped.
                    if (frameRect.left < halfScreenWidth + maxVideoEditWidth) {
                        frameRect.top = 0;
                        frameRect.bottom = defaultHeight;
                        frameRect.right = frameRect.left + videoFrameWidth;
                        if (frameRect.right >= halfScreenWidth + maxVideoEditWidth) {
                            frameRect.right = halfScreenWidth + maxVideoEditWidth;
                        }
                        // A recycled or missing placeholder leaves the strip empty instead of
                        // throwing.
                        if (scaleTempBitmap != null && !scaleTempBitmap.isRecycled()) {
                            canvas.drawBitmap(scaleTempBitmap, null, frameRect, mPaint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Draw errors are logged and the rest of the frame for this pass is skipped.
            Log.e(TAG, "绘制帧图片异常：" + e.toString());
        }
    }

    /**
     * Repeats an image clip's first frame across its width; the tile count is width / tile width
     * plus one, and the last tile is cut at the clip end.
     */
    private void drawImageFrame(Canvas canvas, VideoTrackInfoEntity entity) {
        // Example: a 405 px image with 162 px tiles gives 2 + 1 = 3 tiles.
        int itemViewWidth = entity.getWidth(oneSecondsPx) / videoFrameWidth;
        for (int i = 0; i < itemViewWidth + 1; i++) {
            frameRect = new Rect();
            // No frame yet means nothing to draw for this clip.
            if (entity.getVideoFrameInfoList().size() == 0) {
                return;
            }
            VideoTrackInfoEntity.VideoFrameInfo info = entity.getVideoFrameInfoList().get(0);
            // Only the first tile of a clip with a left margin is moved right, and only when
            // transitions are drawn, leaving the gap for the icon.
            if (entity.getLeftMargin() > 0 && i == 0 && isNeedDrawTransition) {
                frameRect.left = entity.getStartPositionPx() + i * videoFrameWidth + entity.getLeftMargin();
            } else {
                frameRect.left = entity.getStartPositionPx() + i * videoFrameWidth;
            }

            if (frameRect.left < entity.getEndPositionPx(oneSecondsPx)) {
                frameRect.top = info.getRect().top;
                frameRect.bottom = info.getRect().bottom;
                // The right edge is computed without the margin, so the first tile narrows rather
                // than overflowing into the next tile.
                frameRect.right = entity.getStartPositionPx() + i * videoFrameWidth + videoFrameWidth;
                if (frameRect.right >= entity.getEndPositionPx(oneSecondsPx)) {
                    frameRect.right = entity.getEndPositionPx(oneSecondsPx);
                }
                if (info.getBitmap() != null && !info.getBitmap().isRecycled()) {
                    canvas.drawBitmap(info.getBitmap(), null, frameRect, mPaint);
                }
            }
        }
    }

    /**
     * Same tiling as drawImageFrame for the whole-track view, without the margin offset and
     * without checking the bitmap state before drawing.
     */
    private void drawFullImageFrame(Canvas canvas, VideoTrackInfoEntity entity) {
        int itemViewWidth = entity.getWidth(oneSecondsPx) / videoFrameWidth;
        for (int i = 0; i < itemViewWidth + 1; i++) {
            frameRect = new Rect();
            if (entity.getVideoFrameInfoList().size() == 0) {
                return;
            }
            VideoTrackInfoEntity.VideoFrameInfo info = entity.getVideoFrameInfoList().get(0);
            frameRect.left = entity.getStartPositionPx() + i * videoFrameWidth;

            if (frameRect.left < entity.getEndPositionPx(oneSecondsPx)) {
                frameRect.top = info.getRect().top;
                frameRect.bottom = info.getRect().bottom;
                frameRect.right = entity.getStartPositionPx() + i * videoFrameWidth + videoFrameWidth;
                if (frameRect.right >= entity.getEndPositionPx(oneSecondsPx)) {
                    frameRect.right = entity.getEndPositionPx(oneSecondsPx);
                }
                canvas.drawBitmap(info.getBitmap(), null, frameRect, mPaint);
            }
        }
    }

    /**
     * 使用预览帧铺满片段的宽度
     *
     * @param canvas
     */
    private void drawPreviewFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isEdit) {
        // Fills a clip with its single preview frame while real frames are still loading; returns
        // at once when no preview exists yet.
        if (videoTrackInfoEntity.getPreviewFrameInfo() == null) {
            return;
        }
        // Rounds up: (width + tile − 1) / tile. Example: 202 px with 162 px tiles gives (202 +
        // 161) / 162 = 2 tiles.
        int videoWidth = (videoTrackInfoEntity.getWidth(oneSecondsPx) + videoFrameWidth - 1) / videoFrameWidth;
        VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getPreviewFrameInfo();
        for (int i = 0; i < videoWidth; i++) {
            frameRect = new Rect();
            int index = videoFrameWidth * i;
            // isEdit here only means whether the first tile takes the left margin;
            // drawFullVideoFrame passes false.
            if (videoTrackInfoEntity.getLeftMargin() > 0 && i == 0 && isNeedDrawTransition && isEdit) {
                frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
            } else {
                frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
            }
            // Tiles starting at or past the clip end are skipped rather than drawn at zero width.
            if (frameRect.left >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                continue;
            }
            frameRect.top = videoFrameInfo.getRect().top;
            frameRect.bottom = videoFrameInfo.getRect().bottom;
            frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();

            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            }
            if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
            }
        }
    }

    /**
     * 按变速、裁剪的情况绘制视频的帧图片
     *
     * @param canvas
     * @param videoTrackInfoEntity
     * @param isEdit               第一张帧图片是否需要加上左侧间距
     */
    private void drawNoScaleOnlyVideoFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isEdit) {
        //这里需要判断两种情况 一种开始裁剪的时间大于0的情况下  一种小于0的情况
        if (videoTrackInfoEntity.getSpeedCutStartTime() > 0) {//说明前面被裁剪了
            // Start-trimmed clips with a changed speed: the frames covering the cut range are
            // picked from the two-second list, and each is repeated enough times to fill the
            // timeline width. A frame stops repeating once its tiles reach its share of the width.
            if (videoTrackInfoEntity.getSpeed() != 1) { //变速过
                // Converts the source cut start to a two-second frame index: seconds, then halved,
                // rounding odd values down. Example: 5300 ms gives 5, which is odd, so index 2.
                int position = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
                int seconds = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
                LogUtils.d("当前的开始时间：" + videoTrackInfoEntity.getCutStartTime() + "计算的position：" + position + "帧图片结束的位置：" + seconds);
                // Halving after the odd check is the same as integer division by 2, since display
                // frames are every other extracted frame.
                if (position % 2 != 0) {
                    position = (position - 1) / 2;
                } else {
                    position = position / 2;
                }
                if (seconds % 2 != 0) {
                    seconds = (seconds - 1) / 2;
                } else {
                    seconds = seconds / 2;
                }
                // The end index is capped at the number of frames that have loaded, so a partly
                // loaded list draws only what it has.
                if (seconds > videoTrackInfoEntity.getVideoFrameInfoList().size()) {
                    seconds = videoTrackInfoEntity.getVideoFrameInfoList().size();
                }
                // Number of frames to show; forced to at least 1 to avoid dividing by zero below.
                int tempSeconds = seconds - position;
                tempSeconds = tempSeconds == 0 ? 1 : tempSeconds;
                // Repeats per frame = ceil(timeline seconds) / frames to show, at least 1.
                // Example: 3950 ms over 3 frames gives 4 / 3 = 1.
                countWithSeconds = (int) Math.ceil(videoTrackInfoEntity.getSpeedCutDuration() / 1000.0) / tempSeconds;
                LogUtils.d("可显示的帧图片张数：" + tempSeconds + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + position + "视频裁剪时间：" + videoTrackInfoEntity.getCutStartTime());
                countWithSeconds = countWithSeconds == 0 ? 1 : countWithSeconds;
                int countIndex = 0;
                int index1 = 0;
                for (int i = position; i < seconds; i++) {
                    //计算当前帧图片可绘制的右边界
                    int startX = (videoTrackInfoEntity.getWidth(oneSecondsPx) / tempSeconds) * index1 + (videoTrackInfoEntity.getWidth(oneSecondsPx) / tempSeconds) + videoTrackInfoEntity.getStartPositionPx();
                    //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                    frameRect = new Rect();
                    // startX, computed above, is the right edge of this frame's equal share of the
                    // clip width; tiles starting at or after it are skipped.
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int index = videoFrameWidth * countIndex;
                        // Only the very first tile of the clip takes the left margin, because
                        // countIndex counts tiles across every frame.
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                        }
                        // The skip bypasses countIndex++, so a frame that has filled its share
                        // leaves the next frame to start at the same tile position.
                        if (frameRect.left >= startX) {
                            continue;
                        }
                        // Tiles past the clip end are not drawn; the last visible tile is cut at
                        // the end pixel.
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrameInfo.getRect().top;
                            frameRect.bottom = videoFrameInfo.getRect().bottom;
                            frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        countIndex++;
                    }
                    index1++;
                }
            } else { //无变速 但是有裁剪操作的情况
                //裁剪掉的宽度
                int cutTime = (int) (videoTrackInfoEntity.getSpeedCutStartTime() * oneSecondsPx);
                // Without a speed change, the cut start is turned into a pixel offset and the
                // frames are shifted left by it. Example: speed-cut start 3000 ms is 243 px, so
                // drawing begins at frame 243 / 162 = 1.
                int beginIndex = cutTime / videoFrameWidth;
                for (int i = beginIndex; i < videoTrackInfoEntity.getVideoFrameInfoList().size(); i++) {
                    frameRect = new Rect();
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    // The first visible frame may also take the left margin; the others are placed
                    // by their stored rect minus the cut offset.
                    if (i == beginIndex && isEdit) {
                        // Each frame's stored rect starts at its index × tile width, so
                        // subtracting the skipped tiles puts the first visible frame at the clip
                        // start.
                        frameRect.left = videoFrameInfo.getRect().left - videoFrameWidth * beginIndex
                                + videoTrackInfoEntity.getStartPositionPx()
                                + videoTrackInfoEntity.getLeftMargin();
                        //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                        if (frameRect.left >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            continue;
                        }
                        frameRect.top = videoFrameInfo.getRect().top;
                        frameRect.bottom = videoFrameInfo.getRect().bottom;
                        frameRect.right = videoFrameInfo.getRect().right - cutTime + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                        }
                        if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                            canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                        }
                    } else {
                        // Later frames are moved left by the cut offset in pixels, so their
                        // positions match the timeline after the trim.
                        frameRect.left = videoFrameInfo.getRect().left - cutTime + videoTrackInfoEntity.getStartPositionPx();
                        //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                        if (frameRect.left >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            continue;
                        }
                        frameRect.top = videoFrameInfo.getRect().top;
                        frameRect.bottom = videoFrameInfo.getRect().bottom;
                        frameRect.right = videoFrameInfo.getRect().right - cutTime + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                        }
                        if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                            canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                        }
                    }
                }
            }
        } else { //当前没有被裁剪过
            // No start trim but a changed speed: the same repeat-to-fill logic as above, except
            // the start index is rounded up from the cut start.
            if (videoTrackInfoEntity.getSpeed() != 1.0) { //变速过
                // Example: cut start 1200 ms rounds up to 2 and halves to index 1.
                int position = (int) Math.ceil(videoTrackInfoEntity.getCutStartTime() / 1000.0);
                int seconds = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
                LogUtils.d("当前的开始时间：" + videoTrackInfoEntity.getCutStartTime() + "计算的position：" + position + "帧图片结束的位置：" + seconds);
                if (position % 2 != 0) {
                    position = (position - 1) / 2;
                } else {
                    position = position / 2;
                }
                if (seconds % 2 != 0) {
                    seconds = (seconds - 1) / 2;
                } else {
                    seconds = seconds / 2;
                }
                if (seconds > videoTrackInfoEntity.getVideoFrameInfoList().size()) {
                    seconds = videoTrackInfoEntity.getVideoFrameInfoList().size();
                }
                int tempSeconds = seconds - position;
                tempSeconds = tempSeconds == 0 ? 1 : tempSeconds;
                countWithSeconds = (int) Math.ceil(videoTrackInfoEntity.getSpeedCutDuration() / 1000.0) / tempSeconds;
                LogUtils.d("可显示的帧图片张数：" + tempSeconds + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + position + "帧图片结束位置：" + seconds);
                countWithSeconds = countWithSeconds == 0 ? 1 : countWithSeconds;
                int countIndex = 0;
                int index1 = 0;
                for (int i = position; i < seconds; i++) {
                    //计算当前帧图片可绘制的右边界
                    int startX = (videoTrackInfoEntity.getWidth(oneSecondsPx) / tempSeconds) * index1 + (videoTrackInfoEntity.getWidth(oneSecondsPx) / tempSeconds) + videoTrackInfoEntity.getStartPositionPx();
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int index = videoFrameWidth * countIndex;
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                        }
                        //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                        if (frameRect.left >= startX) {
                            continue;
                        }
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrameInfo.getRect().top;
                            frameRect.bottom = videoFrameInfo.getRect().bottom;
                            frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        countIndex++;
                    }
                    index1++;
                }
            } else { //当前没有变速 也没有裁剪 那么就直接进行绘制就可以了
                // Neither trimmed nor sped up: frames are drawn in order from the cut start's
                // two-second index, one tile each, until the clip end.
                int index1 = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
                if (index1 % 2 != 0) {
                    index1 = (index1 - 1) / 2;
                } else {
                    index1 = index1 / 2;
                }
                // ceil(1 / speed) is 1 when the speed is 1, so each frame fills one tile.
                countWithSeconds = (int) Math.ceil(1f / videoTrackInfoEntity.getSpeed());
                countWithSeconds = countWithSeconds == 0 ? 1 : countWithSeconds;
                int countIndex = 0;
                // Tiles beyond the clip end are skipped inside the loop, so the loop runs over all
                // loaded frames.
                for (int i = index1; i < videoTrackInfoEntity.getVideoFrameInfoList().size(); i++) {
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int index = videoFrameWidth * countIndex;
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                        }
                        //超出片段结束位置的不进行绘制
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrameInfo.getRect().top;
                            frameRect.bottom = videoFrameInfo.getRect().bottom;
                            frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        countIndex++;
                    }
                }
            }
        }
    }

    /**
     * 使用每秒一张的帧图片列表绘制变速、裁剪后的帧
     *
     * @param canvas
     * @param videoTrackInfoEntity
     * @param isEdit               第一张帧图片是否需要加上左侧间距
     */
    private void drawScaleOnlyVideoFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isEdit) {
        // Uses the per-second list, in which the code treats entry i as source second i. Each
        // frame repeats until the timeline point where that second ends after speed and trimming,
        // so tile content follows the source time even when zoomed.
        if (videoTrackInfoEntity.getSpeedCutStartTime() > 0) { //前面被裁剪过
            // Pixels trimmed off the front, used to pull each frame's end boundary left.
            int cutTime = (int) (videoTrackInfoEntity.getSpeedCutStartTime() * oneSecondsPx);//裁剪掉的宽度
            // First source second shown: cut start in whole seconds. Example: 2500 ms gives second
            // 2.
            int position = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
            int seconds = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
            if (seconds > videoTrackInfoEntity.getAllSecondsFrameList().size()) {
                seconds = videoTrackInfoEntity.getAllSecondsFrameList().size();
            }
            int tempSeconds = seconds - position;
            tempSeconds = tempSeconds == 0 ? 1 : tempSeconds;
            // Tiles needed to fill the clip, rounded up; for 405 px with 162 px tiles, 3.
            int videoWidth = (videoTrackInfoEntity.getWidth(oneSecondsPx) + videoFrameWidth - 1) / videoFrameWidth;

            // Upper bound on repeats for one frame; the startX check below usually stops a frame
            // sooner.
            countWithSeconds = (int) (Math.ceil((double) videoWidth / tempSeconds));
            LogUtils.d("可显示的帧图片张数-----》：" + tempSeconds + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + position + "帧图片结束位置：" + seconds);
            int countIndex = 0;
            LogUtils.d("变速又裁剪后的帧图片开始位置：" + position);
            for (int i = position; i < seconds; i++) {
                //当前这一秒的帧图片变速后的结束位置
                int startX = (int) (videoTrackInfoEntity.getStartPositionPx() + (i + 1) / videoTrackInfoEntity.getSpeed() * 1000 * oneSecondsPx) - cutTime;
                //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                frameRect = new Rect();
                // startX above is where source second i ends on screen: start + (i + 1) / speed ×
                // 1000 × px − trimmed px. Example: i = 2, speed 2, start 540, trimmed 40 px gives
                // 540 + 121 − 40 = 621.
                VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getAllSecondsFrameList().get(i);
                for (int j = 0; j < countWithSeconds; j++) {
                    frameRect = new Rect();
                    int index = videoFrameWidth * countIndex;
                    if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                    } else {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                    }
                    // As in drawNoScaleOnlyVideoFrame, skipping does not advance countIndex, so
                    // the next second continues from the same tile.
                    if (frameRect.left >= startX) {
                        continue;
                    }
                    if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                        frameRect.top = videoFrameInfo.getRect().top;
                        frameRect.bottom = videoFrameInfo.getRect().bottom;
                        frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                        }
                        if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                            canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                        }
                    }
                    countIndex++;
                }
            }
        } else {
            // Untrimmed start: the same per-second layout without subtracting a trimmed offset.
            int position = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
            int seconds = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
            if (seconds > videoTrackInfoEntity.getAllSecondsFrameList().size()) {
                seconds = videoTrackInfoEntity.getAllSecondsFrameList().size();
            }
            int tempSeconds = seconds - position;
            tempSeconds = tempSeconds == 0 ? 1 : tempSeconds;
            int videoWidth = (videoTrackInfoEntity.getWidth(oneSecondsPx) + videoFrameWidth - 1) / videoFrameWidth;
            countWithSeconds = (int) (Math.ceil((double) videoWidth / tempSeconds));
            int countIndex = 0;
            for (int i = position; i < seconds; i++) {
                // Example: second 0 at speed 1 ends 81 px after the clip start.
                int startX = (int) (videoTrackInfoEntity.getStartPositionPx() + (i + 1) / videoTrackInfoEntity.getSpeed() * 1000 * oneSecondsPx);
                VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getAllSecondsFrameList().get(i);
                for (int j = 0; j < countWithSeconds; j++) {
                    frameRect = new Rect();
                    int index = videoFrameWidth * countIndex;
                    if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                    } else {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                    }
                    if (frameRect.left >= startX) {
                        continue;
                    }
                    if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                        frameRect.top = videoFrameInfo.getRect().top;
                        frameRect.bottom = videoFrameInfo.getRect().bottom;
                        frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                        }
                        if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                            canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                        }
                    }
                    countIndex++;
                }
            }
        }
    }

    /**
     * 绘制所有轨道片段的帧图片
     *
     * @param canvas
     */
    private void drawFullVideoFrame(Canvas canvas) {
        // Whole-track view used when full drawing is off: same frame choice per clip as
        // drawVideoFrame at the default zoom, but no first-tile margins.
        try {
            for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
                if (videoTrackInfoEntity.isImage()) {
                    drawFullImageFrame(canvas, videoTrackInfoEntity);
                } else {
                    //帧图片列表为空时使用预览帧
                    if (videoTrackInfoEntity.getVideoFrameInfoList().isEmpty()) {
                        drawPreviewFrame(canvas, videoTrackInfoEntity, false);
                    } else {
                        drawNoScaleOnlyVideoFrame(canvas, videoTrackInfoEntity, false);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "绘制帧图片异常：" + e.toString());
        }
    }

    /**
     * Draws the loaded cover into the slot; while the bitmap is still loading, nothing is drawn.
     */
    private void drawCover(Canvas canvas) {
        if (coverEntity != null && coverEntity.getCoverBitmap() != null) {
            canvas.drawBitmap(coverEntity.getCoverBitmap(), null, coverEntity.getRect(), mPaint);
        }
    }

    /**
     * Removes every clip and slot but keeps the head, which is put back at index 0. The removed
     * clips are kept in oldInfoEntityList, and the view is resized and observers notified.
     */
    public void deleteAll() {
        isEdit = false;
        oldInfoEntityList.clear();
        oldInfoEntityList.addAll(videoTrackInfoEntityList);
        editVideoTrackInfoEntity = null;
        videoFooterInfoEntity = null;
        videoTrackInfoEntityList.clear();
        videoTransitionInfos.clear();
        // The head keeps its stored positions, so it still starts at time 0.
        if (videoHeadInfoEntity != null) {
            videoTrackInfoEntityList.add(0, videoHeadInfoEntity);
        }
        refreshVideoInfo();
    }

    /**
     * Draws a button on every slot: a white rounded box with the chosen transition image, the
     * default transition icon, or the add icon. Each slot's rect is updated and marked drawn here,
     * which is what makes it hit-testable in checkIsTouchTransition. Nothing is drawn during a
     * zoom or with fewer than two clips.
     */
    private void drawTransitionIcon(Canvas canvas) {
        if (isNeedDrawTransition && !isScaleRunning) {
            // Shifts the icon left so it straddles the boundary. Example: a 60 px icon with a 12
            // px margin is moved 24 px left of the boundary x.
            int transitionIntervalTime = (transitionIconWidth - transitionIconMargin) / 2;
            // With a clip selected, the slots on both sides of it are hidden so they do not cover
            // the trim handles.
            if (editVideoTrackInfoEntity != null) {
                //找到当前编辑视频的下标, 其两侧的转场按钮不绘制
                int editMidIndex = 0;
                for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
                    if (videoTrackInfoEntity.equals(editVideoTrackInfoEntity)) {
                        editMidIndex = videoTrackInfoEntityList.indexOf(videoTrackInfoEntity);
                        break;
                    }
                }
                // Slot i follows clip i, so the slots next to the selected clip are i = index and
                // i = index − 1.
                int editLeftIndex = editMidIndex - 1;
                for (int i = 0; i < videoTransitionInfos.size(); i++) {
                    VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
                    //跳过编辑视频两侧的转场按钮
                    if (editMidIndex == i || editLeftIndex == i) {
                        continue;
                    }
                    // The boundary x is recomputed from the slot's insert time at the current
                    // scale on every draw, so icons follow zoom without extra bookkeeping.
                    videoTransitionInfo.getRect().left = (int) (halfScreenWidth + videoTransitionInfo.getInsertTime() * oneSecondsPx) - transitionIntervalTime;
                    videoTransitionInfo.getRect().right = videoTransitionInfo.getRect().left + transitionIconWidth;
                    // Centred vertically in the strip height.
                    videoTransitionInfo.getRect().top = (defaultHeight - transitionIconWidth) / 2;
                    videoTransitionInfo.getRect().bottom = videoTransitionInfo.getRect().top + transitionIconHeight;
                    // Slots skipped above keep their earlier rect and isDraw value, so hit-testing
                    // can still match their last drawn position.
                    videoTransitionInfo.setDraw(true);
                    if (videoTransitionInfo.isAddTransition()) {
                        if (!TextUtils.isEmpty(videoTransitionInfo.getTransitionId()) && videoTransitionInfo.getTransitionBitmap() != null) {
                            //Background
                            mPaint.setColor(Color.WHITE);
                            // White background drawn first so the inset transition image sits on a
                            // light box.
                            canvas.drawRoundRect(videoTransitionInfo.getRect(), roundRadius, roundRadius, mPaint);
                            //draw foreground image
                            videoTransitionInfo.getMinIconRectF().top = videoTransitionInfo.getRect().top + coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().bottom = videoTransitionInfo.getRect().bottom - coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().left = videoTransitionInfo.getRect().left + coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().right = videoTransitionInfo.getRect().right - coverRightMargin;
                            canvas.drawBitmap(videoTransitionInfo.getTransitionBitmap(), null, videoTransitionInfo.getMinIconRectF(), mPaint);
                        } else {
                            //没有转场图片时绘制默认图标
                            canvas.drawBitmap(transitionBitmap, null, videoTransitionInfo.getRect(), mPaint);
                        }
                    } else {
                        // Slots without a transition show the add icon.
                        canvas.drawBitmap(addTransitionIcon, null, videoTransitionInfo.getRect(), mPaint);
                    }

                }
            } else {
                //视频合集列表显示的效果
                for (VideoTransitionInfo videoTransitionInfo : videoTransitionInfos) {
                    // Same layout as above for every slot, since no clip is selected.
                    videoTransitionInfo.getRect().left = (int) (halfScreenWidth + videoTransitionInfo.getInsertTime() * oneSecondsPx) - transitionIntervalTime;
                    videoTransitionInfo.getRect().right = videoTransitionInfo.getRect().left + transitionIconWidth;
                    videoTransitionInfo.getRect().top = (defaultHeight - transitionIconWidth) / 2;
                    videoTransitionInfo.getRect().bottom = videoTransitionInfo.getRect().top + transitionIconHeight;
                    videoTransitionInfo.setDraw(true);
                    if (videoTransitionInfo.isAddTransition()) {
                        if (!TextUtils.isEmpty(videoTransitionInfo.getTransitionId()) && videoTransitionInfo.getTransitionBitmap() != null) {
                            //Background
                            mPaint.setColor(Color.WHITE);
                            canvas.drawRoundRect(videoTransitionInfo.getRect(), roundRadius, roundRadius, mPaint);
                            //draw foreground image
                            videoTransitionInfo.getMinIconRectF().top = videoTransitionInfo.getRect().top + coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().bottom = videoTransitionInfo.getRect().bottom - coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().left = videoTransitionInfo.getRect().left + coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().right = videoTransitionInfo.getRect().right - coverRightMargin;
                            canvas.drawBitmap(videoTransitionInfo.getTransitionBitmap(), null, videoTransitionInfo.getMinIconRectF(), mPaint);
                        } else {
                            //没有转场图片时绘制默认图标
                            canvas.drawBitmap(transitionBitmap, null, videoTransitionInfo.getRect(), mPaint);
                        }
                    } else {
                        canvas.drawBitmap(addTransitionIcon, null, videoTransitionInfo.getRect(), mPaint);
                    }

                }
            }
        }

    }

    /**
     *  绘制封面添加按钮
     * @param canvas
     */
    private void drawCoverImg(Canvas canvas) {
        // Draws the cover button: a rounded box in the background colour with an add icon and a
        // text label, both left-aligned inside coverRect.
        mPaint.setColor(bgColor);
        canvas.drawRoundRect(coverRect, 10, 10, mPaint);
        int startX = (int) (coverRect.left + DensityUtil.dip2px(getContext(), 9.0f));
        int textSpace = 10;
        //绘制中间的加号
        Rect coverDrawRect = new Rect();
        coverDrawRect.left = startX;
        coverDrawRect.right = coverDrawRect.left + coverIconWidth;
        coverDrawRect.top = DensityUtil.dip2px(getContext(), 22.0f);
        coverDrawRect.bottom = coverDrawRect.top + coverIconWidth;
        canvas.drawBitmap(addCoverIcon, null, coverDrawRect, mPaint);
        mPaint.setColor(textColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Offset from the text's vertical centre to its baseline, derived from the font metrics;
        // adding it to half the box height centres the label vertically.
        float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float fontBaseY = coverHeight / 2f + fontTopYFinal;
        canvas.drawText("封面", coverDrawRect.right + textSpace, fontBaseY, mPaint);
    }

    /**
     * 绘制当前编辑视频的边框和时长
     * @param canvas
     */
    private void drawBolderBg(Canvas canvas) {
        // Draws the selection frame: top and bottom lines from the left handle to the right
        // handle, the two handle bitmaps, and a badge with the clip's getShowDuration in seconds.
        // The left handle sits outside the clip's start (after its margin) and the right handle
        // outside its end.
        if (editVideoTrackInfoEntity != null) {
            mPaint.setStrokeWidth(paintStokeSize);
            mPaint.setColor(Color.WHITE);
            //绘制左侧边框，裁剪的位置过去一个图片的距离 因为图片是绘制的icon
            leftSidleRectF.left = editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getLeftMargin() - sidleRectWidth;
            // The left handle's right edge is the clip's visible start, after the transition
            // margin, so the handle does not cover the clip's first tile.
            leftSidleRectF.right = editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getLeftMargin();
            leftSidleRectF.top = 0;
            leftSidleRectF.bottom = getHeight();
            //根据EndPosition视频结束的位置去绘制，而不是根据开始位置的自己累加
            rightSidleRectF.left = editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            // The right handle starts at the clip's end pixel and extends outward by the handle
            // width.
            rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
            rightSidleRectF.top = 0;
            rightSidleRectF.bottom = getHeight();
            //绘制上下横线
            canvas.drawLine(leftSidleRectF.left, 0, rightSidleRectF.right, 0, mPaint);
            // Both lines span handle to handle, so the frame encloses the handles too.
            canvas.drawLine(leftSidleRectF.left, getHeight(), rightSidleRectF.right, getHeight(), mPaint);
            //绘制左侧裁切侧边
            canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
            //绘制右侧裁剪侧边
            canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);
            //绘制视频时长背景
            timeBgRectF.top = rightSidleRectF.top + defaultMargin;
            // The badge sits defaultMargin below the top of the strip.
            timeBgRectF.bottom = timeBgRectF.top + timeBgHeight;
            mPaint.setColor(timeBgColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Text size for the badge; the background colour set just above is used first, then
            // the paint switches to white for the text.
            mPaint.setTextSize(DensityUtil.sp2px(mContext, 8));
            //如果在滑动的过程中 我们需要改变时间
            if (scrollChange) {
                //具体时间数字的绘制
                if (scrollLeft) {
                    //向左滑动
                    timeBgRectF.left = leftSidleRectF.right + defaultMargin;
                    // While the left handle is dragged, the badge is placed just inside the left
                    // edge so it stays near the finger.
                    timeBgRectF.right = timeBgRectF.left + timeBgWidth;
                    //因为绘制的是文字 所以 y= （文字行高 + 控件高度）/2 取整 + texect.bottom 继续偏移的结果    ----.  （文字画笔的高度/2）+ 控件高度/2
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                    float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                    float fontBaseYFinal = timeBgHeight / 2f + fontTopYFinal;
                    canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                    mPaint.setColor(Color.WHITE);
                    // Formats milliseconds as seconds via NumsUtils.formatTwoDecimal, with an "s"
                    // appended.
                    canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000.0) + "s", timeBgRectF.centerX(), fontBaseYFinal + timeBgRectF.top, mPaint);
                } else {
                    //向右侧滑动
                    timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
                    timeBgRectF.right = rightSidleRectF.left - defaultMargin;
                    //文字控件高度垂直水平居中
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                    float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                    float fontBaseYFinal = timeBgHeight / 2f + fontTopYFinal;
                    canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                    mPaint.setColor(Color.WHITE);
                    canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000.0) + "s", timeBgRectF.centerX(), fontBaseYFinal + timeBgRectF.top, mPaint);
                }
            } else {
                // At rest, or while the right handle is dragged, the badge sits just inside the
                // right edge.
                timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
                timeBgRectF.right = rightSidleRectF.left - defaultMargin;
                //文字控件高度垂直水平居中
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                float fontBaseYFinal = timeBgHeight / 2f + fontTopYFinal;
                canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000.0) + "s", timeBgRectF.centerX(), fontBaseYFinal + timeBgRectF.top, mPaint);
            }
        }
    }

    /**
     * 绘制全部视频的状态
     * @param canvas
     */
    private void drawFullBolderBg(Canvas canvas) {
        // Whole-track variant used when full drawing is off: handles frame the entire strip and
        // the badge shows the total videoDuration instead of one clip's duration.
        mPaint.setStrokeWidth(paintStokeSize);
        mPaint.setColor(Color.WHITE);
        //绘制左侧边框，裁剪的位置过去一个图片的距离
        leftSidleRectF.left = this.halfScreenWidth - sidleRectWidth;
        leftSidleRectF.right = this.halfScreenWidth;
        leftSidleRectF.top = 0;
        leftSidleRectF.bottom = getHeight();
        //右侧边框位于可编辑宽度的末端
        rightSidleRectF.left = halfScreenWidth + maxVideoEditWidth;
        rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
        rightSidleRectF.top = 0;
        rightSidleRectF.bottom = getHeight();
        //绘制上下横线
        canvas.drawLine(leftSidleRectF.left, 0, rightSidleRectF.right, 0, mPaint);
        canvas.drawLine(leftSidleRectF.left, getHeight(), rightSidleRectF.right, getHeight(), mPaint);
        //绘制左侧裁切侧边
        canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
        //绘制右侧裁剪侧边
        canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);
        //绘制视频时长背景
        timeBgRectF.top = this.rightSidleRectF.top + defaultMargin;
        timeBgRectF.bottom = timeBgRectF.top + timeBgHeight;
        timeBgRectF.left = this.rightSidleRectF.left - timeBgWidth - defaultMargin;
        timeBgRectF.right = this.rightSidleRectF.left - defaultMargin;
        mPaint.setColor(timeBgColor);
        //绘制圆角矩形
        canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
        //再绘制时长
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DensityUtil.sp2px(mContext, 8));
        //文字控件高度垂直水平居中
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float fontBaseYFinal = timeBgHeight / 2f + fontTopYFinal;
        // Example: videoDuration 6500 ms is passed in as 6.5 seconds.
        canvas.drawText(NumsUtils.formatTwoDecimal(videoDuration / 1000.0) + "s", timeBgRectF.centerX(), fontBaseYFinal + timeBgRectF.top, mPaint);
    }

    /**
     * 这边是通用的绘制
     * @param canvas
     */
    private void drawBackGround(Canvas canvas) {
        // Grey fill behind the clips, from time 0 to either the placeholder width or the edit
        // width.
        bgRect.left = halfScreenWidth;
        bgRect.top = 0;
        bgRect.bottom = getHeight();
        bgRect.right = halfScreenWidth + (isDrawEmptyBolder ? this.maxHistoryVideoWidth : maxVideoEditWidth);
        canvas.drawRect(bgRect, grayBgPaint);
    }

    /**
     * Last width written to the layout params by the methods that resize the view.
     */
    public int getVideoTrackWidth() {
        return videoTrackWidth;
    }

    public int getMaxVideoEditWidth() {
        return maxVideoEditWidth;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    /**
     * Adds nothing to the parent's child drawing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    //往视频轨道添加数据的操作
    private void startImageFrame(final VideoTrackInfoEntity videoTrackInfoEntity, final String imgPath, long startTimePx) {
        // Loads an image clip's single thumbnail on the io scheduler: a 100 × 100 centre-cropped
        // bitmap from Glide, added to both frame lists through MyHandler so the lists change on
        // the view thread. Exceptions are printed and the clip stays without a frame.
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // Old frames are cleared by a posted task, which runs before the tasks
                            // that add the new frame because MyHandler runs them in order.
                            if (videoTrackInfoEntity.getVideoFrameInfoList() != null) {
                                if (videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                                    myHandler.post(() -> videoTrackInfoEntity.getVideoFrameInfoList().clear());
                                }
                            }
                            if (getContext() != null) {
                                // submit().get() blocks this io thread until Glide has the bitmap,
                                // which is why the job runs off the main thread.
                                Bitmap bitmap = Glide.with(getContext())
                                        .asBitmap()
                                        .load(imgPath)
                                        .centerCrop()
                                        .override(100, 100)
                                        .submit()
                                        .get();
                                // The one frame rect starts at 0 with the tile width;
                                // drawImageFrame repositions copies of it across the clip.
                                Rect videoFrameRect = new Rect();
                                videoFrameRect.left = 0;
                                videoFrameRect.top = 0;
                                videoFrameRect.bottom = defaultHeight;
                                videoFrameRect.right = videoFrameRect.left + videoFrameWidth;
                                VideoFrameInfo videoFrameInfo = new VideoFrameInfo(videoFrameRect, bitmap);
                                // Both lists get the same frame, so either zoom path finds it.
                                myHandler.post(() -> videoTrackInfoEntity.addVideoFrame(videoFrameInfo));
                                myHandler.post(() -> videoTrackInfoEntity.addVideoAllSecondsFrame(videoFrameInfo));
                                // The empty message reaches MyHandler after the posted adds and
                                // makes it invalidate.
                                myHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程更显UI
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDetachedFromWindow can dispose the job with the others.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String string) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存所有的视频帧
     * 每一帧都加入全部帧列表, 偶数下标的帧同时加入显示的帧列表
     * @param videoTrackInfoEntity
     * @param framePathList
     */
    private void startVideoFrameAction(final VideoTrackInfoEntity videoTrackInfoEntity, final List<String> framePathList) {
        // Loads every extracted frame of a video with Glide on the io scheduler. Each frame goes
        // into the per-second list; frames at even indexes also go into the two-second display
        // list, placed at consecutive tile positions. List changes are posted to MyHandler and a
        // redraw is requested after each frame, so thumbnails appear one by one.
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            if (videoTrackInfoEntity.getVideoFrameInfoList() != null) {
                                if (videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                                    myHandler.post(() -> videoTrackInfoEntity.getVideoFrameInfoList().clear());
                                }
                            }
                            int seconds = 0;
                            for (int i = 0; i < framePathList.size(); i++) {
                                // Checked before each frame so a detached view stops loading soon
                                // after onDetachedFromWindow.
                                if (isExit) {
                                    return;
                                }
                                String imgPath = framePathList.get(i);
                                if (getContext() != null) {
                                    // Blocking load of a 100 × 100 centre-cropped bitmap for one
                                    // frame path.
                                    Bitmap bitmap = Glide.with(getContext())
                                            .asBitmap()
                                            .load(imgPath)
                                            .centerCrop()
                                            .override(100, 100)
                                            .submit()
                                            .get();
                                    Rect videoFrameRect = new Rect();
                                    // seconds counts display frames, so every display frame gets
                                    // the next tile slot even though only every other extracted
                                    // frame is displayed.
                                    videoFrameRect.left = videoFrameWidth * seconds;
                                    videoFrameRect.top = 0;
                                    videoFrameRect.bottom = defaultHeight;
                                    videoFrameRect.right = videoFrameRect.left + videoFrameWidth;
                                    VideoFrameInfo videoFrameInfo = new VideoFrameInfo(videoFrameRect, bitmap);
                                    // Every extracted frame enters the per-second list in order,
                                    // which setTrackScale and drawScaleOnlyVideoFrame index by
                                    // second.
                                    myHandler.post(() -> videoTrackInfoEntity.addVideoAllSecondsFrame(videoFrameInfo));
                                    // Even indexes 0, 2, 4 become display frames 0, 1, 2, matching
                                    // the halving used when the drawing code maps seconds to
                                    // display indexes.
                                    if (i % 2 == 0) {
                                        videoFrameRect.left = videoFrameWidth * seconds;
                                        videoFrameRect.top = 0;
                                        videoFrameRect.bottom = defaultHeight;
                                        videoFrameRect.right = videoFrameRect.left + videoFrameWidth;
                                        VideoFrameInfo videoFrameInfo2 = new VideoFrameInfo(videoFrameRect, bitmap);
                                        myHandler.post(() -> videoTrackInfoEntity.addVideoFrame(videoFrameInfo2));
                                        seconds++;
                                    }
                                    // Requests a redraw after each frame, including odd ones.
                                    myHandler.sendEmptyMessage(0);
                                }
                            }
                            // Emitted only after the whole loop, so the success log shows once per
                            // clip.
                            emitter.onNext("");
                        } catch (Exception e) {
                            // A failure stops the loop at that frame; frames already added stay.
                            LogUtils.e("读取帧图片异常：" + e.toString());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程更显UI
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String string) {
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

    /**
     * 加载视频预览图
     * @param videoTrackInfoEntity
     * @param previewPath
     */
    private void startVideoPreviewFrameAction(final VideoTrackInfoEntity videoTrackInfoEntity, final String previewPath) {
        // Loads the single preview image for a clip and stores it directly from the io thread;
        // drawPreviewFrame then tiles it until real frames arrive.
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            if (getContext() != null) {
                                Bitmap bitmap = Glide.with(getContext())
                                        .asBitmap()
                                        .load(previewPath)
                                        .centerCrop()
                                        .override(100, 100)
                                        .submit()
                                        .get();
                                Rect videoFrameRect = new Rect();
                                // drawPreviewFrame only reads this rect's top and bottom, so its
                                // horizontal position does not affect placement.
                                videoFrameRect.left = videoFrameWidth;
                                videoFrameRect.top = 0;
                                videoFrameRect.bottom = defaultHeight;
                                videoFrameRect.right = videoFrameRect.left + videoFrameWidth;
                                VideoFrameInfo videoFrameInfo = new VideoFrameInfo(videoFrameRect, bitmap);
                                // Set directly rather than posted; the redraw request right after
                                // makes the view pick it up.
                                videoTrackInfoEntity.setPreviewFrameInfo(videoFrameInfo);
                                myHandler.sendEmptyMessage(0);
                                emitter.onNext("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程更显UI
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String string) {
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

    /**
     * Disabling touch does not end a gesture already in progress; it only stops later events from
     * reaching the handlers.
     */
    public void setEnableTouch(boolean enableTouch) {
        isEnableTouch = enableTouch;
    }

    /**
     * Stops a pending long press so a drag cannot start after the caller takes over the gesture.
     */
    public void cancelTouch() {
        cancelDownTime();
    }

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
            // Thumbnail lookups are throttled: the scale placeholder is only re-chosen when the
            // requested time is more than 500 ms from the last lookup. The clip whose half-open
            // span holds currentTime supplies it: an image gives its only frame, a video the frame
            // at the matching source time.
            if (Math.abs(currentTime-lastScaleTime)>500){
                //说明当前点的时间跟上次记录的时间相差很大
                lastScaleTime=currentTime;
                for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                    VideoTrackInfoEntity itemVideoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    // Half-open span test, so a time on a boundary picks the later clip.
                    if (currentTime >= itemVideoTrackInfoEntity.getInsertTime() && currentTime < itemVideoTrackInfoEntity.getEndTime()) {
                        //说明在范围内
                        //匹配到对应的bitmap
                        if (itemVideoTrackInfoEntity.isImage()) {
                            //图片
                            if (itemVideoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                                scaleTempBitmap = itemVideoTrackInfoEntity.getVideoFrameInfoList().get(0).getBitmap();
                                break;
                            }
                        } else {
                            int index = 0;
                            // Converts timeline time to source time. Example: insert 3000, speed
                            // 2, cut start 1000 and currentTime 4000 give (1000 × 2) + 1000 = 3000
                            // ms.
                            long position = (long) ((currentTime - itemVideoTrackInfoEntity.getInsertTime()) * itemVideoTrackInfoEntity.getSpeed() + itemVideoTrackInfoEntity.getCutStartTime());
                            LogUtils.d("当前的时间：" + position);
                            // At zoom level 0 the two-second display list is used; other levels
                            // use the per-second list.
                            if (ScaleUtils.currentLevel == ScaleUtils.LEVEL_0) {
                                //2秒一张
                                if (currentTime >= 2000) {
                                    // Example: source time 5300 gives 5, made even as 4, then
                                    // halved to display index 2. The 2000 ms check is made on the
                                    // timeline time, not the source time.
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
                                // Example: 5300 gives ceil(5.3) − 1 = 5; times below 1000 keep
                                // index 0.
                                if (position >= 1000) {
                                    index = (int) Math.ceil(position / 1000.0) - 1;
                                }
                                //取出对应的bitmap
                                if (index < itemVideoTrackInfoEntity.getAllSecondsFrameList().size()) {
                                    scaleTempBitmap = itemVideoTrackInfoEntity.getAllSecondsFrameList().get(index).getBitmap();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // The new scale is applied after the lookup, then the total width and layout width are
        // recomputed from it.
        this.oneSecondsPx = oneSecondsPx;
        changeMaxVideoWidth();
        // refreshWidth runs after changeMaxVideoWidth so it uses the width at the new scale.
        refreshWidth();
        // With a placeholder recorded, its width is rescaled too and the view is widened to it,
        // overriding the width refreshWidth just set.
        if (maxHistoryVideoDuration != 0) {
            maxHistoryVideoWidth = (int) (maxHistoryVideoDuration * oneSecondsPx);
            videoTrackWidth = maxHistoryVideoWidth + screenWidth;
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
        // During a zoom, clip start pixels are left as they were; when the gesture ends they are
        // recomputed from insert times at the final scale. Example: insert 3000 ms at 0.1 px per
        // ms with a 540 px origin gives 840.
        isScaleRunning = scaleRunning;
        if (!isScaleRunning) {
            //重新计算每个视频的起始位置
            for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity itemVideoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                itemVideoTrackInfoEntity.setStartPositionPx((int) (itemVideoTrackInfoEntity.getInsertTime() * oneSecondsPx + halfScreenWidth));
            }
            invalidate();
        }
    }

    /**
     * Clears the exit flag so frame loading started after a re-attach is not stopped at once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isExit = false;
    }

    /**
     * Stops frame loading, disposes the subscriptions, stops FrameUtils and recycles every
     * thumbnail bitmap before clearing the lists.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set first, so the background frame loop sees it and stops.
        isExit = true;
        if (myHandler != null) {
            // Drops queued list updates and redraw requests so none run against a view being torn
            // down.
            myHandler.removeCallbacksAndMessages(null);
        }
        //回收
        try {
            compositeDisposable.dispose();
            frameUtils.stop();
            frameUtils.setDecodeFrameListener(null);
            frameUtils = null;
            // Bitmaps are recycled and their references cleared per frame; a shared list seen
            // twice, as after a split, finds null bitmaps the second time and skips them.
            for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                if (videoTrackInfoEntityList.get(i).getAllSecondsFrameList() != null) {
                    for (VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo : videoTrackInfoEntityList.get(i).getAllSecondsFrameList()) {
                        if (videoFrameInfo.getBitmap() != null){
                            videoFrameInfo.getBitmap().recycle();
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
            // From here on the list is empty, so methods that read it, such as getVideoCount, find
            // no clips.
            videoTrackInfoEntityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("视频轨bitmap回收异常：" + e.toString());
        }
    }

    /**
     * A move counts as a click when both offsets are within the system touch slop, inclusive.
     */
    public Boolean checkTouchIsClick(float du_x, float du_y) {
        if (Math.abs(du_x) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && Math.abs(du_y) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否点击了转场
     *
     * @param x
     * @param y
     * @return
     */
    private boolean checkIsTouchTransition(float x, float y) {
        // Only slots that drawTransitionIcon has drawn at least once are tested; the first slot
        // whose rect contains the point, edges included, becomes currentClickTransitionInfo.
        boolean isTouchTransition = false;
        for (VideoTransitionInfo videoTransitionInfo : videoTransitionInfos) {
            // isDraw guards against rects that were never laid out.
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

    /**
     * True while a footer entry exists.
     */
    public boolean haveFooterVideo() {
        boolean have_footer = false;
        if (videoFooterInfoEntity != null) {
            have_footer = true;
        }
        return have_footer;
    }

    /**
     * True while a head entry exists, which also means index 0 of the clip list is the head.
     */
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
        // True when the x lies inside any clip other than the head or footer; y is not checked,
        // since the strip fills the view height.
        boolean isTouchVideo = false;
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
        // Returns the last matching clip because the loop does not break, so on a shared edge the
        // later clip wins; head and footer are excluded, giving -1 when only they match.
        int position = -1;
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
        // Selects the first clip whose span contains x, without excluding the head or footer;
        // nothing changes when no clip matches.
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            if (x >= videoTrackInfoEntity.getStartPositionPx() && x <= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                setVideoStatusIsEdit(videoTrackInfoEntity);
                break;
            }
        }
    }

    /**
     * Sets the scale and derives the tile width as 2000 ms of pixels. Example: 0.05 px per ms
     * gives 100 px tiles. Should run before clips are added, since existing clip positions are not
     * rescaled here.
     */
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
        // Only stores the selection and redraws; the listener is informed by the touch handler
        // that calls this.
        isEdit = true;
        editVideoTrackInfoEntity = videoTrackInfoEntity;
        invalidate();
    }

    /**
     * Marks the slot as holding a transition; drawTransitionIcon then shows the default transition
     * icon unless an id and bitmap were stored earlier.
     */
    @Deprecated
    public void addTransition(int position, String transitionId) {
        //TODO:处理转场文件了
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(true);
            invalidate();
        }
    }

    /**
     * Same as the String overload: only the flag is set.
     */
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
        // Stores the flag, id and bitmap together, so drawTransitionIcon draws the bitmap on a
        // white box and getTransitionIdByPosition returns the id. Out-of-range positions are
        // ignored.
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
        // Resets one slot to no transition, the "Fade" id and no bitmap, which makes it draw the
        // add icon again.
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(false);
            videoTransitionInfos.get(position).setTransitionId("Fade");
            videoTransitionInfos.get(position).setTransitionBitmap(null);
            invalidate();
        }
    }

    /**
     * 清除所有的转场
     */
    public void clearAllTransition() {
        // Same reset for every slot.
        for (VideoTransitionInfo videoTransitionInfo : videoTransitionInfos) {
            videoTransitionInfo.setAddTransition(false);
            videoTransitionInfo.setTransitionId("Fade");
            videoTransitionInfo.setTransitionBitmap(null);
        }
        invalidate();
    }

    /**
     * Counts every entry, including a head or footer.
     */
    public int getVideoCount() {
        return videoTrackInfoEntityList.size();
    }

    public int getTransitionCount() {
        return videoTransitionInfos.size();
    }

    /**
     * Out-of-range positions return the same "Fade" id the reset methods store.
     */
    public String getTransitionIdByPosition(int position) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            return videoTransitionInfos.get(position).getTransitionId();
        }
        return "Fade";
    }

    /**
     * Returns the live slot object, so changes made by the caller affect drawing.
     */
    public VideoTransitionInfo getTransitionInfoByPosition(int position) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            return videoTransitionInfos.get(position);
        }
        return null;
    }

    /**
     * Returns the live clip entity or null when out of range.
     */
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
        // Index as seen by callers, which do not count the head. Example: with a head, a selection
        // at list index 3 returns 2. Without a selection, or if the selection is no longer in the
        // list, the result is -1 (or -2 with a head, since -1 is reduced by one).
        int position = -1;
        if (editVideoTrackInfoEntity != null) {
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
        // Vibrates for 200 ms. Any exception, such as a missing vibration permission, is printed
        // and ignored.
        try {
            Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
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
        // After the move, positions and slot times are recomputed from the new order.
        refreshVideoAndTransition();
        invalidate();
    }

    /**
     * Moves one element by adjacent swaps rather than exchanging two entries. Example: [A, B, C,
     * D] moved from 0 to 2 becomes [B, C, A, D]; from 2 to 0 gives [C, A, B, D]. Equal positions
     * change nothing.
     */
    public <T> void swap(List<T> dataList, int fromPosition, int toPosition) {
        if (dataList == null) {
            throw new IllegalStateException("The list can not be empty...");
        }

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

    /**
     * Shades the part of each clip covered by its animation. Type 24 anchors the shading at the
     * clip start, type 25 at the clip end, and any other type other than -1 at the start; the
     * width comes from the animation duration in timeline time, capped at the clip's length.
     */
    private void drawAnimationMask(Canvas canvas) {
        animationMaskPaint.setAntiAlias(true);
        animationMaskPaint.setColor(animationMaskColor);
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            // -1 means the clip has no animation.
            if (videoTrackInfoEntity.getAnimationType() != -1) {
                //可以绘制了
                animationMaskRectF = new RectF();
                long realDuration = 0;
                // In curve mode the stored duration is used as is; otherwise it is divided by
                // |speed| to get timeline time. Example: 1000 ms at speed 2 gives 500 ms.
                if (videoTrackInfoEntity.isHaveCurveSpeed()) {
                    realDuration = videoTrackInfoEntity.getAnimationDuration();
                } else {
                    realDuration = (long) (videoTrackInfoEntity.getAnimationDuration() / (Math.abs(videoTrackInfoEntity.getSpeed())));
                }

                if (videoTrackInfoEntity.isHaveCurveSpeed()) {
                    if (realDuration > videoTrackInfoEntity.getCurveSpeedDuration()) {
                        realDuration = videoTrackInfoEntity.getCurveSpeedDuration();
                    }
                } else {
                    if (realDuration > videoTrackInfoEntity.getSpeedCutDuration()) {
                        realDuration = videoTrackInfoEntity.getSpeedCutDuration();
                    }
                }

                // Example: 500 ms at 0.081 px per ms gives 40 px (40.5 truncated).
                int dividerWidth = (int) (realDuration * oneSecondsPx);
                int endPositionPx = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                int startPositionPx = videoTrackInfoEntity.getStartPositionPx();
                startPositionPx += videoTrackInfoEntity.getLeftMargin();
                // Start-anchored shading begins after the clip's left margin, so it does not cover
                // the transition gap.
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
                // The mask is clamped to the clip's pixel range in case the scaled width overflows
                // it.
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
        // Stores the animation type and duration on one clip; drawAnimationMask reads them on the
        // next draw. Out-of-range positions only cause a redraw.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            //刷新
            videoTrackInfoEntityList.get(position).setAnimationDuration(duration);
            videoTrackInfoEntityList.get(position).setAnimationType(animationType);
        }
        invalidate();
    }

    /**
     * The new observer gets the current edit width and duration at once, so it can size itself
     * without waiting for the next change.
     */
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
        // Only an observer already registered is removed; unknown observers are ignored.
        if (position != -1) {
            //说明之前就有，就把他移除
            observerArrayList.remove(position);
        }
    }

    /**
     * While the placeholder is shown, observers receive its history width so their content lines
     * up with the wider view.
     */
    @Override
    public void notifyObservers() {
        for (CustomObserver customObserver : observerArrayList) {
            customObserver.notifyWidth(isDrawEmptyBolder ? maxHistoryVideoWidth : maxVideoEditWidth, videoDuration);
        }
    }

    /**
     * bitmap缩放
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles the sample size until both decoded sides fit the request. Example: 4000 × 3000
        // for 162 × 121 goes 1, 2, 4, 8, 16, 32 and returns 32, decoding at 125 × 93. An image
        // already within the request returns 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**************************** 裁剪视频变成正方形 *************************************/
    private Bitmap cropBitmap(Bitmap bitmap) {
        // A null input yields a blank 100 × 100 bitmap. Otherwise the middle square is taken along
        // the longer side: for 125 × 93 it is 93 × 93 starting at x 16; for 93 × 125 it starts at
        // y 16.
        if (bitmap == null) {
            //创建一个空的bitmap
            return Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        }
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        if (h >= w) {
            return Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w, null, false);
        } else {
            return Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h, null, false);
        }
    }
}
