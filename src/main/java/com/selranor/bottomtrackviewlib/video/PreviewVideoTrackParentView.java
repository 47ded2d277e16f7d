/*
 * Shows a horizontal video-editing track: an ordered list of clip entities, with an optional head
 * clip and footer clip, plus a parallel list of transition slots between neighbouring clips, drawn
 * to scale with track time zero at half the screen width and oneSecondsPx converting milliseconds
 * to pixels. Edit calls such as add, insert, split, merge, copy, delete and trim change that list,
 * shift the clips after the change in time and pixels, and rebuild the slots to match.
 * refreshVideoInfo then recomputes the total length, resizes the layout and notifies observers.
 * Touches are routed by the track model into taps on the cover, slots or clips, handle drags that
 * trim the selected clip, or a long-press mode that reorders clips as fixed-width thumbnails.
 * Frame bitmaps load through Glide on RxJava io threads and mostly reach the clips through a
 * weakly-held Handler that also redraws; detaching drops queued work, disposes loads and recycles
 * bitmaps.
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
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.blankj.utilcode.util.ConvertUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.graphics.Canvas;
import android.view.MotionEvent;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import android.media.MediaMetadataRetriever;
import com.selranor.bottomtrackviewlib.utils.SpecUtil;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.blankj.utilcode.util.LogUtils;
import android.text.TextUtils;
import com.bumptech.glide.Glide;
import android.os.Vibrator;
import android.view.ViewConfiguration;
import java.util.Collections;

/**
 * Implements Subject, so registered CustomObserver instances receive the edit width in pixels and
 * the total duration in ms whenever the track length is recomputed. The view's own width is set
 * from code through its LayoutParams rather than by measuring.
 */
public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {

    private final String TAG = getClass().getName();

    /**
     * Static nested handler that holds the view through a WeakReference, so queued messages and
     * posted runnables do not keep a detached view reachable. It is built in init() with the
     * no-argument constructor and so bound to the looper of the thread running the constructor.
     * Runnables posted to it from io threads therefore run on that thread, which is how frame-list
     * changes get back to the thread that draws.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PreviewVideoTrackParentView> videoTrackViewWeakReference;

        public MyHandler(PreviewVideoTrackParentView videoTrackView) {
            videoTrackViewWeakReference = new WeakReference<>(videoTrackView);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view may already have been collected, and the message is then dropped. Every
            // message, whatever its what value, only requests a redraw.
            if (videoTrackViewWeakReference.get() == null) return;
            videoTrackViewWeakReference.get().invalidate();
        }
    }

    /**
     * Observers registered through addObserver; notifyObservers walks them in insertion order.
     */
    private ArrayList<CustomObserver> observerArrayList;

    /**
     * Context passed to the constructor. It is assigned before init() runs because several sizes
     * there are computed from it.
     */
    private Context mContext;
    /**
     * 1s 像素宽度,是自动计算的
     */
    private float oneSecondsPx = 0.081F;
    /**
     * Display width in pixels, read in init(). Every layout width this class sets adds this value
     * to the content width.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Half the display width. Track time zero is drawn at this x, so clip pixels run from
     * halfScreenWidth to halfScreenWidth + maxVideoEditWidth, and half a screen of empty space
     * stays on each side.
     */
    public int halfScreenWidth;

    /**
     * Clips in playback order. When present, the head clip sits at index 0 and the footer clip is
     * appended at the end when added, so raw indices here are one higher than the head-less
     * indices reported to the listener.
     */
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    /**
     * Copy of the clip list taken by deleteAll just before it empties videoTrackInfoEntityList.
     */
    private List<VideoTrackInfoEntity> oldInfoEntityList;
    /**
     * Transition slots. Slot i is anchored at the end time of clip i, so there is normally one
     * fewer slot than clips. Index arithmetic in the add, split, merge and delete paths relies on
     * this pairing.
     */
    private List<VideoTransitionInfo> videoTransitionInfos;
    /**
     * Scrolling container asked to scroll when a dragged clip nears a screen edge. It may be null;
     * dragging then still works, just without auto-scroll.
     */
    private BottomTrackView bottomTrackView;

    /**
     * Trim handle images, stretched into leftSidleRectF and rightSidleRectF when drawn.
     */
    public Bitmap leftSidleBitmap;
    public Bitmap rightSidleBitmap;
    // 左侧手柄
    public RectF leftSidleRectF;
    // 右侧手柄
    public RectF rightSidleRectF;
    /**
     * Handler used both to redraw and to apply frame-list updates on its looper.
     */
    private MyHandler myHandler;
    /**
     * Width of each trim handle: 20dp in pixels.
     */
    public int sidleRectWidth;
    /**
     * Holds the subscriptions for image and frame loads, so onDetachedFromWindow can dispose them
     * together.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Subscription of the pending 500 ms long-press timer; cancelDownTime disposes it.
     */
    private Disposable downTimeDisposable;
    /**
     * Frame extractor. Its callbacks deliver either a list of extracted frame paths or a single
     * preview frame for a video path.
     */
    private FrameUtils frameUtils;
    /**
     * 视频剪辑框的默认高度
     */
    private int defaultHeight;
    /**
     * Paint shared by frames, icons, text and borders. Its colour, stroke width, text size and
     * alignment stay as the last draw step left them, so each step sets the values it depends on
     * before drawing.
     */
    private Paint mPaint;
    /**
     * Fills the grey strip behind the clips in drawBackGround.
     */
    public Paint grayBgPaint;
    private int bgColor = Color.parseColor("#232323");
    private int textColor = Color.parseColor("#ffffff");
    /**
     * 11sp label size for the cover placeholder text.
     */
    private int textSize;
    private int coverIconWidth;
    /**
     * 4dp gap left of every clip except the first. Slot icons are centred on this gap, and the
     * first frame tile of a clip may be pushed right by it.
     */
    private int transitionIconMargin;
    /**
     * Transition icon size: 20dp square.
     */
    private int transitionIconWidth;
    private int transitionIconHeight;
    /**
     * Destination rect for a filter icon; drawFilter makes a new Rect for each icon.
     */
    private Rect filterRect;
    /**
     * Sum of every clip's getShowDuration in ms. addVideoFooter also reads it as the footer's
     * start time.
     */
    private long videoDuration; // 总的视频显示时长
    /**
     * Layout width last applied by refreshVideoInfo or the placeholder methods: content width plus
     * screen width.
     */
    private int videoTrackWidth;

    /**
     * 9dp inset used for the filter icon and the duration badge.
     */
    private int defaultMargin;
    /**
     * 封面
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Gap between the cover box and track time zero. It is also the inset of a custom transition
     * bitmap inside its white box.
     */
    private int coverRightMargin;
    /**
     * 封面具体数据
     */
    private CoverEntity coverEntity;
    /**
     * Decoded once in init(): the add-cover icon and the icon of a slot with no transition.
     */
    private Bitmap addCoverIcon;
    private Bitmap addTransitionIcon;

    /**
     * Ten seconds in ms. Image clips are added with an origin range of 0 to this value, and
     * moveImageRight lets their right edge grow up to it.
     */
    private static final long CUT_MAX_DURATION = 10 * 1000;
    /**
     * Reused rect for the grey background strip.
     */
    private Rect bgRect;
    /**
     * Cover placeholder box. It is fixed in init() just left of track time zero and also serves as
     * the cover's hit area.
     */
    private RectF coverRect;
    /**
     * Default icon for a slot that has a transition but no custom id and bitmap.
     */
    private Bitmap transitionBitmap;

    /**
     * Slot under the finger at ACTION_DOWN, set by checkIsTouchTransition. It is reported to the
     * listener on a tap and cleared when the gesture turns into a move.
     */
    private VideoTransitionInfo currentClickTransitionInfo;

    /**
     * One second in ms: the shortest speed span moveImageRight lets an image clip shrink to.
     */
    private static final long CUT_MIN_DURATION = 1000;


    private boolean isClickCover = false;             // 只要点击了封面就会改变这个状态,
    private boolean isNeedDrawTransition = false;     // 控制转场特效是否绘制
    /**
     * Set when ACTION_DOWN lands on a drawn transition slot; a tap-sized ACTION_UP consumes it.
     */
    private boolean isClickTransition = false;
    /**
     * Set when ACTION_DOWN lands on a clip other than the head or footer; a tap then selects that
     * clip.
     */
    private boolean isClickVideo = false;
    /**
     * True while a clip is selected. ACTION_DOWN checks it before the handle hit tests.
     */
    private boolean isEdit = false;
    /**
     * Receives clicks, selection changes, trim results and reorder results; every call site checks
     * it for null.
     */
    private VideoTrackListener videoTrackListener;


    /**
     * Starting model. init() sets it to NORMAL again but does not set the three draw flags below.
     * Until setVideoTrackModel is called, all three stay false, so the view draws the whole-track
     * outline and ignores touches.
     */
    private TrackModel.VideoTrackModel videoTrackModel = TrackModel.VideoTrackModel.NORMAL;


    /**
     * True: clips are drawn one by one with their margins, and touches are handled. False: onDraw
     * takes the whole-track frame and outline path, and onTouchEvent ignores input, except for the
     * transition-only model, which has its own branches.
     */
    private boolean fullControlDraw = false;
    /**
     * Whether slots are drawn in the general onDraw branch.
     */
    private boolean isDrawTransitionIcon = false;
    /**
     * Whether the cover placeholder and cover image are drawn.
     */
    private boolean isDrawCover = false;

    /**
     * Filter icon and its 15dp square size, drawn at the bottom-left of each filtered clip.
     */
    private Bitmap filterIconBitmap;
    private int filterIconWidth;
    VideoTrackInfoEntity.VideoFrameInfo tempFrameInfo;
    Rect tempFrameRect;
    /**
     * Box of the clip being outlined in drawAllVideoBolder; recreated for each clip.
     */
    RectF videoRectF;
    /**
     * Background colour of the duration badge.
     */
    private int timeBgColor;
    /**
     * 2dp corner radius of the white box behind a custom transition bitmap.
     */
    private int roundRadius;
    private int timeTextSize;
    /**
     * Duration badge height and width: 12dp by 32dp.
     */
    private int timeBgHeight;
    private int timeBgWidth;
    private RectF timeBgRectF;
    /**
     * White 1.5dp stroke used for the placeholder outline.
     */
    private Paint emptyPaint;
    private RectF emptyRectF;
    /**
     * Length in ms that the placeholder stretches to while isDrawEmptyBolder is set; its pixel
     * width is kept in maxHistoryVideoWidth.
     */
    private long maxHistoryVideoDuration = 0;
    private int maxHistoryVideoWidth = 0;
    /**
     * Clip lifted by the long-press. Its drag rect follows the finger while drag mode lasts.
     */
    VideoTrackInfoEntity touchEntity = null;
    /**
     * Index of the clip under the finger when the long-press fired, or -1. On release it is
     * compared with movePosition to decide whether to report a move.
     */
    private int dragDownPosition = -1;
    /**
     * Current index of the lifted clip; dragMove updates it on each swap.
     */
    private int movePosition = -1;
    /**
     * Field initialisers run before init(), so halfScreenWidth is still 0 here and this starts at
     * 0. The long-press handler replaces it with the x of the first tile slot in drag mode.
     */
    private int startTouchMoveFrameX = halfScreenWidth;
    /**
     * Set by the long-press timer. While it holds, onDraw uses the thumbnail row layout and
     * onTouchEvent routes to dragHandlerTouch.
     */
    private boolean isDragMode = false;
    /**
     * Rect and paint for the animation overlay; drawAnimationMask replaces the rect for each clip.
     */
    private RectF animationMaskRectF;
    private Paint animationMaskPaint = new Paint();
    private int animationMaskColor = Color.parseColor("#30FF235C");
    /**
     * While true, drawTransitionIcon draws nothing, so slot icons are hidden during a zoom.
     */
    public boolean isScaleRunning = false;
    /**
     * Centre time in ms of the last frame lookup in setTrackScale.
     */
    private long lastScaleTime;
    private Bitmap scaleTempBitmap = null;
    /**
     * Scratch value: how many tiles each frame is repeated for. The frame drawing code recomputes
     * it for each clip.
     */
    int countWithSeconds = 1;
    /**
     * Set by every handle move. ACTION_UP then reports a trim result instead of treating the
     * gesture as a tap, and drawBolderBg uses it to pick the badge side.
     */
    private boolean scrollChange;
    private float downX;            // 记录 down 事件的 x 轴坐标
    private float downY;
    /**
     * Written when drag mode starts and on each reorder swap.
     */
    private float dragDownX; // down 事件的坐标点;
    /**
     * Whether the placeholder outline and its wider background are drawn.
     */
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
    /**
     * Pixel length of all clips: videoDuration times oneSecondsPx, truncated. The background strip
     * and the whole-track right handle end here.
     */
    private int maxVideoEditWidth;
    /**
     * Selected clip, or null. Its index is found with indexOf each time it is needed, so
     * index-based code only works while it is still a member of videoTrackInfoEntityList.
     */
    private VideoTrackInfoEntity editVideoTrackInfoEntity;

    /**
     * Stroke width of the top and bottom border lines: 5dp.
     */
    private int paintStokeSize;


    /**
     * Destination rect of the frame being drawn; the drawing loops assign a fresh Rect before each
     * frame.
     */
    private Rect frameRect;

    /**
     * Set at ACTION_DOWN when the finger lands on the left or right handle of the selected clip;
     * cleared on ACTION_UP and ACTION_CANCEL.
     */
    private boolean scrollLeft;
    private boolean scrollRight;

    /**
     * Reads the display size, derives the time-to-pixel scale and all sizes from density, decodes
     * icon bitmaps, creates paints and rects, and hooks up the FrameUtils callbacks. Called once
     * from the three-argument constructor, after compositeDisposable and mContext are set.
     */
    private void init() {
        videoTrackModel = TrackModel.VideoTrackModel.NORMAL;
        // Created here, on the thread running the constructor, so its looper is that thread's.
        myHandler = new MyHandler(this);
        observerArrayList = new ArrayList<>();
        // A non-null background drawable clears the ViewGroup's skip-draw flag, so onDraw runs
        // even though the colour is fully transparent.
        setBackgroundColor(Color.parseColor("#00000000"));

        // Size of the whole display, not of this view; every screen-relative position in this
        // class uses it.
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
        // Pixels per millisecond, scaled so that 2000 ms spans 54dp. On a density-3 screen
        // dp2px(54) is 162, and 162 / 2000 = 0.081 after NumsUtils.formatThreeDecimal.
        // setTrackScale replaces this value when zooming.
        oneSecondsPx = NumsUtils.formatThreeDecimal(ConvertUtils.dp2px(54) / 2000f);
        // Pixel width of one 2000 ms thumbnail tile: 2000 * 0.081 = 162. Shown video frames take
        // one tile each, and image clips repeat their bitmap every tile.
        videoFrameWidth = (int) (2000 * oneSecondsPx);
        // Track height, also 54dp, so a tile is close to square.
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
        // These sizes use mContext, which the constructor assigned before calling init().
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
        // The cover box ends coverRightMargin before track time zero and is coverWidth wide.
        // Example at density 3 on a 1080 px screen: it spans 366 to 528.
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


        // FrameUtils gets the application context. Its listener forwards each result, keyed by
        // video path.
        frameUtils = new FrameUtils(getContext().getApplicationContext());
        // Both callbacks match clips by path, so every clip built from the same file, such as
        // split halves or copies, receives the frames.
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
        // Scans the whole list and starts one load per matching clip. Nothing happens if no clip
        // uses the path any more, for example after it was deleted.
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
        // Same lookup as startVideoItemFrame, but each match gets a single preview bitmap, drawn
        // until its frame list fills.
        for (VideoTrackInfoEntity infoEntity : videoTrackInfoEntityList) {
            if (infoEntity.getVideoPath().equals(videoPath)) {
                startVideoPreviewFrameAction(infoEntity, framePath);
            }
        }
    }

    public PreviewVideoTrackParentView(Context context) {
        // Delegates to the three-argument constructor, which does all set-up.
        this(context, null);
    }

    public PreviewVideoTrackParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewVideoTrackParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Created before init(), so image loads started later have a container to register with.
        compositeDisposable = new CompositeDisposable();
        init();
    }

    /**
     * Stores the model and derives three draw flags from it. NORMAL turns on per-clip drawing,
     * slot icons and the cover. NORMAL_VIDEO_ONLY_CROP and the two SIMPLE models turn on per-clip
     * drawing only. Any other model turns everything off. The SIMPLE_ONLY_VIDEO_AND_TRANSITION
     * model also bypasses these flags in onDraw and onTouchEvent.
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
        // Redraws so the new flags take effect; touch routing reads the model on the next event.
        invalidate();
    }


    public void setVideoTrackListener(VideoTrackListener videoTrackListener) {
        this.videoTrackListener = videoTrackListener;
    }

    /**
     * True while a clip is selected; delete, deleteAll and closeEditStatus clear it.
     */
    public boolean isEdit() {
        return isEdit;
    }


    /**
     * Needed only for auto-scrolling while a clip is dragged near a screen edge.
     */
    public void setBottomTrackView(BottomTrackView bottomTrackView) {
        this.bottomTrackView = bottomTrackView;
    }

    /**
     * 添加到最后
     */
    public void addVideoToTrack(String videoPath, long videoDuration, long cutStartTime, long cutEndTime, float speed, boolean isImage) {
        // tempVideoDuration keeps the source length; videoDuration becomes the length on the
        // track. Example: 6000 ms at speed 2 gives 3000 ms, and at 0.081 px/ms an item width of
        // 243 px.
        long tempVideoDuration = videoDuration;
        // Compound assignment casts back to long, so the result is truncated: 5000 ms at speed 3
        // becomes 1666. A negative speed is made positive here, unlike addVideoToTrackByPosition,
        // which divides by speed as given.
        videoDuration /= Math.abs(speed);
        Log.d("当前进行速度处理后的时长：", videoDuration + "当前速度：" + speed);
        Log.d(TAG, "当前添加视频的出入点：" + cutStartTime + "出点：" + cutEndTime + "速度：" + speed);

        // duration becomes the new total: the earlier clips' show durations plus this clip's track
        // length. It is stored in this.videoDuration below.
        long duration = 0;
        for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
            duration += entity.getShowDuration();
        }
        duration += videoDuration;
        int itemWidth = (int) (videoDuration * oneSecondsPx);

        // The start pixel is half the screen plus every earlier clip's width, so the new clip
        // begins where the last one ends. Example: one 243 px clip on a 1080 px screen gives 540 +
        // 243 = 783.
        int startPositionPx = halfScreenWidth;
        int endPositionPx;
        for (VideoTrackInfoEntity infoEntity : videoTrackInfoEntityList) {
            startPositionPx += infoEntity.getWidth(oneSecondsPx);
        }
        endPositionPx = startPositionPx + itemWidth;

        // The entity gets the source length and the scaled pixel width.
        VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(videoPath, tempVideoDuration, itemWidth);
        // Every clip after the first gets the transition margin, the gap where a slot icon is
        // drawn.
        if (videoTrackInfoEntityList.size() >= 1) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        videoTrackInfoEntity.setStartPositionPx(startPositionPx);
        videoTrackInfoEntity.setEndPositionPx(endPositionPx);
        // Image clips: the cut range starts at 0 and ends at cutEndTime, while the origin range is
        // fixed at 0 to CUT_MAX_DURATION, which is the room moveImageRight can grow into. The
        // speed-cut end is the unscaled tempVideoDuration.
        if (isImage) {
            videoTrackInfoEntity.setCutStartTime(0);
            videoTrackInfoEntity.setCutEndTime(cutEndTime);

            videoTrackInfoEntity.setOriginCutStartTime(0);
            videoTrackInfoEntity.setOriginCutEndTime(CUT_MAX_DURATION);

            videoTrackInfoEntity.setSpeedCutStartTime(0);
            videoTrackInfoEntity.setSpeedCutEndTime(tempVideoDuration);
            videoTrackInfoEntity.setSpeedOriginCutEndTime(CUT_MAX_DURATION);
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

        // The insert time is where this clip starts on the track: the new total minus its own
        // length. Example: earlier clips of 3000 ms and this 2000 ms clip give 5000 - 2000 = 3000.
        videoTrackInfoEntity.setInsertTime(duration - videoDuration);
        videoTrackInfoEntity.setImage(isImage);
        videoTrackInfoEntity.setHaveFilter(false);
        videoTrackInfoEntity.setSpeed(Math.abs(speed));
        this.videoDuration = duration;
        // With at least one earlier clip, a slot is added at the last existing clip's index,
        // between that clip and this one, anchored where this clip starts. No later slots exist
        // yet, so the duration argument shifts nothing here.
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(videoTrackInfoEntityList.size() - 1, duration - videoDuration, tempVideoDuration);
        }
        // Added after the slot, so that each slot index equals the index of the clip before it.
        this.videoTrackInfoEntityList.add(videoTrackInfoEntity);

        // Images are decoded right away through Glide; videos are queued on frameUtils, whose
        // callbacks fill the frames later.
        if (isImage) {
            startImageFrame(videoTrackInfoEntity, videoPath, videoDuration);
        } else {
            startVideoFrame(videoTrackInfoEntity, videoPath);
            if (frameUtils != null) {
                frameUtils.addTaskToVideoFrame(videoPath);
            }
        }

        // Slot icons, and the margin offset of each clip's first frame tile, are drawn only with
        // two or more clips.
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        // Recomputes the total length and layout width, and notifies observers.
        refreshVideoInfo();
    }


    /**
     * position is a raw index into the clip list, head clip included. Out-of-range values are
     * ignored and leave the current selection as it was.
     */
    public void setSelectVideo(int position) {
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
        // Unlike addVideoToTrack, speed is used as given, both for the length and for setSpeed
        // below. Example: 4000 ms at speed 0.5 gives 8000 ms on the track, 648 px at 0.081.
        long tempVideoDuration = videoDuration;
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
            // Appending: the start time is the sum of the existing clips' speed-cut durations,
            // turned into pixels from track zero. Example: 3000 + 2000 ms at 0.081 gives 540 + 405
            // = 945.
            for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
                tempStartTime += entity.getSpeedCutDuration();
            }
            newStartPositionPx = (int) (halfScreenWidth + tempStartTime * oneSecondsPx);
        } else {
            // Inserting before an existing clip: the new clip takes that clip's start time and
            // start pixel; refreshVideoInsertTime at the end moves the displaced clip and those
            // after it. position must lie between 0 and the list size; any other value makes get
            // throw IndexOutOfBoundsException.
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

        // Appending after existing clips: the slot goes before the new clip, at index position - 1
        // and at its start time. Inserting in the middle: a slot goes in at index position, at the
        // new clip's end time, and the slots from there on move later by its length, which keeps
        // slot i paired with clip i once the clip is added.
        if (videoTrackInfoEntityList.size() > 0 && position == videoTrackInfoEntityList.size()) {
            addTransitionToList(position - 1, tempStartTime, videoDuration);

        } else if (videoTrackInfoEntityList.size() > 0 && position <= videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(position, videoTrackInfoEntity.getEndTime(), videoDuration);
        }

        // The new clip now sits at position; the clips after it keep stale times until
        // refreshVideoInsertTime runs.
        this.videoTrackInfoEntityList.add(position, videoTrackInfoEntity);

        if (position != 0) {
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin); // 设置 margin
        }

        // Inserting at index 0 makes the former first clip second, so it needs the transition
        // margin too.
        if (position == 0) {
            if (position + 1 < videoTrackInfoEntityList.size()) {
                // 如果刚才的是第一个,现在在前面又添加了一个下标为0的 item ;则下一个 item 需要设置左 margin
                videoTrackInfoEntityList.get(position + 1).setLeftMargin(transitionIconMargin);
            }
        }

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
        // Order: total length and layout first, then every clip after position re-chained from its
        // predecessor's end, then the slots from position on re-anchored to the new end times.
        refreshVideoInfo();
        refreshVideoInsertTime(position);
        refreshTransitionInsertTime(position);
    }

    /**
     * 刷新视频信息
     */
    public void refreshVideoListInfo(int position, long duration, long cutStartTime, long cutEndTime, float speed, boolean isHaveFilter) {
        // Positions outside the list are ignored. duration is a source length. Image clips take
        // the cut range as their speed range directly; video clips go through
        // refreshVideoDataInfo.
        if( position >=0 && position < videoTrackInfoEntityList.size() ){
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(position);
            Log.d(TAG, "传进来的时长：" +duration + "裁剪时间：" + cutStartTime + "---" + cutEndTime + "速度：" +speed);
            Log.d(TAG, "当前自身的时长：" + duration + "裁剪时间：" + entity.getCutStartTime() + "---" + entity.getCutEndTime() + "速度：" + entity.getSpeed());
            // Image clips: the cut range doubles as the speed range, and the origin ranges are
            // left alone, so moveImageRight keeps its 0 to CUT_MAX_DURATION room.
            if( entity.isImage() ){
                Log.d(TAG, "单个图片素材刷新0----------》" + duration);
                entity.setCutStartTime(cutStartTime);
                entity.setCutEndTime(cutEndTime);
                entity.setSpeedCutStartTime(cutStartTime);
                entity.setSpeedCutEndTime(cutEndTime);
                entity.setHaveFilter(isHaveFilter);
                entity.setSpeed(speed);
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                refreshTransitionInsertTime(position);
                invalidate();
            } else {
                refreshVideoDataInfo(entity, position, duration, cutStartTime, cutEndTime, speed, isHaveFilter);
            }
        }
    }

    /**
     * Compares the incoming cut range and speed with the stored ones and applies the first case
     * that matches: both ends changed, start changed, end changed, speed changed. Each case resets
     * the speed range and its origin to 0..duration/speed, re-chains the later clips and slots,
     * and calls the image or video frame starter. If nothing differs, only the filter flag
     * changes.
     */
    private void refreshVideoDataInfo(VideoTrackInfoEntity entity, int position, long duration, long cutStartTime, long cutEndTime, float speed, boolean isHaveFilter){
        // 当两者都不一样时，说明切割了此视频，因此需要修改原始裁剪时间以及速度裁剪时间
        if( cutStartTime != entity.getCutStartTime() && cutEndTime != entity.getCutEndTime() ){
            Log.d(TAG, "当前刷新改变的属性为分割界面而来两个裁剪属性都发生变化----" + cutStartTime);
            long changeVideoDuration = (long) (duration / speed);
            entity.setCutStartTime(cutStartTime);
            entity.setCutEndTime(cutEndTime);
            entity.setSpeedCutStartTime(0);
            entity.setSpeedCutEndTime(changeVideoDuration);
            entity.setOriginCutStartTime(cutStartTime);
            entity.setOriginCutEndTime(cutEndTime);
            entity.setSpeedOriginCutStartTime(0);
            entity.setSpeedOriginCutEndTime(changeVideoDuration);

            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);

            if( entity.isImage() ){
                startImageFrame(entity, entity.getVideoPath(), entity.getSpeedCutDuration());
            } else {
                startVideoFrame(entity, entity.getVideoPath());
            }

        } else if( cutStartTime != entity.getCutStartTime() ){ // 裁剪起始时间，则需要改变速度裁剪起始时间以及设置原始起始时间
            Log.d(TAG, "当前刷新改变的属性为裁剪起始时间----" + cutStartTime);
            long changeVideoDuration = (long) (duration / speed);
            entity.setSpeedOriginCutStartTime(0);
            entity.setSpeedCutStartTime(0);
            entity.setSpeedOriginCutEndTime(changeVideoDuration);
            entity.setSpeedCutEndTime(changeVideoDuration);
            entity.setVideoDuration(duration);
            entity.setCutStartTime(cutStartTime);
            entity.setCutEndTime(cutEndTime);

            entity.setOriginCutEndTime(cutEndTime);
            entity.setOriginCutStartTime(cutStartTime);

            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            if (entity.isImage()) {
                startImageFrame(entity, entity.getVideoPath(), entity.getSpeedCutDuration());
            } else {
                startVideoFrame(entity, entity.getVideoPath());
            }
        } else if( cutEndTime != entity.getCutEndTime() ){ // 裁剪结束时间，则需要改变速度裁剪结束时间以及设置原始结束时间
            Log.d(TAG, "当前刷新改变的属性为裁剪结束时间----" + cutEndTime);
            long changeVideoDuration = (long) (duration / speed);
            entity.setSpeedOriginCutStartTime(0);
            entity.setSpeedCutStartTime(0);
            entity.setSpeedOriginCutEndTime(changeVideoDuration);
            entity.setSpeedCutEndTime(changeVideoDuration);
            entity.setVideoDuration(duration);
            entity.setCutStartTime(cutStartTime);
            entity.setCutEndTime(cutEndTime);
            entity.setOriginCutEndTime(cutEndTime);
            entity.setOriginCutStartTime(cutStartTime);

            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            if( entity.isImage() ){
                startImageFrame(entity, entity.getVideoPath(), entity.getSpeedCutDuration());
            } else {
                startVideoFrame(entity, entity.getVideoPath());
            }
            Log.d(TAG, "设置完之后的属性：原始入点" + entity.getCutStartTime() + "---" + entity.getCutEndTime() + "速度裁剪入点：" + entity.getSpeedCutStartTime() + "---" + entity.getSpeedCutEndTime());
        } else if( speed != entity.getSpeed() ){ // 速度改变，则需要改变结束时间以及原始裁剪起始时间和结束时间
            Log.d(TAG, "当前刷新改变的属性为播放速度----" + speed);
            if (!entity.isImage()) {
                long changeVideoDuration = (long) (duration / speed);
                entity.setSpeed(speed);
                entity.setOriginCutEndTime(cutEndTime);
                entity.setOriginCutStartTime(cutStartTime);

                entity.setSpeedCutStartTime(0);
                entity.setSpeedCutEndTime(changeVideoDuration);
                entity.setSpeedOriginCutStartTime(0);
                entity.setSpeedOriginCutEndTime(changeVideoDuration);
                entity.setVideoDuration(duration);
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                refreshTransitionInsertTime(position);
                if (entity.isImage()) {
                    startImageFrame(entity, entity.getVideoPath(), changeVideoDuration);
                } else {
                    startVideoFrame(entity, entity.getVideoPath());
                }
            }
        }
        // Runs in every case, including when nothing else changed.
        entity.setHaveFilter(isHaveFilter);
        invalidate();
    }

    /**
     * 添加视频曲线变速
     */
    public void addVideoCurveSpeed( int position, long originTime, float speedRate, boolean isHaveCurveSpeed ) {
        // Resets every curve field to span 0..originTime and stores the rate. How these fields
        // enter the clip's show duration and end time is decided by the entity. The later clips
        // and slots are then re-chained from this one.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(position);
            entity.setHaveCurveSpeed(isHaveCurveSpeed);
            entity.setCurveSpeedRate(speedRate);
            entity.setOriginCurveDuration(originTime);
            entity.setCurveCutStartTime(0);
            entity.setCurveSpeedDuration(originTime);
            entity.setCurveCutEndTime(originTime);
            entity.setCurveOriginCutStartTime(0);
            entity.setCurveOriginCutEndTime(originTime);
            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            invalidate();
        }
    }

    /**
     * 移除曲线变速
     */
    public void removeCurveSpeed( int position ) {
        // Zeroes every curve field and sets the rate back to 1, then re-chains the later clips and
        // slots as addVideoCurveSpeed does.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(position);
            entity.setHaveCurveSpeed(false);
            entity.setOriginCurveDuration(0);
            entity.setCurveCutStartTime(0);
            entity.setCurveCutEndTime(0);
            entity.setCurveSpeedDuration(0);
            entity.setOriginCurveDuration(0);
            entity.setCurveOriginCutStartTime(0);
            entity.setCurveOriginCutEndTime(0);
            entity.setCurveSpeedRate(1f);
            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            invalidate();
        }
    }

    /**
     * 删除指定位置视频
     */
    public void deleteVideoByPosition( int position ) {
        // Out-of-range positions are ignored. The selection is dropped, whichever clip is deleted.
        if( position >=0 && position < videoTrackInfoEntityList.size() ) {
            editVideoTrackInfoEntity = null;
            isEdit = false;
            // Deleting the last clip: the last slot is removed first, with no shift.
            // removeListVideo then asks for a slot at position, which no longer exists, so nothing
            // more is removed. Example with clips A B C and slots 0 and 1: deleting C removes slot
            // 1, leaving slot 0 between A and B.
            if (position == videoTrackInfoEntityList.size() - 1) {
                deleteTransitionToList(videoTransitionInfos.size() - 1, 0);
            }
            // Moves the later clips back, removes the slot after the deleted clip, removes the
            // clip, and refreshes the length and margins.
            removeListVideo(position);
            if (videoTrackInfoEntityList.size() >= 2) {
                isNeedDrawTransition = true;
            } else {
                isNeedDrawTransition = false;
            }
            // Observers are notified again after the transition flag is updated.
            notifyObservers();
        }
    }

    /**
     * 传递当前轨道中间线的时间，判断返回当前是第几个视频
     */
    public int getByCenterLineTimeVideoIndex( long centerTime ){
        // Falls back to the last index, or 0 for an empty list, when no clip contains centerTime.
        // Example with clips spanning 0-3000 and 3000-5000 ms: 4000 gives 1; 3000 gives 1 because
        // starts are inclusive and ends exclusive; 6000 also gives 1 through the fallback.
        int index = 0;
        if( videoTrackInfoEntityList.size() > 0 ){
            index = videoTrackInfoEntityList.size() - 1;
        }
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            if (centerTime >= entity.getInsertTime() && centerTime < entity.getEndTime()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 获取指定位置视频结束时间
     */
    public long getVideoEndTimeWithPosition( int position ){
        // 0 for any position outside the list.
        if( position >= 0 && position < videoTrackInfoEntityList.size() ){
            return videoTrackInfoEntityList.get(position).getEndTime();
        }
        return 0;
    }

    /**
     * 指定时间中碰到某个视频插入到此视频后面
     */
    @Deprecated
    public void addVideoWithTime( String videoPath, long deleteTime, long addTime, boolean isImage ){
        // Finds the clip whose span holds addTime; the new clip goes right after it. Nothing
        // happens if addTime lies outside every clip.
        int inNumber = -1;
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            if (addTime >= entity.getInsertTime() && addTime < entity.getEndTime()) {
                inNumber = i;
                Log.d(TAG, "插入到第" + (inNumber + 1) + "视频之后");
                break;
            }
        }
        if (inNumber == -1 || inNumber > videoTrackInfoEntityList.size()) {// 没有查询到插入的视频
            return;
        }
        // Every clip after the target moves later by deleteTime and its pixel width to make room.
        // Example: 2000 ms at 0.081 is 162 px.
        int insertWidth = (int) (deleteTime * oneSecondsPx);
        for (int i = inNumber + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            entity.setStartPositionPx(entity.getStartPositionPx() + insertWidth);
            entity.setEndPositionPx(entity.getEndPositionPx(oneSecondsPx) + insertWidth);
            entity.setInsertTime(entity.getInsertTime() + deleteTime);
        }
        // The new clip starts at half the screen plus the widths of the clips up to and including
        // the target; its insert time is their summed show durations.
        int startPx = halfScreenWidth;
        long insertTime = 0;
        for (int i = 0; i <= inNumber; i++) { // 计算剩余长度与时间
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            insertTime += entity.getShowDuration();
            startPx += entity.getWidth(oneSecondsPx);
        }
        int endPx = startPx + insertWidth;

        VideoTrackInfoEntity entity = new VideoTrackInfoEntity(videoPath, deleteTime, insertWidth);
        // The new clip is never first here, since at least the target comes before it.
        if( videoTrackInfoEntityList.size() >= 1 ){
            entity.setLeftMargin(transitionIconMargin);
        }
        entity.setStartPositionPx(startPx);
        entity.setEndPositionPx(endPx);
        entity.setCutStartTime(0);
        entity.setCutEndTime(deleteTime);
        entity.setOriginCutStartTime(0);
        entity.setOriginCutEndTime(deleteTime);
        entity.setInsertTime(insertTime);
        entity.setImage(isImage);
        entity.setHaveFilter(false);
        // Inserted right after the target.
        videoTrackInfoEntityList.add(inNumber + 1, entity);
        // A slot is added only when the new clip is not last. It goes at the new clip's index, at
        // its end time, and pushes the later slots by deleteTime.
        if (videoTrackInfoEntityList.size() > 0 && inNumber + 1 < videoTrackInfoEntityList.size() - 1) { // 添加转场：说明添加不在末尾
            addTransitionToList(inNumber + 1, entity.getEndTime(), deleteTime);
        }
        // Totals the source cut durations; refreshVideoInfo below overwrites this with the sum of
        // show durations.
        long duration = 0;
        for( VideoTrackInfoEntity info : videoTrackInfoEntityList ){
            duration += info.getCutDuration();
        }
        videoDuration = duration;
        if (isImage) {
            startImageFrame(entity, videoPath, deleteTime);
        } else {
            startVideoFrame(entity, videoPath);
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        refreshVideoInfo();
    }

    /**
     *  设置指定位置视频添加滤镜
     * @param position  指定视频位置
     */
    public void setVideoFilter( int position ){
        // Out-of-range positions are ignored, but a redraw is requested either way.
        if( position >= 0 && position < videoTrackInfoEntityList.size() ){
            videoTrackInfoEntityList.get(position).setHaveFilter(true);
        }
        invalidate();
    }

    /**
     *  设置指定位置视频删除滤镜
     * @param position  指定视频位置
     */
    public void deleteVideoFilter( int position ){
        if( position >= 0 && position < videoTrackInfoEntityList.size() ){
            videoTrackInfoEntityList.get(position).setHaveFilter(false);
        }
        invalidate();
    }

    /**
     *  设置所有视频添加滤镜
     */
    public void setAllVideoFilter( ){
        // Marks every clip, head and footer included.
        for( VideoTrackInfoEntity entity : videoTrackInfoEntityList ){
            entity.setHaveFilter(true);
        }
        invalidate();
    }

    /**
     *  设置所有视频删除滤镜
     */
    public void deleteAllVideoFilter( ){
        for( VideoTrackInfoEntity entity : videoTrackInfoEntityList ){
            entity.setHaveFilter(false);
        }
        invalidate();
    }

    /**
     * 添加转场到列表，为视频插入时间做准备
     */
    private void addTransitionToList(int position, long insertTime, long duration) {
        // Slots from position on move later by duration, then the new slot, anchored at
        // insertTime, is inserted at position. position may equal the slot count, which appends;
        // anything larger makes add throw. Example: slots at 3000 and 5000, insert at 1 with time
        // 4000 and duration 1500, gives 3000, 4000, 6500.
        if (position < videoTransitionInfos.size()) {
            for (int i = position; i < videoTransitionInfos.size(); i++) {// 后移时间
                VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
                videoTransitionInfo.setInsertTime(videoTransitionInfo.getInsertTime() + duration);
            }
        }
        Log.d(TAG, "添加一个转场到列表：" + position + "插入时间：" + insertTime);
        videoTransitionInfos.add(position, new VideoTransitionInfo(insertTime));
        invalidate();
    }

    /**
     * 删除转场到列表，为视频插入时间做准备
     */
    private void deleteTransitionToList(int position, long deleteTime) {
        // -1 comes from callers passing size - 1 for an empty slot list; there is nothing to
        // remove.
        if( position == -1 ){
            return;
        }
        // The last slot has no followers, so it is removed without shifting. For an earlier slot,
        // it and every later slot first move back by deleteTime, then it is removed. Positions
        // past the end are ignored. Example: slots 3000, 5000, 8000, deleting 0 with 2000, gives
        // 3000, 6000.
        if (position == videoTransitionInfos.size() - 1) { // 为最后一个转场
            videoTransitionInfos.remove(videoTransitionInfos.size() - 1);
            Log.d(TAG, "删除的是最后一个转场：" + videoTransitionInfos.size());
        } else if (position < videoTransitionInfos.size()) {
            for (int i = position; i < videoTransitionInfos.size(); i++) {// 缩减时间
                VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
                videoTransitionInfo.setInsertTime(videoTransitionInfo.getInsertTime() - deleteTime);
            }
            videoTransitionInfos.remove(position);
        }
        invalidate();
    }

    /**
     * 刷新转场插入时间
     *
     * @param number 指定开始刷新视频
     */
    private void refreshTransitionInsertTime(int number) {
        // Re-anchors slot i at the end time of clip i, for each clip from number up to the
        // second-last; indices beyond the slot count are skipped. With one clip or none, every
        // slot is dropped.
        if ( videoTrackInfoEntityList.size() > 1) { // 刷新转场时间
            for (int i = number; i < videoTrackInfoEntityList.size() - 1; i++) {
                VideoTrackInfoEntity nextVideoInfo = videoTrackInfoEntityList.get(i);
                if( i < videoTransitionInfos.size() ){
                    Log.d(TAG, "设置第：" + i + "位置的转场时间：" + nextVideoInfo.getEndTime());
                    videoTransitionInfos.get(i).setInsertTime(nextVideoInfo.getEndTime());
                }
            }
        } else {
            videoTransitionInfos.clear();
        }
        invalidate();
    }

    /**
     * 刷新视频开始位置、插入时间属性
     * @param number 需要刷新视频的位置
     */
    private void refreshVideoInsertTime(int number) {
        // 刷新时间
        if( videoTrackInfoEntityList.size() > 1 ) {
            // Each clip after number takes its start time and start pixel from the end of the clip
            // before it; clip number itself is left as it is. Example: clip 1 ending at 5000 ms
            // and 945 px puts clip 2 at 5000 ms and 945 px.
            for (int i = number + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity bePastVideoInfoEntity = videoTrackInfoEntityList.get(i - 1);
                VideoTrackInfoEntity currentVideoInfoEntity = videoTrackInfoEntityList.get(i);
                currentVideoInfoEntity.setInsertTime(bePastVideoInfoEntity.getEndTime());
                currentVideoInfoEntity.setStartPositionPx(bePastVideoInfoEntity.getEndPositionPx(oneSecondsPx));
            }
        }
        invalidate();
    }

    public VideoTrackInfoEntity getEditVideoTrackInfoEntity() {
        return editVideoTrackInfoEntity;
    }

    /**
     * 复制当前选中视频
     */
    public void copyVideo() {
        // Needs a selected clip.
        if (editVideoTrackInfoEntity == null) {
            return;
        }
        // Raw index of the selection; the copy goes directly after it.
        int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
        // clone may return null, and then nothing is copied.
        VideoTrackInfoEntity copyInfo = editVideoTrackInfoEntity.clone();
        if (copyInfo == null) {
            return;
        }
        // The copy starts where the original ends, keeps its width, and gets the transition
        // margin, since it is never first.
        copyInfo.setInsertTime(editVideoTrackInfoEntity.getEndTime());
        copyInfo.setStartPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        int width = copyInfo.getWidth(oneSecondsPx);
        copyInfo.setEndPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx) + width);
        copyInfo.setLeftMargin(transitionIconMargin);
        // Every later clip moves by the copy's speed-cut duration and width. Example: copying a
        // 2000 ms clip at 0.081 moves them 2000 ms and 162 px.
        for (int i = position + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            entity.setInsertTime(entity.getInsertTime() + copyInfo.getSpeedCutDuration());
            entity.setStartPositionPx(entity.getStartPositionPx() + width);
            entity.setEndPositionPx(entity.getEndPositionPx(oneSecondsPx) + width);
        }
        // If the original is last, the new slot goes at its index, between original and copy, at
        // the original's end. Otherwise the existing slot after the original now lies between
        // original and copy, and a new slot at position + 1, at the copy's end, separates the copy
        // from the next clip; the later slots move by the copy's length.
        if (videoTrackInfoEntityList.size() > 0) {
            if( position == videoTrackInfoEntityList.size() - 1 ){
                addTransitionToList(position, editVideoTrackInfoEntity.getEndTime(), editVideoTrackInfoEntity.getSpeedCutDuration());
            }else {
                addTransitionToList(position + 1, copyInfo.getEndTime(), copyInfo.getSpeedCutDuration());
            }
        }
        // Added after the slot work, so clip indices match the slot pairing.
        videoTrackInfoEntityList.add(position + 1, copyInfo); // 插入指定轨道
        Log.d(TAG, "复制一段视频之后的长度："  + videoTrackInfoEntityList.size());
        if( videoTrackInfoEntityList.size() >= 2 ){
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        refreshVideoInfo();
    }

    /**
     * 给当前编辑的视频添加滤镜
     */
    public void addFilterToEditVideo(){
        if( editVideoTrackInfoEntity == null ){
            return;
        }
        editVideoTrackInfoEntity.setHaveFilter(true);
        invalidate();
    }

    /**
     * 当前视频是否有转场
     */
    public boolean currentVideoHaveTransition( int position ){
        // position is a slot index: slot i sits between clip i and clip i + 1.
        if( position >= 0 && position < videoTransitionInfos.size() ){
            return videoTransitionInfos.get(position).isAddTransition();
        }
        return false;
    }

    /**
     * 当前视频是否可切割（图片素材不可切割）
     */
    public boolean currentVideoKeepSplit( int position ){
        // Only video clips can be split; images and out-of-range positions give false.
        if( position >= 0 && position < videoTrackInfoEntityList.size() ){
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(position);
            return !videoTrackInfoEntity.isImage();
        }
        return false;
    }

    /**
     * 当前位置是否可以插入转场
     */
    public boolean currentCanInsertTransition( int position ) {
        // Valid slot positions run from 0 to the clip count minus 2. Example: 3 clips allow 0 and
        // 1.
        if (position >= 0 && position < videoTrackInfoEntityList.size() - 1) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Sets the layout width from the clip content only, ignoring any placeholder. The cast needs
     * RelativeLayout.LayoutParams, so the view must already sit in a RelativeLayout parent;
     * refreshVideoInfo and the placeholder methods have the same need.
     */
    private void refreshWidth( ) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = maxVideoEditWidth + screenWidth;
        setLayoutParams(layoutParams);
    }

    /**
     * Drops the cover data, so drawCover draws nothing over the placeholder box.
     */
    public void deleteCover() {
        if (coverEntity == null) {
            return;
        }
        coverEntity = null;
        invalidate();
    }

    public boolean haveCover() {
        return coverEntity != null;
    }

    /**
     * Deletes the selected clip with the same slot handling as deleteVideoByPosition, then clears
     * the selection.
     */
    public void deleteVideo() {
        if (editVideoTrackInfoEntity == null) {
            return;
        }
        // If the selection is not in the list, indexOf gives -1; removeListVideo then skips the
        // removal and only refreshes the margins.
        int currentInt = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
        if (currentInt == videoTrackInfoEntityList.size() - 1) {
            deleteTransitionToList(videoTransitionInfos.size() - 1, 0L);
        }
        removeListVideo(currentInt);
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        editVideoTrackInfoEntity = null;
        isEdit = false;
        notifyObservers();
    }

    /**
     * Removes one clip. Later clips move back by its show duration and width, the slot after it is
     * removed and later slots move back, the list shrinks, and the length and layout are
     * refreshed. A negative index skips all that but still resets the margins.
     */
    private void removeListVideo(int currentInt) {
        if (currentInt >= 0) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(currentInt);
            for (int i = currentInt + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntity1 = videoTrackInfoEntityList.get(i);
                // Example: removing a 2000 ms, 162 px clip moves a clip at 5000 ms and 945 px to
                // 3000 ms and 783 px.
                videoTrackInfoEntity1.setInsertTime(videoTrackInfoEntity1.getInsertTime() - videoTrackInfoEntity.getShowDuration());
                videoTrackInfoEntity1.setStartPositionPx(videoTrackInfoEntity1.getStartPositionPx() - videoTrackInfoEntity.getWidth(oneSecondsPx));
                videoTrackInfoEntity1.setEndPositionPx(videoTrackInfoEntity1.getEndPositionPx(oneSecondsPx) - videoTrackInfoEntity.getWidth(oneSecondsPx));
            }
            // Slot currentInt sits after the removed clip. For the last clip the caller already
            // removed it, so this call finds nothing.
            deleteTransitionToList(currentInt, videoTrackInfoEntity.getShowDuration());
            videoTrackInfoEntityList.remove(currentInt);
            refreshVideoInfo();
        }
        // Clip 0 loses its margin and every other clip gets one, so a new first clip shows no gap.
        refreshVideoPosition();
        invalidate();
    }

    /**
     * 重新刷新视频item的布局
     */
    private void refreshVideoPosition() {
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            if (i == 0) {
                videoTrackInfoEntityList.get(i).setLeftMargin(0);
            } else {
                videoTrackInfoEntityList.get(i).setLeftMargin(transitionIconMargin);
            }
        }

    }

    private void deleteTransitionIcon() {
        int currectInt = 0;
        if (editVideoTrackInfoEntity != null) {
            currectInt = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
            if (currectInt == videoTrackInfoEntityList.size() - 1 && currectInt > 0) {
                VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(currectInt - 1);
                VideoTransitionInfo videoTransitionInfo = new VideoTransitionInfo(videoTrackInfoEntity.getEndTime());
                if (videoTransitionInfos.contains(videoTransitionInfo)) {
                    int index = videoTransitionInfos.indexOf(videoTransitionInfo);
                    videoTransitionInfos.remove(index);
                }
            } else {
                VideoTransitionInfo videoTransitionInfo = new VideoTransitionInfo(editVideoTrackInfoEntity.getEndTime());
                if (videoTransitionInfos.contains(videoTransitionInfo)) {
                    int index = videoTransitionInfos.indexOf(videoTransitionInfo);
                    videoTransitionInfos.remove(index);
                }
            }
            Log.d(TAG, "删除转场后剩余的转场：" + videoTransitionInfos.size());
        }
        invalidate();

    }

    /**
     * 刷新视视频和点位信息
     */
    private void refreshVideoInfo() {
        // Total show duration, pixel length and layout width are recomputed from scratch, followed
        // by a redraw and an observer notification. Example: clips of 3000 and 2000 ms at 0.081
        // give 5000 ms, 405 px and, on a 1080 px screen, a layout width of 1485.
        long time = 0L;
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            time += videoTrackInfoEntity.getShowDuration();
        }
        videoDuration = time;
        maxVideoEditWidth = (int) (videoDuration * oneSecondsPx);
        videoTrackWidth = maxVideoEditWidth + screenWidth;
        // Needs RelativeLayout.LayoutParams, as refreshWidth does.
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) getLayoutParams();
        parentParams.width = videoTrackWidth;
        setLayoutParams(parentParams);
        invalidate();
        notifyObservers();
    }

    /**
     * 按历史最大时长绘制占位框，并加宽轨道
     */
    public void drawEmptyRoundBolder(long size) {
        // Switches the track to a fixed length in ms, independent of the clips: the background,
        // the layout width and the ACTION_UP width check use maxHistoryVideoWidth. The outline box
        // is drawn only where that length exceeds the clips. Example: 8000 ms at 0.081 gives 648
        // px and a layout width of 1728 on a 1080 px screen.
        isDrawEmptyBolder = true;
        maxHistoryVideoDuration = size;
        maxHistoryVideoWidth = (int) (maxHistoryVideoDuration * oneSecondsPx);
        videoTrackWidth = maxHistoryVideoWidth + screenWidth;
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) getLayoutParams();
        parentParams.width = videoTrackWidth;
        setLayoutParams(parentParams);
        invalidate();
        notifyObservers();
    }

    /**
     * 清除空画布
     */
    public void clearEmptyRoundBolder() {
        // Returns to the clips' own width and stops drawing the placeholder.
        isDrawEmptyBolder = false;
        maxHistoryVideoDuration = 0;
        maxHistoryVideoWidth = 0;
        videoTrackWidth = maxVideoEditWidth + screenWidth;
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) getLayoutParams();
        parentParams.width = videoTrackWidth;
        setLayoutParams(parentParams);
        invalidate();
        notifyObservers();
    }

    /**
     * Draw order is layering order: later steps paint over earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drag mode: only the cover box, the cover image, the thumbnail row (when the long-press
        // found a clip) and the animation masks are drawn. The background, the frames at their
        // real positions and the borders are skipped.
        if (isDragMode) { drawCoverImg(canvas); drawCover(canvas); if (dragDownPosition != -1) drawDragFrame(canvas); drawAnimationMask(canvas); return; }
        drawBackGround(canvas);
        // Transition-only model: frames, per-clip outlines with whole-track handles, and slot
        // icons, regardless of the draw flags.
        if (videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION)) {
            drawVideoFrame(canvas);
            drawAllVideoBolder(canvas);
            drawTransitionIcon(canvas);
        } else {
            // General order: cover box, placeholder outline, frames, filter icons over the frames,
            // slot icons, the cover image over its box, then borders and handles last so they stay
            // on top.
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
        // Animation masks are painted over everything in both branches.
        drawAnimationMask(canvas);
    }

    /**
     * 绘制拖动模式下的视频帧，正在拖动的item最后绘制
     *
     * @param canvas
     */
    private void drawDragFrame(Canvas canvas) {

        // Each clip except the lifted one is laid out as one fixed-width tile at its list index,
        // starting from startTouchMoveFrameX and spaced by the transition margin. Example: start
        // 171, tile 162, margin 12: index 2 starts at 171 + 324 + 24 = 519. The lifted clip is
        // drawn last, at its own rect, so it stays on top.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            if(movePosition!=i){
                VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                videoTrackInfoEntity.getDragFrameRectF().left = startTouchMoveFrameX + videoFrameWidth * i + transitionIconMargin * i;
                videoTrackInfoEntity.getDragFrameRectF().right = videoTrackInfoEntity.getDragFrameRectF().left + videoFrameWidth;
                videoTrackInfoEntity.getDragFrameRectF().top = 0;
                videoTrackInfoEntity.getDragFrameRectF().bottom = defaultHeight;
                // Shows the clip's first frame, or a black tile while no frames are loaded.
                if (videoTrackInfoEntity.getVideoFrameInfoList() != null && videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                    Bitmap bitmap = videoTrackInfoEntity.getVideoFrameInfoList().get(0).getBitmap();
                    canvas.drawBitmap(bitmap, null, videoTrackInfoEntity.getDragFrameRectF(), mPaint);
                } else {
                    mPaint.setColor(Color.BLACK);
                    canvas.drawRect(videoTrackInfoEntity.getDragFrameRectF(), mPaint);
                }
            }

        }
        // touchEntity's rect is set when drag mode starts and then moved by dragMove, not placed
        // by list index.
        if (touchEntity != null) {
            if (touchEntity.getVideoFrameInfoList() != null && touchEntity.getVideoFrameInfoList().size() > 0) {
                Bitmap bitmap = touchEntity.getVideoFrameInfoList().get(0).getBitmap();
                canvas.drawBitmap(bitmap, null, touchEntity.getDragFrameRectF(), mPaint);
            } else {
                mPaint.setColor(Color.BLACK);
                canvas.drawRect(touchEntity.getDragFrameRectF(), mPaint);
            }
        }
    }

    /**
     * 在当前视频末尾到历史最大长度之间绘制占位框
     *
     * @param canvas
     */
    private void drawEmptyBolder(Canvas canvas) {
        // Drawn only when the placeholder is longer than the clips. It spans from just after the
        // last clip to the placeholder end, inset by one margin on the left, two on the right, and
        // 10 px top and bottom.
        if (maxHistoryVideoWidth > maxVideoEditWidth) {
            Log.d(TAG, "当前的历史最大值：" + maxHistoryVideoWidth + "----->目前的：" + maxVideoEditWidth);
            emptyRectF.left = maxVideoEditWidth + halfScreenWidth + transitionIconMargin;
            emptyRectF.right = maxHistoryVideoWidth + halfScreenWidth - transitionIconMargin * 2;
            emptyRectF.top = 10;
            emptyRectF.bottom = defaultHeight - 10;
            canvas.drawRoundRect(emptyRectF, 10, 10, emptyPaint);

        }
    }

    /**
     * 画框
     *
     * @param canvas
     */
    private void drawAllVideoBolder(Canvas canvas) {
        // Used only by the transition-only model: every clip gets its own outline, and the two
        // handles mark the ends of the whole track rather than a selection.
        int borderWidth = DensityUtil.dip2px(mContext, 3f);
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            mPaint.setStrokeWidth(borderWidth);
            mPaint.setColor(Color.WHITE);
            videoRectF = new RectF();
            videoRectF.left = videoTrackInfoEntity.getStartPositionPx() + videoTrackInfoEntity.getLeftMargin();
            videoRectF.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            videoRectF.top = 0;
            videoRectF.bottom = getHeight();

            // Vertical edges sit 2 px inside the clip box; horizontal edges run along the top and
            // bottom of the view.
            canvas.drawLine(videoRectF.left + 2.0F, 0, videoRectF.left + 2.0F, getHeight(), mPaint);
            canvas.drawLine(videoRectF.right - 2.0F, 0, videoRectF.right - 2.0F, getHeight(), mPaint);
            canvas.drawLine(videoRectF.left, 0, videoRectF.right, 0, mPaint);
            canvas.drawLine(videoRectF.left, getHeight(), videoRectF.right, getHeight(), mPaint);
        }
        // These rects are also the handle hit areas that normalTouchEvent reads, so the last draw
        // decides where the handles respond.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, even when touch is disabled or ignored, because the method
        // returns true unconditionally.
        if (isEnableTouch) {
            // Transition-only model: only taps on slots are handled. Other models need
            // fullControlDraw; drag mode, entered by a long-press, takes over the rest of that
            // gesture.
            if (videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_TRANSITION)) {
                transitionTouch(event);
            } else {
                if (fullControlDraw) {
                    //普通事件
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

    private boolean dragHandlerTouch(MotionEvent event) {
        // Reached only after the long-press timer set isDragMode in the middle of a gesture, so
        // ACTION_DOWN was handled by normalTouchEvent and downX already holds the touch point.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Keeps the parent from taking the gesture while a clip is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                float dX = event.getX() - downX;
                float dY = event.getY() - downY;
                float touchX = event.getX();
                float dragX = touchX - downX;
                // Steps within the touch slop are ignored. downX advances only when dragMove runs,
                // so small steps add up until they pass the slop and are then applied together.
                if (checkTouchIsClick(dX, dY)) {
                    return true;
                }
                // No clip was lifted, so there is nothing to move.
                if (touchEntity == null) {
                    return true;
                }
                // 靠近屏幕边缘时滚动轨道
                if (event.getRawX() > screenWidth - 120) {
                    if (bottomTrackView != null) {
                        bottomTrackView.scrollToAddX(4, 0, maxVideoEditWidth);
                    }
                    dragMove(dragX, touchX);
                } else if (event.getRawX() < 120) {
                    if (bottomTrackView != null) {
                        bottomTrackView.scrollToDelX(4, 0, startTouchMoveFrameX - videoFrameWidth * 2);
                    }
                    dragMove(dragX, touchX);
                } else {
                    dragMove(dragX, touchX);
                }
                break;
            // Release rebuilds times, pixel positions, margins and slots from the new order, then
            // reports the start and end indices if the clip moved. These are raw list indices,
            // with no head adjustment.
            case MotionEvent.ACTION_UP:
                isDragMode = false;
                refreshVideoAndTransition();
                invalidate();
                if (videoTrackListener != null) {
                    if (dragDownPosition != movePosition) {
                        videoTrackListener.moveVideoCallBack(dragDownPosition, movePosition);
                    } else {
                        Log.d(TAG, "当前没有视频的位置发生改变不进行回调-------》" + dragDownPosition + "目标：" + movePosition);
                    }
                }
                break;
            // Cancel leaves drag mode and forgets the lifted clip without reporting a move.
            case MotionEvent.ACTION_CANCEL:
                isDragMode = false;
                touchEntity = null;
                dragDownPosition = -1;
                movePosition = -1;
                invalidate();

        }
        return true;
    }

    /**
     * 刷新视频的位置
     */
    private void refreshVideoAndTransition() {

        // Rebuilds the chain from scratch: clip 0 starts at half the screen, at time 0, with no
        // margin; each later clip starts at its predecessor's end, with a margin. Example: a 243
        // px first clip puts the second at 783 on a 1080 px screen.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            if (i == 0) {
                videoTrackInfoEntity.setStartPositionPx(halfScreenWidth);
                videoTrackInfoEntity.setLeftMargin(0);
                videoTrackInfoEntity.setInsertTime(0L);
            } else {
                VideoTrackInfoEntity lastEntity = videoTrackInfoEntityList.get(i - 1);
                videoTrackInfoEntity.setInsertTime(lastEntity.getEndTime());
                videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
                videoTrackInfoEntity.setStartPositionPx(lastEntity.getEndPositionPx(oneSecondsPx));
            }
        }

        // Slot i is re-anchored at the end of clip i. There must be no more slots than clips,
        // otherwise get throws.
        for (int i = 0; i < videoTransitionInfos.size(); i++) {
            VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
            videoTransitionInfo.setInsertTime(videoTrackInfoEntityList.get(i).getEndTime());
        }
    }

    private void dragMove(float drag, float touchX) {

        // The lifted tile follows the finger by the drag distance and keeps one tile's width.
        touchEntity.getDragFrameRectF().left+=drag;
        touchEntity.getDragFrameRectF().right = touchEntity.getDragFrameRectF().left + videoFrameWidth;

        try {
            // Dragging right: each clip from the current index on is checked, and once the tile's
            // right edge passes a neighbour slot's midpoint, the two swap list positions. Example:
            // a neighbour slot starting at 693 with a 162 px tile has its midpoint at 774; a right
            // edge at 780 swaps them.
            if(drag>0){
                for (int i = movePosition; i < videoTrackInfoEntityList.size(); i++) {
                    VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    if (videoTrackInfoEntity.equals(touchEntity)) {
                        continue;
                    }
                    if (touchEntity.getDragFrameRectF().right > videoTrackInfoEntity.getDragFrameRectF().left + (videoFrameWidth / 2)) {
                        Log.d(TAG, "当前需要交换两个视频的位置：" + movePosition + "---->" + videoTrackInfoEntityList.indexOf(videoTrackInfoEntity));
                        int newPosition = videoTrackInfoEntityList.indexOf(videoTrackInfoEntity);
                        // Neighbour slots move on the next draw, because drawDragFrame lays them
                        // out from their list index.
                        videoTrackInfoEntityList.set(movePosition, videoTrackInfoEntity);
                        videoTrackInfoEntityList.set(newPosition, touchEntity);
                        movePosition = newPosition;
                        dragDownX = touchEntity.getDragFrameRectF().left - videoFrameWidth / 2;
                        invalidate();
                    }
                }
            }else{
                // Dragging left: each clip before the current index is checked, and a swap happens
                // when the tile's right edge moves left of that clip slot's midpoint.
                for (int i = 0; i < movePosition; i++) {
                    VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                    if (videoTrackInfoEntity.equals(touchEntity)) {
                        continue;
                    }
                    if (touchEntity.getDragFrameRectF().right < videoTrackInfoEntity.getDragFrameRectF().left + (videoFrameWidth / 2)) {
                        Log.d(TAG, "当前左移需要交换两个视频的位置：" + movePosition + "---->" + videoTrackInfoEntityList.indexOf(videoTrackInfoEntity));
                        int newPosition = videoTrackInfoEntityList.indexOf(videoTrackInfoEntity);
                        videoTrackInfoEntityList.set(movePosition, videoTrackInfoEntity);
                        videoTrackInfoEntityList.set(newPosition, touchEntity);
                        movePosition = newPosition;
                        dragDownX = touchEntity.getDragFrameRectF().left - videoFrameWidth / 2;
                        invalidate();
                    }
                }
            }
            }catch(Exception e){
                Log.e(TAG, "拖动位置失败：" + e.toString());
            }
            // Later moves measure from here, so each call applies only the step since the previous
            // one.
            downX=touchX;
            invalidate();

    }

    /**
     * Handles the transition-only model: a tap on a slot is reported, and anything that moves past
     * the slop hands the gesture back to the parent.
     */
    private boolean transitionTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                // Slot rects come from the last drawTransitionIcon pass.
                if (checkIsTouchTransition(downX, downY)) {
                    isClickTransition = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX; //偏移的距离
                float dy = event.getY() - downY;
                float currentX = event.getX(); //滑动后的x坐标。
                //如果移动范围过大，还是给父级拦截。
                if (!checkTouchIsClick(dx, dy)) {
                    //如果是判断移动，不可用拦截。
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Movement beyond the slop ends any pending tap.
                    isClickVideo = false;
                    isClickTransition = false;
                    isClickCover = false;
                    currentClickTransitionInfo = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                float pcd = event.getX() - downX; //偏移的距离
                float pcd2 = event.getY() - downY;
                // A tap needs both a small movement and a slot hit at ACTION_DOWN; the slot's
                // current index is looked up at this moment.
                if (checkTouchIsClick(pcd, pcd2) && isClickTransition) {
                    isClickTransition = false;
                    if (currentClickTransitionInfo != null && videoTrackListener != null) {
                        videoTrackListener.addTransitionClick(videoTransitionInfos.indexOf(currentClickTransitionInfo), currentClickTransitionInfo);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * General touch handling. ACTION_DOWN records what was hit; ACTION_MOVE either trims the
     * selected clip through a handle or lets the parent scroll; ACTION_UP reports a trim, a tap or
     * just the selection state, then corrects the layout width.
     */
    private boolean normalTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //因为在滑动的时候，如果抬手外部不会收到 MotionEvent.ACTION_UP 所有外部消费之后可能这里使用了
                // requestDisallowInterceptTouchEvent(false); 但内部不会触发 MotionEvent.ACTION_UP
                getParent().requestDisallowInterceptTouchEvent(true);
                // Every later offset in this gesture is measured from downX, which the trim
                // methods advance as they apply steps.
                downX = event.getX();
                downY = event.getY();
                if (isEdit) {
                    // Handle hit areas come from the last drawBolderBg pass and are widened by 10
                    // px outward; they are checked only while a clip is selected.
                    if (downX > leftSidleRectF.left - 10 && downX < leftSidleRectF.right) {
                        scrollLeft = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (downX > rightSidleRectF.left && downX < rightSidleRectF.right + 10) {
                        scrollRight = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // The cover hit test uses the fixed coverRect.
                if (downX >= coverRect.left && downX <= coverRect.right && downY >= coverRect.top && downY <= coverRect.bottom) {
                    isClickCover = true;
                }
                if (checkIsTouchTransition(downX, downY)) {
                    isClickTransition = true;
                }

                // The long-press timer starts only in the NORMAL model with at least two clips.
                if (checkIsTouchVideo(downX, downY)) {
                    if (videoTrackModel == TrackModel.VideoTrackModel.NORMAL && videoTrackInfoEntityList.size() > 1) {
                        startCountDownTime();
                    }
                    isClickVideo = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float pcdX = event.getX() - downX; //偏移的距离
                float pcdY = event.getY() - downY;
                float currentX = event.getX(); //滑动后的x坐标。
                float moveX = currentX - downX; //移动的偏移量
                //如果移动范围过大，还是给父级拦截。
                if (!checkTouchIsClick(pcdX, pcdY)) {
                    // The left handle trims the start of video clips only; image clips ignore it.
                    if (scrollLeft) {
                        //如果滑动左侧，不允许父级拦截。
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (editVideoTrackInfoEntity != null && !editVideoTrackInfoEntity.isImage()) {
                            moveLeft(currentX, moveX);
                        }
                    } else if (scrollRight) {
                        //如果是滑动右侧的小滑块也不允许拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Right handle: image clips go to moveImageRight, videos to moveRight.
                        if (editVideoTrackInfoEntity != null) {
                            if (editVideoTrackInfoEntity.isImage()) {
                                moveImageRight(currentX, moveX);
                            } else {
                                moveRight(currentX, moveX);
                            }
                        }
                    } else {
                        //如果不在两侧，那就允许通知父级拦截。
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Any move past the slop cancels taps and the pending long-press.
                    isClickVideo = false;
                    isClickTransition = false;
                    isClickCover = false;
                    currentClickTransitionInfo = null;
                    cancelDownTime();
                }
                break;
            case MotionEvent.ACTION_UP:
                float pcd = event.getX() - downX; //偏移的距离
                float pcd2 = event.getY() - downY;
                // The handle flags are reset before the redraw at the end, so the badge goes back
                // next to the right handle.
                scrollRight = false;
                scrollLeft = false;
                cancelDownTime();
                // A trim happened in this gesture. The listener gets the sum of every clip's
                // source cut duration, the pixel length and the trimmed clip; the index is reduced
                // by one when a head clip exists. Example: with a head present and the selection
                // at raw index 2, it reports 1.
                if (scrollChange) { //是在滑动两侧或者左右滑动
                    scrollChange = false;
                    if (videoTrackListener != null && editVideoTrackInfoEntity != null) { //通知裁剪后的总时长
                        long drapTotalTime = 0;
                        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
                            drapTotalTime += videoTrackInfoEntity.getCutDuration();
                        }
                        int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                        Log.d(TAG, "视频裁剪回调：入点：" + editVideoTrackInfoEntity.getCutStartTime() + "出点：" + editVideoTrackInfoEntity.getCutEndTime());
                        videoTrackListener.videoDurationChanged(videoHeadInfoEntity != null ? (index - 1) : index, drapTotalTime, maxVideoEditWidth, editVideoTrackInfoEntity);
                    }
                    if (videoTrackListener != null) {
                        videoTrackListener.haveVideoEdit(isEdit);
                    }
                } else if (checkTouchIsClick(pcd, pcd2)) {
                    if (isClickCover) {
                        isClickCover = false;
                        if (videoTrackListener != null) {
                            videoTrackListener.addCoverClick();
                        }
                    } else if (isClickTransition) {
                        isClickTransition = false;
                        if (currentClickTransitionInfo != null && videoTrackListener != null) {
                            videoTrackListener.addTransitionClick(videoTransitionInfos.indexOf(currentClickTransitionInfo), currentClickTransitionInfo);
                        }
                    } else if (isClickVideo) {
                        isClickVideo = false;
                        // Selects the first clip whose span contains downX and reports it with the
                        // head-adjusted index.
                        changeVideoToEdit(downX, downY);
                        if (videoTrackListener != null) {
                            int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                            videoTrackListener.onVideoClick(videoHeadInfoEntity != null ? index - 1 : index, editVideoTrackInfoEntity);
                        }
                        if (videoTrackListener != null) {
                            videoTrackListener.haveVideoEdit(isEdit);
                        }
                    } else {
                        if (videoTrackListener != null) {
                            videoTrackListener.haveVideoEdit(isEdit);
                        }
                    }
                } else {
                    if (videoTrackListener != null) {
                        videoTrackListener.haveVideoEdit(isEdit);
                    }
                }
                // After every release, the layout width is set back to the content width, or to
                // the placeholder width while that is shown, if it differs. Trims only update
                // maxVideoEditWidth, so the layout catches up here.
                if (!isDrawEmptyBolder) {
                    if (getWidth() != maxVideoEditWidth + screenWidth) {
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = this.maxVideoEditWidth + screenWidth;
                        setLayoutParams(layoutParams);
                    }
                } else {
                    if (getWidth() != maxHistoryVideoWidth + screenWidth) {
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = maxHistoryVideoWidth + screenWidth;
                        setLayoutParams(layoutParams);
                    }
                }
                invalidate();
                break;
            // Resets all gesture state without reporting anything.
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

    private void startCountDownTime() {
        cancelDownTime(); //每次点击就把延时操作都取消掉，只响应这次的
        // 500 ms timer on an io scheduler, delivered on the main thread. If no move has cancelled
        // it by then, drag mode starts.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so cancelDownTime can stop the timer.
                downTimeDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                cancelDownTime();
                //这里响应长按事件
                dragDownPosition = getTouchVideoPosition(downX, downY);
                // The clip at the original touch point; -1 means the head, the footer or empty
                // space, and drag mode does not start.
                movePosition = dragDownPosition;
                if (dragDownPosition != -1) {
                    dragDownX = downX;
                    // Places the tile row so the lifted clip's tile is centred under the finger.
                    // Example: downX 600, tile 162, margin 12, index 2: 600 - 81 - 174 * 2 = 171,
                    // and the lifted tile then spans 519 to 681.
                    startTouchMoveFrameX = (int) (dragDownX - videoFrameWidth / 2 - (transitionIconMargin + videoFrameWidth) * dragDownPosition);
                    touchEntity = videoTrackInfoEntityList.get(dragDownPosition);
                    touchEntity.getDragFrameRectF().left = startTouchMoveFrameX + dragDownPosition * videoFrameWidth + dragDownPosition * transitionIconMargin;
                    touchEntity.getDragFrameRectF().right = touchEntity.getDragFrameRectF().left + videoFrameWidth;
                    touchEntity.getDragFrameRectF().top = 0;
                    touchEntity.getDragFrameRectF().bottom = defaultHeight;
                    // Clearing isClickVideo stops the release from also selecting the clip.
                    isClickVideo = false;
                    isDragMode = true;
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
     * Does nothing when no timer was ever started; disposing a finished timer has no effect.
     */
    private void cancelDownTime() {
        if (downTimeDisposable != null) {
            downTimeDisposable.dispose();
        }
    }

    /**
     * 左侧滑块滑动
     */
    private void moveLeft(float currentX, float moveX) {
        // Marks the gesture as a trim even if the step below is rejected at a limit.
        scrollChange = true;
        if (editVideoTrackInfoEntity != null) {
            // A finger moving right trims the start later. The step in ms is moveX / oneSecondsPx,
            // truncated to an int: 40.5 px at 0.081 is roughly 500 ms. The new speed start is
            // clamped between speedOriginCutStart and speedCutEnd, and to at least 0.
            if (moveX > 0) {
                if (editVideoTrackInfoEntity.getSpeedCutStartTime() < editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                    /**
                     * 1.如果计算出来具体的片段时间之后不能大于视频的结束时间
                     * 2.不能小于此时速度运算的尽头(因为有些速度视频被移位到最大尽头了)
                     * 3.不能小于0
                     */
                    //编辑片段在列表中的位置
                    int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    //按像素换算出移动的时间
                    int card = (int) (moveX / oneSecondsPx);
                    //速度视频剪切起始时间
                    long startTime = editVideoTrackInfoEntity.getSpeedCutStartTime() + card;
                    //1.
                    if (startTime > editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        startTime = editVideoTrackInfoEntity.getSpeedCutEndTime();
                    }
                    //2.
                    if (startTime < editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                        startTime = editVideoTrackInfoEntity.getSpeedOriginCutStartTime();
                    }
                    //3.
                    if (startTime < 0) {
                        startTime = 0;
                    }
                    //得出原生速度的剪切尽头
                    long originStartTime = ((long) ((startTime - editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) * editVideoTrackInfoEntity.getSpeed())) + (editVideoTrackInfoEntity.getOriginCutStartTime());

                    if (startTime == 0) {
                        //等于0说明，左滑到头了，原生剪切等于一开始的开头的剪切位置。
                        originStartTime = editVideoTrackInfoEntity.getOriginCutStartTime();
                    }

                    if (startTime == editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        //等于结束时间说明，右滑到头了，原生剪切等于剪切结束位置。
                        originStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }

                    // The source start follows from the speed start: (speedStart -
                    // speedOriginStart) * speed + originCutStart. Example: speed 2, origin cut
                    // start 1000, speed start 500 gives 2000 ms into the source.
                    editVideoTrackInfoEntity.setSpeedCutStartTime(startTime);
                    editVideoTrackInfoEntity.setCutStartTime(originStartTime);

                    //赋值结束位置
                    int endPositionPx = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    // The clip keeps its start pixel, and its end moves in by the trimmed amount;
                    // the frame drawing shifts the images left by the trimmed span.
                    editVideoTrackInfoEntity.setEndPositionPx(endPositionPx);
                    // The later clips are re-chained to the new end, then their slots follow.
                    changeSubtractInsertPX(index);
                    Log.d(TAG, "\u53f3\u6ed1\u52a8\u539f\u59cb\u7684\u88c1\u526a\u51fa\u5165\u70b9\uff1a" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "\u5de6\u6ed1\u5757\u5f53\u524d\u7684\u88c1\u526a\u65f6\u95f4\uff1a" + editVideoTrackInfoEntity.getCutStartTime() + "\u7ed3\u675f\u65f6\u95f4\uff1a" + editVideoTrackInfoEntity.getCutEndTime());
                    refreshTransitionInsertTime(index);
                    // downX advances only after a step is applied. At a limit the outer check
                    // fails, so the offset keeps growing from the old point.
                    downX = currentX;
                    changeMaxVideoWidth();
                }
            } else {
                //左滑
                if (editVideoTrackInfoEntity.getSpeedCutStartTime() > editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                    //编辑片段在列表中的位置
                    int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    // A finger moving left extends the start back. This is allowed only while the
                    // start is still after its origin, and the result is clamped to the same range
                    // as above.
                    int card = (int) (moveX / oneSecondsPx);
                    long startTime = editVideoTrackInfoEntity.getSpeedCutStartTime() + card;
                    //1.
                    if (startTime > editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        startTime = editVideoTrackInfoEntity.getSpeedCutEndTime();
                    }
                    //2.
                    if (startTime < editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) {
                        startTime = editVideoTrackInfoEntity.getSpeedOriginCutStartTime();
                    }

                    //得出原生速度的剪切尽头
                    long originStartTime = ((long) ((startTime - editVideoTrackInfoEntity.getSpeedOriginCutStartTime()) * editVideoTrackInfoEntity.getSpeed())) + (editVideoTrackInfoEntity.getOriginCutStartTime());
                    // Reaching the end maps the source start to the cut end, which leaves an empty
                    // clip.
                    if (startTime == editVideoTrackInfoEntity.getSpeedCutEndTime()) {
                        //开始位置等于结束位置，
                        originStartTime = editVideoTrackInfoEntity.getCutEndTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutStartTime(startTime);
                    editVideoTrackInfoEntity.setCutStartTime(originStartTime);
                    //赋值结束位置
                    int endPositionPx = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(endPositionPx);
                    changeAddInsertPX(index);
                    Log.d(TAG, "\u5de6\u6ed1\u52a8\u539f\u59cb\u7684\u88c1\u526a\u51fa\u5165\u70b9\uff1a" + editVideoTrackInfoEntity.getOriginCutStartTime() + "--->" + editVideoTrackInfoEntity.getOriginCutEndTime() + "\u5de6\u6ed1\u5757\u5f53\u524d\u7684\u88c1\u526a\u65f6\u95f4\uff1a" + editVideoTrackInfoEntity.getCutStartTime() + "\u7ed3\u675f\u65f6\u95f4\uff1a" + editVideoTrackInfoEntity.getCutEndTime());
                    refreshTransitionInsertTime(index);
                    downX = currentX;
                    changeMaxVideoWidth();
                }
            }
            invalidate();
        }
    }

    /**
     * Right handle for video clips. distanceX is the finger offset since downX; its pixel step
     * becomes ms through oneSecondsPx.
     */
    private void moveRight(float x, float distanceX) {
        scrollChange = true;
        if (null != editVideoTrackInfoEntity) {
            // Extending: the speed end grows up to speedOriginCutEnd, and the source end grows by
            // the step times speed, capped at originCutEnd. Example: speed 2, speed end 3000 moved
            // by 400 ms gives 3400, and the source end goes from 7000 to 7800 unless that passes
            // the origin end.
            if (distanceX > 0) {
                //向右滑动时,判断是否可以继续移动
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() < editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                    int positionIndex = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int distance = (int) (distanceX / oneSecondsPx);
                    long videoEndTime = editVideoTrackInfoEntity.getSpeedCutEndTime() + distance;
                    if (videoEndTime > editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                        videoEndTime = editVideoTrackInfoEntity.getSpeedOriginCutEndTime();
                    }
                    long factChange = Math.abs((long) ((videoEndTime - editVideoTrackInfoEntity.getSpeedCutEndTime())
                            * editVideoTrackInfoEntity.getSpeed()));
                    //判断是否移动到右边的极限值
                    long realEndTime = editVideoTrackInfoEntity.getCutEndTime() + factChange;
                    if (videoEndTime == editVideoTrackInfoEntity.getSpeedOriginCutEndTime()) {
                        realEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                    } else if (editVideoTrackInfoEntity.getCutEndTime() + factChange > editVideoTrackInfoEntity.getOriginCutEndTime()) {
                        realEndTime = editVideoTrackInfoEntity.getOriginCutEndTime();
                    }
                    Log.d(TAG, "当前的速度裁剪时间：" + videoEndTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + factChange);
                    editVideoTrackInfoEntity.setSpeedCutEndTime(videoEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realEndTime);
                    // End pixel = start pixel + speed-cut duration in pixels. Example with a speed
                    // start of 0: 3400 ms at 0.081 after a start of 540 gives 815.
                    int endPosition = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    Log.d(TAG, "当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    editVideoTrackInfoEntity.setEndPositionPx(endPosition);
                    changeAddInsertPX(positionIndex);
                    //视频有转场，修改转场动画的时间
                    refreshTransitionInsertTime(positionIndex);
                    //保存当前手指滑动的值
                    downX = x;
                    //改变最大值
                    changeMaxVideoWidth();
                }
            } else {
                // Shrinking: the speed end falls toward speedCutStart, and the source end is
                // measured back from the origin end as originCutEnd - (speedOriginCutEnd - newEnd)
                // * speed, floored at the cut start. Example: origin speed end 4000, new end 3000,
                // speed 2, origin end 9000 gives 7000.
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() > editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                    int positionIndex = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int distance = (int) (distanceX / oneSecondsPx);
                    long videoEndTime = editVideoTrackInfoEntity.getSpeedCutEndTime() + distance;
                    if (videoEndTime < editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        videoEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime();
                    }
                    long factChange = Math.abs((long) ((editVideoTrackInfoEntity.getSpeedOriginCutEndTime() - videoEndTime)
                            * editVideoTrackInfoEntity.getSpeed()));
                    Log.d(TAG, "当前的速度裁剪时间：左滑" + videoEndTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + factChange);
                    long realEndTime = editVideoTrackInfoEntity.getOriginCutEndTime() - factChange;
                    if (editVideoTrackInfoEntity.getOriginCutEndTime() - factChange < editVideoTrackInfoEntity.getCutStartTime()) {
                        realEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }
                    //当左滑时，裁剪右边的值不能小于左右边开始裁剪的值
                    if (videoEndTime == editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        realEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutEndTime(videoEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realEndTime);
                    int endPosition = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(endPosition);
                    Log.d(TAG, "当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    changeSubtractInsertPX(positionIndex);
                    //视频有转场，修改转场动画的时间
                    refreshTransitionInsertTime(positionIndex);
                    //保存当前手指滑动的值
                    downX = x;
                    //改变最大值
                    changeMaxVideoWidth();
                }
            }
            invalidate();
        }
    }

    /**
     * 图片向右拖动裁剪事件修改
     *
     * @param x         位置
     * @param distanceX 距离
     */
    private void moveImageRight(float x, float distanceX) {
        // Right handle for image clips. Growth is bounded by CUT_MAX_DURATION rather than by the
        // origin fields.
        scrollChange = true;
        if (null != editVideoTrackInfoEntity) {
            if (distanceX > 0) {
                //向右滑动时,判断是否可以继续移动
                Log.d(TAG, "图片裁剪向右拖动--------");
                // Extending: the speed end may grow to 10 000 ms; the cut end grows by the step
                // times speed and is capped at the same bound.
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() < CUT_MAX_DURATION) {
                    int positionIndex = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int distance = (int) (distanceX / oneSecondsPx);
                    long videoEndTime = editVideoTrackInfoEntity.getSpeedCutEndTime() + distance;
                    if (videoEndTime > CUT_MAX_DURATION) {
                        videoEndTime = CUT_MAX_DURATION;
                    }
                    long factChange = Math.abs((long) ((videoEndTime - editVideoTrackInfoEntity.getSpeedCutEndTime())
                            * editVideoTrackInfoEntity.getSpeed()));
                    //判断是否移动到右边的极限值
                    long realEndTime = editVideoTrackInfoEntity.getCutEndTime() + factChange;
                    if (videoEndTime == CUT_MAX_DURATION) {
                        realEndTime = CUT_MAX_DURATION;
                    } else if (editVideoTrackInfoEntity.getCutEndTime() + factChange > CUT_MAX_DURATION) {
                        realEndTime = CUT_MAX_DURATION;
                    }
                    Log.d(TAG, "当前的速度裁剪时间：" + videoEndTime + "原来的速度裁剪时间：" + editVideoTrackInfoEntity.getSpeedOriginCutEndTime() + "真实变化的时间：" + factChange);
                    editVideoTrackInfoEntity.setSpeedCutEndTime(videoEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realEndTime);
                    int endPosition = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    Log.d(TAG, "当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    editVideoTrackInfoEntity.setEndPositionPx(endPosition);
                    changeAddInsertPX(positionIndex);
                    //视频有转场，修改转场动画的时间
                    refreshTransitionInsertTime(positionIndex);
                    //保存当前手指滑动的值
                    downX = x;
                    //改变最大值
                    changeMaxVideoWidth();
                }
            } else {
                // Shrinking: the speed end may not come within CUT_MIN_DURATION of the speed
                // start, and the cut end is measured back from CUT_MAX_DURATION. Example at speed
                // 1 with start 0: an end of 3000 dragged by -2500 ms would be 500, is raised to
                // 1000, and the cut end becomes 10 000 - 9 000 = 1000.
                if (editVideoTrackInfoEntity.getSpeedCutEndTime() > editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                    int positionIndex = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
                    int distance = (int) (distanceX / oneSecondsPx);
                    long videoEndTime = editVideoTrackInfoEntity.getSpeedCutEndTime() + distance;
                    if (videoEndTime < editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        videoEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime();
                    }
                    if (videoEndTime - editVideoTrackInfoEntity.getSpeedCutStartTime() < CUT_MIN_DURATION) {
                        videoEndTime = editVideoTrackInfoEntity.getSpeedCutStartTime() + CUT_MIN_DURATION;
                    }
                    long factChange = Math.abs((long) ((CUT_MAX_DURATION - videoEndTime)
                            * editVideoTrackInfoEntity.getSpeed()));
                    Log.d(TAG, "当前的速度裁剪时间：左滑" + videoEndTime + "原来的速度裁剪时间：10000真实变化的时间：" + factChange);
                    long realEndTime = CUT_MAX_DURATION - factChange;
                    if (CUT_MAX_DURATION - factChange < editVideoTrackInfoEntity.getCutStartTime()) {
                        realEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }
                    //当左滑时，裁剪右边的值不能小于左右边开始裁剪的值
                    if (videoEndTime == editVideoTrackInfoEntity.getSpeedCutStartTime()) {
                        realEndTime = editVideoTrackInfoEntity.getCutStartTime();
                    }
                    editVideoTrackInfoEntity.setSpeedCutEndTime(videoEndTime);
                    editVideoTrackInfoEntity.setCutEndTime(realEndTime);
                    int endPosition = (int) (editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getSpeedCutDuration() * oneSecondsPx);
                    editVideoTrackInfoEntity.setEndPositionPx(endPosition);
                    Log.d(TAG, "当前的裁剪时间：" + editVideoTrackInfoEntity.getCutStartTime() + "结束时间：" + editVideoTrackInfoEntity.getCutEndTime());
                    changeSubtractInsertPX(positionIndex);
                    //视频有转场，修改转场动画的时间
                    refreshTransitionInsertTime(positionIndex);
                    //保存当前手指滑动的值
                    downX = x;
                    //改变最大值
                    changeMaxVideoWidth();
                }
            }
            invalidate();
        }
    }

    /**
     * 添加时改变后面视频的位置
     *
     * @param positionIndex 当前修改的位置
     */
    private void changeAddInsertPX(int positionIndex) {
        // Re-chains every clip after positionIndex from its predecessor's end: start time, start
        // pixel and end pixel. It needs a selection and at least one following clip;
        // changeSubtractInsertPX does the same.
        if (null != editVideoTrackInfoEntity && videoTrackInfoEntityList.size() > 1 && positionIndex + 1 < videoTrackInfoEntityList.size()) {
            for (int i = positionIndex + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntityChange = videoTrackInfoEntityList.get(i - 1);
                VideoTrackInfoEntity videoTrackInfoEntityNext = videoTrackInfoEntityList.get(i);
                videoTrackInfoEntityNext.setInsertTime(videoTrackInfoEntityChange.getEndTime());
                videoTrackInfoEntityNext.setStartPositionPx(videoTrackInfoEntityChange.getEndPositionPx(oneSecondsPx));
                videoTrackInfoEntityNext.setEndPositionPx(videoTrackInfoEntityNext.getStartPositionPx() +
                        videoTrackInfoEntityNext.getWidth(oneSecondsPx));
            }
        }
    }

    /**
     * 向左滑动改变时间的长度
     *
     * @param positionIndex 当前修改对象的位置
     */
    private void changeSubtractInsertPX(int positionIndex) {
        // Same re-chaining as changeAddInsertPX. The trim direction does not matter, because
        // positions are rebuilt rather than shifted.
        if (null != editVideoTrackInfoEntity && videoTrackInfoEntityList.size() > 1 && positionIndex + 1 < videoTrackInfoEntityList.size()) {
            for (int i = positionIndex + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntityChange = videoTrackInfoEntityList.get(i - 1);
                VideoTrackInfoEntity videoTrackInfoEntityNext = videoTrackInfoEntityList.get(i);
                //改变后面视频的起始位置
                videoTrackInfoEntityNext.setInsertTime(videoTrackInfoEntityChange.getEndTime());
                videoTrackInfoEntityNext.setStartPositionPx(videoTrackInfoEntityChange.getEndPositionPx(oneSecondsPx));
                videoTrackInfoEntityNext.setEndPositionPx(videoTrackInfoEntityNext.getStartPositionPx() +
                        videoTrackInfoEntityNext.getWidth(oneSecondsPx));
            }
        }
    }

    /**
     * 改变最大值的实际像素
     */
    private void changeMaxVideoWidth() {
        // Recomputes the total and the pixel length and notifies observers without touching the
        // layout width. The ACTION_UP branch of normalTouchEvent, or refreshWidth, applies the
        // width afterwards.
        long duration = 0;
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            duration += videoTrackInfoEntity.getShowDuration();
        }
        videoDuration = duration;
        maxVideoEditWidth = (int) (videoDuration * oneSecondsPx);
        notifyObservers();
    }

    /**
     * Replaces the clip at index with two clips built from caller-supplied source lengths and cut
     * ranges, moves later clips by the length difference, rebuilds the slots around the pair,
     * selects the left half and refreshes the layout.
     */
    public void splitVideoAddTwoVideo(int index, long leftDuration, long leftCutStartTime, long leftCutEndTime, long rightDuration, long rightCutStartTime,
                                      long rightCutEndTime, float speed, boolean isPic) {
        if (index < 0 || index >= videoTrackInfoEntityList.size()) {
            return;
        }
        //原始的视频对象
        VideoTrackInfoEntity originVideoInfoEntity = videoTrackInfoEntityList.get(index);
        //分割后两个视频速度裁剪后的总时长
        long factDiff = (long) ((leftDuration + rightDuration) / speed);
        //原始视频与分割后两个视频的时长差(速度裁剪后)
        long originSpeedCutDiff = originVideoInfoEntity.getSpeedCutDuration() - factDiff;
        //移除原始视频和分割后的两个视频的宽度差(速度裁剪后的宽度差)
        int pxDiff = originVideoInfoEntity.getWidth(oneSecondsPx) - (int) (factDiff * oneSecondsPx);
        // Example at speed 1 and 0.081: an original 405 px wide with a 5000 ms speed span, split
        // into 2000 + 2400 ms, gives factDiff 4400, originSpeedCutDiff 600 and pxDiff 405 - 356 =
        // 49, so later clips move back 600 ms and 49 px.
        int index1 = index + 1;
        //修改当前视频后面视频的位置
        for (int i = index1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity temp = videoTrackInfoEntityList.get(i);
            temp.setStartPositionPx(temp.getStartPositionPx() - pxDiff);
            temp.setEndPositionPx(temp.getEndPositionPx(oneSecondsPx) - pxDiff);
            temp.setInsertTime(temp.getInsertTime() - originSpeedCutDiff);
        }
        //删除分割的视频的转场动画
        if (index != videoTrackInfoEntityList.size() - 1) {
            deleteTransitionToList(index, originVideoInfoEntity.getSpeedCutDuration());
        }
        //新建两条新的数据
        //新建第一条数据
        //速度裁剪的时长
        long videoDuration1 = (long) (leftDuration / speed);
        // Left half: its speed range and origin span 0..leftDuration/speed, and it takes the
        // original's start, filter flag and frame lists.
        int videoWidth1 = (int) (videoDuration1 * oneSecondsPx);
        VideoTrackInfoEntity videoInfoEntity1 = new VideoTrackInfoEntity(originVideoInfoEntity.getVideoPath(), leftDuration, videoWidth1);
        videoInfoEntity1.setSpeed(speed);
        videoInfoEntity1.setCutStartTime(leftCutStartTime);
        videoInfoEntity1.setCutEndTime(leftCutEndTime);
        videoInfoEntity1.setOriginCutStartTime(leftCutStartTime);
        videoInfoEntity1.setOriginCutEndTime(leftCutEndTime);
        //设置速度裁剪的起始点的值
        videoInfoEntity1.setSpeedCutStartTime(0L);
        videoInfoEntity1.setSpeedCutEndTime(videoDuration1);
        videoInfoEntity1.setSpeedOriginCutEndTime(videoDuration1);
        videoInfoEntity1.setSpeedOriginCutStartTime(0L);
        videoInfoEntity1.setSplit(true);
        videoInfoEntity1.setHaveFilter(originVideoInfoEntity.isHaveFilter());
        videoInfoEntity1.setInsertTime(originVideoInfoEntity.getInsertTime());
        videoInfoEntity1.setStartPositionPx(originVideoInfoEntity.getStartPositionPx());
        videoInfoEntity1.setVideoFrameInfoList(originVideoInfoEntity.getVideoFrameInfoList());
        videoInfoEntity1.setAllSecondsFrameList(originVideoInfoEntity.getAllSecondsFrameList());
        // Only a non-first left half needs the margin; the right half always gets it.
        if (index > 0) {
            videoInfoEntity1.setLeftMargin(transitionIconMargin);
        }
        //新建第二条数据
        //速度裁剪的时长
        long videoDuration2 = (long) (rightDuration / speed);
        int videoWidth2 = (int) (videoDuration2 * oneSecondsPx);
        VideoTrackInfoEntity videoInfoEntity2 = new VideoTrackInfoEntity(originVideoInfoEntity.getVideoPath(), rightDuration, videoWidth2);
        videoInfoEntity2.setSpeed(speed);
        videoInfoEntity2.setCutStartTime(rightCutStartTime);
        videoInfoEntity2.setCutEndTime(rightCutEndTime);
        videoInfoEntity2.setOriginCutStartTime(rightCutStartTime);
        videoInfoEntity2.setOriginCutEndTime(rightCutEndTime);
        //设置速度裁剪的起始点的值
        videoInfoEntity2.setSpeedCutStartTime(0L);
        videoInfoEntity2.setSpeedCutEndTime(videoDuration2);
        videoInfoEntity2.setSpeedOriginCutEndTime(videoDuration2);
        videoInfoEntity2.setSpeedOriginCutStartTime(0L);
        videoInfoEntity2.setSplit(true);
        videoInfoEntity2.setHaveFilter(originVideoInfoEntity.isHaveFilter());
        videoInfoEntity2.setInsertTime(videoInfoEntity1.getEndTime());
        videoInfoEntity2.setStartPositionPx(videoInfoEntity1.getEndPositionPx(oneSecondsPx));
        videoInfoEntity2.setLeftMargin(transitionIconMargin);
        videoInfoEntity2.setVideoFrameInfoList(originVideoInfoEntity.getVideoFrameInfoList());
        videoInfoEntity2.setAllSecondsFrameList(originVideoInfoEntity.getAllSecondsFrameList());
        //删除原始的视频
        videoTrackInfoEntityList.remove(index);
        //再把两条新的数据加入到集合里面
        videoTrackInfoEntityList.add(index, videoInfoEntity1);
        videoTrackInfoEntityList.add(index1, videoInfoEntity2);
        //添加第一段的转场动画
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(index, videoInfoEntity1.getEndTime(), videoInfoEntity1.getSpeedCutDuration());
        }
        //添加第二段转场动画
        if (videoTrackInfoEntityList.size() > 0 && index1 != videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(index1, videoInfoEntity2.getEndTime(), videoInfoEntity2.getSpeedCutDuration());
        }
        //是否有多个视频，显示转场或绘制转场动画
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        //有选中的视频
        editVideoTrackInfoEntity = videoInfoEntity1;
        isEdit = true;
        refreshVideoInfo();
        //重新提取两段的帧图
        if (isPic) {
            startImageFrame(videoInfoEntity1, videoInfoEntity1.getVideoPath(), videoDuration1);
            startImageFrame(videoInfoEntity2, videoInfoEntity2.getVideoPath(), videoDuration2);
        } else {
            startVideoFrame(videoInfoEntity1, videoInfoEntity1.getVideoPath());
            startVideoFrame(videoInfoEntity2, videoInfoEntity2.getVideoPath());
        }
        invalidate();
    }

    /**
     * 在当前编辑的视频位置进行分割
     *
     * @param insertStartTime 在插入点位置进行分割
     */
    public void splitVideo(long insertStartTime) {
        if (editVideoTrackInfoEntity == null)//没有需要编辑的视频
            return;
        if (editVideoTrackInfoEntity.isImage())//如果当前编辑的是图片，直接返回
            return;
        // Split times at or after the clip's end are rejected.
        if (insertStartTime >= editVideoTrackInfoEntity.getEndTime()) { //分割点不在当前片段内
            return;
        }
        // Raw index of the selection; the halves replace it at the same index.
        int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity); // 当前编辑的索引

        // 原视频的裁剪时间
        long duration1 = (long) ((insertStartTime - editVideoTrackInfoEntity.getInsertTime()) * editVideoTrackInfoEntity.getSpeed());	// 第一段视频原视频裁剪时长
        // Example: clip starting at 4000 ms, speed 2, cut start 1000, split at 5500.
        // speedDuration1 = 1500 ms on the track and duration1 = 3000 ms of source, so the first
        // half cuts 1000 to 4000, and the second starts at 4000 and keeps the original cut end.
        long speedDuration1 = insertStartTime - editVideoTrackInfoEntity.getInsertTime();		// 第一段视频速度变化后时长
        long cutStartTime1 = editVideoTrackInfoEntity.getCutStartTime();						// 第一段视频从原视频哪个时间点开始裁剪
        long cutEndTime1 = cutStartTime1 + duration1;											// 第一段视频从原视频哪个时间点裁剪结束
        long cutStartTime2 = editVideoTrackInfoEntity.getCutStartTime() + duration1;			// 第二段视频从原视频哪个时间点开始裁剪
        long cutEndTime2 = editVideoTrackInfoEntity.getCutEndTime();	// 第二段视频从原视频哪个时间点结束裁剪
        long duration2 = editVideoTrackInfoEntity.getCutDuration() - duration1;				// 第二段视频裁剪时长
        long speedDuration2 = editVideoTrackInfoEntity.getEndTime() - insertStartTime;			// 第二段视频速度变化后时长

        // 第一段视频
        VideoTrackInfoEntity firstEntity = new VideoTrackInfoEntity(editVideoTrackInfoEntity.getVideoPath(), duration1, (int)(speedDuration1 * oneSecondsPx));
        firstEntity.setSpeed(editVideoTrackInfoEntity.getSpeed());
        firstEntity.setCutStartTime(cutStartTime1);
        firstEntity.setCutEndTime(cutEndTime1);
        firstEntity.setOriginCutStartTime(cutStartTime1);
        firstEntity.setOriginCutEndTime(cutEndTime1);
        firstEntity.setImage(editVideoTrackInfoEntity.isImage());
        firstEntity.setInsertTime(editVideoTrackInfoEntity.getInsertTime());
        firstEntity.setStartPositionPx(editVideoTrackInfoEntity.getStartPositionPx());
        // The first half ends at the split point: 1500 ms at 0.081 is about 121 px after the
        // original start.
        firstEntity.setEndPositionPx((int)(editVideoTrackInfoEntity.getStartPositionPx() + speedDuration1 * oneSecondsPx));
        firstEntity.setHaveFilter(editVideoTrackInfoEntity.isHaveFilter());
        firstEntity.setLeftMargin(editVideoTrackInfoEntity.getLeftMargin());
        firstEntity.setSplit(true);
        firstEntity.setSpeedCutStartTime(0);
        firstEntity.setSpeedCutEndTime(speedDuration1);
        firstEntity.setSpeedOriginCutStartTime(0);
        firstEntity.setSpeedOriginCutEndTime(speedDuration1);
        firstEntity.setVideoFrameInfoList(editVideoTrackInfoEntity.getVideoFrameInfoList());
        firstEntity.setAllSecondsFrameList(editVideoTrackInfoEntity.getAllSecondsFrameList());

        // 第二段视频
        VideoTrackInfoEntity secondEntity = new VideoTrackInfoEntity(editVideoTrackInfoEntity.getVideoPath(), duration2, (int)(speedDuration2 * oneSecondsPx));
        secondEntity.setSpeed(editVideoTrackInfoEntity.getSpeed());
        secondEntity.setCutStartTime(cutStartTime2);
        secondEntity.setCutEndTime(cutEndTime2);
        secondEntity.setOriginCutStartTime(cutStartTime2);
        secondEntity.setOriginCutEndTime(cutEndTime2);
        secondEntity.setInsertTime(firstEntity.getEndTime()); 	// 紧接在第一段视频之后
        secondEntity.setStartPositionPx(firstEntity.getEndPositionPx(oneSecondsPx));
        // The second half keeps the original end pixel, so the later clips need no shift.
        secondEntity.setEndPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        secondEntity.setHaveFilter(editVideoTrackInfoEntity.isHaveFilter());
        secondEntity.setLeftMargin(transitionIconMargin);
        secondEntity.setSplit(true);
        secondEntity.setImage(editVideoTrackInfoEntity.isImage());
        secondEntity.setSpeedCutStartTime(0);
        secondEntity.setSpeedCutEndTime(speedDuration2);
        secondEntity.setSpeedOriginCutStartTime(0);
        secondEntity.setSpeedOriginCutEndTime(speedDuration2);
        secondEntity.setVideoFrameInfoList(editVideoTrackInfoEntity.getVideoFrameInfoList());
        secondEntity.setAllSecondsFrameList(editVideoTrackInfoEntity.getAllSecondsFrameList());

        Log.d(TAG, "第一段视频从原视频第："+cutStartTime1 + "毫秒开始裁剪到：" + cutEndTime1 + "毫秒结束");
        Log.d(TAG, "第二段视频从原视频第："+cutEndTime1 + "毫秒开始裁剪到：" + (cutEndTime1 + duration2) + "毫秒结束");
        Log.d(TAG, "第一段视频分割后的时长："+duration1 + "第二段分割后的时长：" + duration2);
        Log.d(TAG, "第一段视频分割后的裁剪起始时间："+cutStartTime1 + "结束时间：" + cutEndTime1);
        Log.d(TAG, "第二段视频分割后的裁剪起始时间："+cutStartTime2 + "结束时间：" + cutEndTime2);

        // Slot handling matches splitVideoAddTwoVideo: the slot after the original is removed
        // unless it was last, then slots are added between the halves and, if the second half is
        // not last, after it.
        if (position != videoTrackInfoEntityList.size() -1) { 	// 不是最后一个片段
            deleteTransitionToList(position, editVideoTrackInfoEntity.getSpeedCutDuration());	// 删除对应转场效果限制
        }

        videoTrackInfoEntityList.remove(position);					// 移除这个视频
        videoTrackInfoEntityList.add(position, firstEntity);		// 第一段视频替换
        videoTrackInfoEntityList.add(position + 1, secondEntity);	// 第二段视频添加

        if (videoTrackInfoEntityList.size() > 0) {  // 加入转场效果
            addTransitionToList(position, firstEntity.getEndTime(), firstEntity.getSpeedCutDuration());				// 第一段视频
        }
        if (videoTrackInfoEntityList.size() > 0 && position + 1 != videoTrackInfoEntityList.size() - 1) { 	// 非最后一个视频
            addTransitionToList(position + 1, secondEntity.getEndTime(), secondEntity.getSpeedCutDuration());	// 第二段视频
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        // Only NORMAL and NORMAL_VIDEO_ONLY_CROP move the selection to the first half.
        if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL) || videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)) {// 普通轨道，分割后选中第一段视频为编辑状态
            editVideoTrackInfoEntity = firstEntity;
            isEdit = true;
        }

        if (editVideoTrackInfoEntity.isImage()) {  // 分割的是图片
            startImageFrame(firstEntity, firstEntity.getVideoPath(), firstEntity.getSpeedCutDuration());
            startImageFrame(secondEntity, firstEntity.getVideoPath(), secondEntity.getSpeedCutDuration());
        } else {
            startVideoFrame(firstEntity, firstEntity.getVideoPath());
            startVideoFrame(secondEntity, secondEntity.getVideoPath());
        }

        invalidate();
    }

    /**
     * 按照分割位置进行分割
     *
     * @param insertStartTime 分割的时间点
     * @param position 需要分割的视频索引
     */
    public void splitVideo(long insertStartTime, int position) {
        // Same split as splitVideo(long), but for the clip at a given raw index, which need not be
        // selected; it also refreshes the total length and layout at the end.
        if (position < 0 || position >= videoTrackInfoEntityList.size())//超出合法范围
            return;

        VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(position);//获取需要编辑的视频

        if (videoTrackInfoEntity.isImage())//如果当前编辑的是图片，直接返回
            return;

        // Split times at or after the clip's end are rejected.
        if (insertStartTime >= videoTrackInfoEntity.getEndTime()) { //分割点不在当前片段内
            return;
        }

        // 原视频的裁剪时间
        long duration1 = (long) ((insertStartTime - videoTrackInfoEntity.getInsertTime()) * videoTrackInfoEntity.getSpeed());	// 第一段视频原视频裁剪时长
        // Same arithmetic as splitVideo(long): the split's track offset times speed gives the
        // source length of the first half.
        long speedDuration1 = insertStartTime - videoTrackInfoEntity.getInsertTime();		// 第一段视频速度变化后时长
        long cutStartTime1 = videoTrackInfoEntity.getCutStartTime();						// 第一段视频从原视频哪个时间点开始裁剪
        long cutEndTime1 = cutStartTime1 + duration1;											// 第一段视频从原视频哪个时间点裁剪结束
        long cutStartTime2 = videoTrackInfoEntity.getCutStartTime() + duration1;			// 第二段视频从原视频哪个时间点开始裁剪
        long cutEndTime2 = videoTrackInfoEntity.getCutEndTime();	// 第二段视频从原视频哪个时间点结束裁剪
        long duration2 = videoTrackInfoEntity.getCutDuration() - duration1;				// 第二段视频裁剪时长
        long speedDuration2 = videoTrackInfoEntity.getEndTime() - insertStartTime;			// 第二段视频速度变化后时长

        // 第一段视频
        VideoTrackInfoEntity firstEntity = new VideoTrackInfoEntity(videoTrackInfoEntity.getVideoPath(), duration1, (int)(speedDuration1 * oneSecondsPx));
        firstEntity.setSpeed(videoTrackInfoEntity.getSpeed());
        firstEntity.setCutStartTime(cutStartTime1);
        firstEntity.setCutEndTime(cutEndTime1);
        firstEntity.setOriginCutStartTime(cutStartTime1);
        firstEntity.setOriginCutEndTime(cutEndTime1);
        firstEntity.setImage(videoTrackInfoEntity.isImage());
        firstEntity.setInsertTime(videoTrackInfoEntity.getInsertTime());
        firstEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx());
        firstEntity.setEndPositionPx((int)(videoTrackInfoEntity.getStartPositionPx() + speedDuration1 * oneSecondsPx));
        firstEntity.setHaveFilter(videoTrackInfoEntity.isHaveFilter());
        firstEntity.setLeftMargin(videoTrackInfoEntity.getLeftMargin());
        firstEntity.setSplit(true);
        firstEntity.setSpeedCutStartTime(0);
        firstEntity.setSpeedCutEndTime(speedDuration1);
        firstEntity.setSpeedOriginCutStartTime(0);
        firstEntity.setSpeedOriginCutEndTime(speedDuration1);
        firstEntity.setVideoFrameInfoList(videoTrackInfoEntity.getVideoFrameInfoList());
        firstEntity.setAllSecondsFrameList(videoTrackInfoEntity.getAllSecondsFrameList());

        // 第二段视频
        VideoTrackInfoEntity secondEntity = new VideoTrackInfoEntity(videoTrackInfoEntity.getVideoPath(), duration2, (int)(speedDuration2 * oneSecondsPx));
        secondEntity.setSpeed(videoTrackInfoEntity.getSpeed());
        secondEntity.setCutStartTime(cutStartTime2);
        secondEntity.setCutEndTime(cutEndTime2);
        secondEntity.setOriginCutStartTime(cutStartTime2);
        secondEntity.setOriginCutEndTime(cutEndTime2);
        secondEntity.setInsertTime(firstEntity.getEndTime()); 	// 紧接在第一段视频之后
        secondEntity.setStartPositionPx(firstEntity.getEndPositionPx(oneSecondsPx));
        secondEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        secondEntity.setHaveFilter(videoTrackInfoEntity.isHaveFilter());
        secondEntity.setLeftMargin(transitionIconMargin);
        secondEntity.setSplit(true);
        secondEntity.setImage(videoTrackInfoEntity.isImage());
        secondEntity.setSpeedCutStartTime(0);
        secondEntity.setSpeedCutEndTime(speedDuration2);
        secondEntity.setSpeedOriginCutStartTime(0);
        secondEntity.setSpeedOriginCutEndTime(speedDuration2);
        secondEntity.setVideoFrameInfoList(videoTrackInfoEntity.getVideoFrameInfoList());
        secondEntity.setAllSecondsFrameList(videoTrackInfoEntity.getAllSecondsFrameList());

        Log.d(TAG, "第一段视频从原视频第："+cutStartTime1 + "毫秒开始裁剪到：" + cutEndTime1 + "毫秒结束");
        Log.d(TAG, "第二段视频从原视频第："+cutEndTime1 + "毫秒开始裁剪到：" + (cutEndTime1 + duration2) + "毫秒结束");
        Log.d(TAG, "第一段视频分割后的时长："+duration1 + "第二段分割后的时长：" + duration2);
        Log.d(TAG, "第一段视频分割后的裁剪起始时间："+cutStartTime1 + "结束时间：" + cutEndTime1);
        Log.d(TAG, "第二段视频分割后的裁剪起始时间："+cutStartTime2 + "结束时间：" + cutEndTime2);

        // Slots are rebuilt as in the other split.
        if (position != videoTrackInfoEntityList.size() -1) { 	// 不是最后一个片段
            deleteTransitionToList(position, videoTrackInfoEntity.getSpeedCutDuration());	// 删除对应转场效果限制
        }

        videoTrackInfoEntityList.remove(position);					// 移除这个视频
        videoTrackInfoEntityList.add(position, firstEntity);		// 第一段视频替换
        videoTrackInfoEntityList.add(position + 1, secondEntity);	// 第二段视频添加

        if (videoTrackInfoEntityList.size() > 0) {  // 加入转场效果
            addTransitionToList(position, firstEntity.getEndTime(), firstEntity.getSpeedCutDuration());				// 第一段视频
        }
        if (videoTrackInfoEntityList.size() > 0 && position + 1 != videoTrackInfoEntityList.size() - 1) { 	// 非最后一个视频
            addTransitionToList(position + 1, secondEntity.getEndTime(), secondEntity.getSpeedCutDuration());	// 第二段视频
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        // The selection moves to the first half only in the two normal models.
        if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL) || videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)) {// 普通轨道，分割后选中第一段视频为编辑状态
            editVideoTrackInfoEntity = firstEntity;
            isEdit = true;
        }

        if (videoTrackInfoEntity.isImage()) {  // 分割的是图片
            startImageFrame(firstEntity, firstEntity.getVideoPath(), firstEntity.getSpeedCutDuration());
            startImageFrame(secondEntity, firstEntity.getVideoPath(), secondEntity.getSpeedCutDuration());
        } else {
            startVideoFrame(firstEntity, firstEntity.getVideoPath());
            startVideoFrame(secondEntity, secondEntity.getVideoPath());
        }

        refreshVideoInfo();

        invalidate();
    }

    /**
     * 合并指定位置的视频
     *
     * @param position1 第一个位置
     * @param position2 第二个位置
     */
    public void mergeVideo(int position1, int position2, boolean isHaveFilter) {
        // Both positions must be inside the list.
        if (position1 < 0 || position2 < 0 || position1 >= videoTrackInfoEntityList.size() || position2 >= videoTrackInfoEntityList.size())//超出合法范围
            return;
        VideoTrackInfoEntity videoTrackInfoEntity1 = videoTrackInfoEntityList.get(position1);
        VideoTrackInfoEntity videoTrackInfoEntity2 = videoTrackInfoEntityList.get(position2);

        // The merged source length is the two cut durations added, scaled by the first clip's
        // speed. Example: 3000 + 2000 ms at speed 2 gives 2500 ms on the track. The width is the
        // two widths added.
        long mergeCutDuration = videoTrackInfoEntity1.getCutDuration() + videoTrackInfoEntity2.getCutDuration();              // 合并之后视频的原视频裁剪时长
        long mergeSpeedDuration = (long) (mergeCutDuration / videoTrackInfoEntity1.getSpeed());                    // 合并之后视频的效果变速时长
        int mergeWidth = videoTrackInfoEntity1.getWidth(oneSecondsPx) + videoTrackInfoEntity2.getWidth(oneSecondsPx);	// 合并之后视频的宽度

        VideoTrackInfoEntity mergeTrackItemInfoEntity = new VideoTrackInfoEntity(videoTrackInfoEntity1.getVideoPath(), mergeCutDuration, mergeWidth);
        mergeTrackItemInfoEntity.setSpeed(videoTrackInfoEntity1.getSpeed());
        mergeTrackItemInfoEntity.setInsertTime(videoTrackInfoEntity1.getInsertTime());
        // The merged range runs from the first clip's cut start to the second's cut end on the
        // first clip's path, so it covers one continuous source range when the clips are
        // consecutive pieces of one file.
        mergeTrackItemInfoEntity.setCutStartTime(videoTrackInfoEntity1.getCutStartTime());
        mergeTrackItemInfoEntity.setCutEndTime(videoTrackInfoEntity2.getCutEndTime());
        mergeTrackItemInfoEntity.setOriginCutStartTime(videoTrackInfoEntity1.getCutStartTime());
        mergeTrackItemInfoEntity.setOriginCutEndTime(videoTrackInfoEntity2.getCutEndTime());
        mergeTrackItemInfoEntity.setSpeedCutStartTime(0);
        mergeTrackItemInfoEntity.setSpeedCutEndTime(mergeSpeedDuration);
        mergeTrackItemInfoEntity.setSpeedOriginCutStartTime(0);
        mergeTrackItemInfoEntity.setSpeedOriginCutEndTime(mergeSpeedDuration);
        mergeTrackItemInfoEntity.setStartPositionPx(videoTrackInfoEntity1.getStartPositionPx());
        mergeTrackItemInfoEntity.setEndPositionPx(videoTrackInfoEntity2.getEndPositionPx(oneSecondsPx));
        mergeTrackItemInfoEntity.setImage(videoTrackInfoEntity1.isImage());
        mergeTrackItemInfoEntity.setHaveFilter(isHaveFilter);
        mergeTrackItemInfoEntity.setVideoFrameInfoList(videoTrackInfoEntity1.getVideoFrameInfoList());
        mergeTrackItemInfoEntity.setAllSecondsFrameList(videoTrackInfoEntity1.getAllSecondsFrameList());

        if (position1 > 0) {    // 不是第一个视频时，需要有左边距
            mergeTrackItemInfoEntity.setLeftMargin(transitionIconMargin);
        }

        // Two deletes at position1: the first removes the slot between the clips; the second
        // removes the slot that followed the second clip, which has moved into position1. When the
        // second clip is last, the second delete finds nothing. Example with A B C and slots 0 and
        // 1, merging A and B: both slots go, and a new slot is added after the merged clip below.
        deleteTransitionToList(position1, videoTrackInfoEntity1.getSpeedCutDuration());	// 删除对应转场效果限制
        deleteTransitionToList(position1, videoTrackInfoEntity2.getSpeedCutDuration());	// 删除对应转场效果限制

        // Removed as objects, so the first removal shifting indices does not affect the second.
        videoTrackInfoEntityList.remove(videoTrackInfoEntity1);
        videoTrackInfoEntityList.remove(videoTrackInfoEntity2);
        videoTrackInfoEntityList.add(position1, mergeTrackItemInfoEntity);

        // A slot follows the merged clip only if another clip comes after it; it is anchored at
        // the merged clip's end.
        if (position1 < videoTrackInfoEntityList.size() - 1) {
            Log.d(TAG, "合并后视频插入结束的时间："+mergeTrackItemInfoEntity.getEndTime());
            addTransitionToList(position1, mergeTrackItemInfoEntity.getEndTime(), mergeTrackItemInfoEntity.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        // The merged clip becomes the selection.
        editVideoTrackInfoEntity = mergeTrackItemInfoEntity;
        isEdit = true;

        if (mergeTrackItemInfoEntity.isImage()) {
            startImageFrame(mergeTrackItemInfoEntity, mergeTrackItemInfoEntity.getVideoPath(), mergeSpeedDuration);
        } else {
            startVideoFrame(mergeTrackItemInfoEntity, mergeTrackItemInfoEntity.getVideoPath());
        }

        invalidate();
    }

    /**
     * Merges two clips into one built from caller-supplied source data (path, length, cut range)
     * rather than from the clips themselves. The later clips are first moved by the difference
     * between the new length, scaled by the first clip's speed, and the two clips' combined speed
     * length.
     */
    public void mergeSplitInterfaceVideo(String videoPath, long videoDuration, long cutStartTime, long cutEndTime,int position1,
                                         int position2, boolean isHaveFilter, boolean isImage) {
        if (position1 < 0 || position2 < 0 || position1 >= videoTrackInfoEntityList.size() || position2 >= videoTrackInfoEntityList.size())//超出合法范围
            return;
        VideoTrackInfoEntity videoTrackInfoEntity1 = videoTrackInfoEntityList.get(position1);
        VideoTrackInfoEntity videoTrackInfoEntity2 = videoTrackInfoEntityList.get(position2);
        long mergeSpeedDuration = videoTrackInfoEntity1.getSpeedCutDuration() + videoTrackInfoEntity2.getSpeedCutDuration();
        int mergeWidth = videoTrackInfoEntity1.getWidth(oneSecondsPx) + videoTrackInfoEntity2.getWidth(oneSecondsPx);	// 合并之后视频的宽度

        // Example: combined 2000 + 1500 = 3500 ms and a new length of 8000 at speed 2, which is
        // 4000; the 500 ms difference, 40 px at 0.081, moves the clips after position2 to the
        // right.
        long realDuration = (long) (videoDuration / videoTrackInfoEntity1.getSpeed());
        long diffDuration = Math.abs(realDuration - mergeSpeedDuration);
        int diffWidth = (int) (diffDuration * oneSecondsPx);
        // Equal lengths take the right-move branch with a zero shift.
        if (realDuration >= mergeSpeedDuration) {   // 需要向右边移动才能装得下
            moveRightItem(position2, diffWidth, diffDuration);
        } else {                                        // 需要向左边移动
            moveLeftItem(position2, diffWidth, diffDuration);
        }

        // The constructor width is the old combined width; the speed range is realDuration.
        VideoTrackInfoEntity mergeTrackItemInfoEntity = new VideoTrackInfoEntity(videoPath, videoDuration, mergeWidth);
        mergeTrackItemInfoEntity.setSpeed(videoTrackInfoEntity1.getSpeed());
        mergeTrackItemInfoEntity.setCutStartTime(cutStartTime);
        mergeTrackItemInfoEntity.setCutEndTime(cutEndTime);
        mergeTrackItemInfoEntity.setOriginCutStartTime(cutStartTime);
        mergeTrackItemInfoEntity.setOriginCutEndTime(cutEndTime);
        mergeTrackItemInfoEntity.setSpeedCutStartTime(0);
        mergeTrackItemInfoEntity.setSpeedCutEndTime(realDuration);
        mergeTrackItemInfoEntity.setInsertTime(videoTrackInfoEntity1.getInsertTime());
        mergeTrackItemInfoEntity.setSpeedOriginCutStartTime(0);
        mergeTrackItemInfoEntity.setSpeedOriginCutEndTime(realDuration);
        mergeTrackItemInfoEntity.setStartPositionPx(videoTrackInfoEntity1.getStartPositionPx());
        mergeTrackItemInfoEntity.setImage(isImage);
        mergeTrackItemInfoEntity.setHaveFilter(isHaveFilter);
        mergeTrackItemInfoEntity.setVideoFrameInfoList(videoTrackInfoEntity1.getVideoFrameInfoList());
        mergeTrackItemInfoEntity.setAllSecondsFrameList(videoTrackInfoEntity1.getAllSecondsFrameList());

        // Slot removal and re-adding follow mergeVideo.
        deleteTransitionToList(position1, videoTrackInfoEntity1.getSpeedCutDuration());	// 删除对应转场效果限制
        deleteTransitionToList(position1, videoTrackInfoEntity2.getSpeedCutDuration());	// 删除对应转场效果限制

        videoTrackInfoEntityList.remove(videoTrackInfoEntity1);
        videoTrackInfoEntityList.remove(videoTrackInfoEntity2);
        videoTrackInfoEntityList.add(position1, mergeTrackItemInfoEntity);

        if (position1 < videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(position1, mergeTrackItemInfoEntity.getEndTime(), mergeTrackItemInfoEntity.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        editVideoTrackInfoEntity = mergeTrackItemInfoEntity;
        isEdit = true;

        if (mergeTrackItemInfoEntity.isImage()) {
            startImageFrame(mergeTrackItemInfoEntity, mergeTrackItemInfoEntity.getVideoPath(), realDuration);
        } else {
            startVideoFrame(mergeTrackItemInfoEntity, mergeTrackItemInfoEntity.getVideoPath());
        }

        // Refreshes the total length and layout, which the shifts above changed.
        refreshVideoInfo();

        invalidate();
    }

    /**
     * Tiles an image clip's single bitmap across its width, counting one extra tile and clipping
     * the last at the clip's end. Example: 405 px wide gives 405 / 162 + 1 = 3 tiles, the last
     * running from 324 to 405.
     */
    private void drawImageFrame(Canvas canvas, VideoTrackInfoEntity item) {

        int itemVideoFrameCount = (item.getWidth(oneSecondsPx) / videoFrameWidth)+1;

        for (int j = 0; j < itemVideoFrameCount; j++) {
            frameRect = new Rect();
            // No bitmap yet, so nothing is drawn for this clip.
            if(item.getVideoFrameInfoList().size()==0) {
                return;
            }

            Rect videoRect = item.getVideoFrameInfoList().get(0).getRect();

            // While slot icons are shown, the first tile of a non-first clip starts after the
            // margin but keeps its right edge, so that tile is drawn narrower.
            if(item.getLeftMargin()>0&&j==0&&isNeedDrawTransition){
                frameRect.left = j * videoFrameWidth + item.getStartPositionPx() +item.getLeftMargin();
            }
            else {
                frameRect.left = j * videoFrameWidth + item.getStartPositionPx();
            }

            if(frameRect.left<item.getEndPositionPx(oneSecondsPx)) {
                frameRect.top = videoRect.top;
                frameRect.bottom = videoRect.bottom;
                frameRect.right = j * videoFrameWidth + videoFrameWidth + item.getStartPositionPx();

                if (frameRect.right >= item.getEndPositionPx(oneSecondsPx) ) {
                    frameRect.right = item.getEndPositionPx(oneSecondsPx);
                }

                if (item.getVideoFrameInfoList().get(0).getBitmap() != null && !item.getVideoFrameInfoList().get(0).getBitmap().isRecycled()) {
                    canvas.drawBitmap(item.getVideoFrameInfoList().get(0).getBitmap(), null, frameRect, mPaint);
                }
            }
        }
    }

    /**
     * Same tiling without the margin offset, used in whole-track mode.
     */
    private void drawFullImageFrame(Canvas canvas, VideoTrackInfoEntity item) {

        int itemVideoFrameCount = (item.getWidth(oneSecondsPx) / videoFrameWidth)+1;

        for (int j = 0; j < itemVideoFrameCount; j++) {
            frameRect = new Rect();
            if(item.getVideoFrameInfoList().size()==0) {
                return;
            }
            Rect videoRect = item.getVideoFrameInfoList().get(0).getRect();

            frameRect.left = j * videoFrameWidth + item.getStartPositionPx();

            if(frameRect.left<item.getEndPositionPx(oneSecondsPx)) {
                frameRect.top = videoRect.top;
                frameRect.bottom = videoRect.bottom;
                frameRect.right = j * videoFrameWidth + videoFrameWidth + item.getStartPositionPx();

                if (frameRect.right >= item.getEndPositionPx(oneSecondsPx) ) {
                    frameRect.right = item.getEndPositionPx(oneSecondsPx);
                }

                canvas.drawBitmap(item.getVideoFrameInfoList().get(0).getBitmap(), null, frameRect, mPaint);
            }
        }
    }

    /**
     * Draws the preview frame repeatedly over the item's width.
     * @param canvas
     * @param item
     */
    private void drawPreviewFrame(Canvas canvas, VideoTrackInfoEntity item,boolean isNormal){


        // Nothing is drawn for the clip until its preview bitmap arrives.
        if(item.getPreviewFrameInfo()==null){
            return;
        }

        int itemVideoFrameCount = 0;
        // Ceiling division: 405 px with a 162 px tile gives (405 + 161) / 162 = 3 tiles.
        itemVideoFrameCount = (item.getWidth(oneSecondsPx) + videoFrameWidth - 1) / videoFrameWidth;
        VideoTrackInfoEntity.VideoFrameInfo frameInfo=item.getPreviewFrameInfo();

        for (int j = 0; j < itemVideoFrameCount; j++) {
            frameRect = new Rect();

            if(item.getLeftMargin()>0&&j==0&&isNormal&&isNeedDrawTransition){
                frameRect.left = j * videoFrameWidth + item.getStartPositionPx() +item.getLeftMargin();
            }
            else {
                frameRect.left = j * videoFrameWidth + item.getStartPositionPx();
            }

            if(frameRect.left<item.getEndPositionPx(oneSecondsPx)) {

                // Only the preview rect's top and bottom are used; the horizontal position comes
                // from the tile index.
                frameRect.top = frameInfo.getRect().top;
                frameRect.bottom = frameInfo.getRect().bottom;
                frameRect.right = j * videoFrameWidth + videoFrameWidth + item.getStartPositionPx();

                if (frameRect.right >= item.getEndPositionPx(oneSecondsPx) ) {
                    frameRect.right = item.getEndPositionPx(oneSecondsPx);
                }

                if (frameInfo.getBitmap() != null && !frameInfo.getBitmap().isRecycled()) {
                    canvas.drawBitmap(frameInfo.getBitmap(), null, frameRect, mPaint);
                }
            }
        }
    }

    /**
     * Shifts every item after moveIndex to the right.
     */
    public void moveRightItem(int moveIndex, int cutStartPx,long cutStartTime) {
        // moveIndex itself is left unchanged. Both pixels and insert times move, keeping the clips
        // after it aligned; slots are not touched.
        for (int i = moveIndex+1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity item = videoTrackInfoEntityList.get(i);

            item.setStartPositionPx(item.getStartPositionPx() + cutStartPx);
            item.setEndPositionPx(item.getEndPositionPx(oneSecondsPx) + cutStartPx);
            item.setInsertTime(item.getInsertTime()+cutStartTime);
        }
    }

    /**
     * Shifts every item after index to the left.
     */
    public void moveLeftItem(int index,int cutStartPx,long cutDuration) {
        // Mirror of moveRightItem: clips after index move back by the given pixels and time; slots
        // are not touched.
        for (int i = index+1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity item = videoTrackInfoEntityList.get(i);

            item.setStartPositionPx(item.getStartPositionPx() - cutStartPx);
            item.setEndPositionPx(item.getEndPositionPx(oneSecondsPx) - cutStartPx);
            item.setInsertTime(item.getInsertTime()-cutDuration);
        }
    }

    public void addCover(boolean isVideo,String coverPath) {
        // Replaces any previous cover; the bitmap is prepared on an io thread and shown when
        // ready.
        coverEntity = new CoverEntity(coverPath,isVideo);
        if(isVideo){
            getFirstFrame();
        }else {
            getImageFrame();
        }
    }

    private void getImageFrame() {
        // The cover may have been deleted before this runs.
        if(coverEntity==null){
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // First pass with inJustDecodeBounds; the code then reads outWidth and outHeight
                // from the options.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                Bitmap bitmap;
                bitmap = SpecUtil.decodeFile(coverEntity.getPath(),options);

                // The target is one tile wide with the source's aspect ratio. Example: a 4000 x
                // 3000 image and a 162 px tile give a target height of 121 and inSampleSize 32, so
                // the decoded bitmap is about 125 x 93.
                int reqW=videoFrameWidth ;
                int newHeight = options.outHeight*reqW/ options.outWidth;

                int inSampleSize = calculateInSampleSize(options, reqW, newHeight);

                options.inJustDecodeBounds = false;
                options.inSampleSize=inSampleSize;
                bitmap = SpecUtil.decodeFile(coverEntity.getPath(),options);

                // Mutable RGB_565 copy of the decoded bitmap.
                Bitmap newRgba8888Bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

                // Centre square crop, then scaled to a tile-sized square; the result is drawn into
                // coverEntity's rect, which copies coverRect.
                Bitmap newBitmap = cropBitmap(newRgba8888Bitmap);
                Bitmap newBitmap3 = Bitmap.createScaledBitmap(newBitmap, videoFrameWidth, videoFrameWidth, true);

                Rect rect = new Rect();
                rect.left = (int) coverRect.left;
                rect.right = (int) coverRect.right;
                rect.top = (int) coverRect.top;
                rect.bottom = (int) coverRect.bottom;


                coverEntity.setCoverBitmap(newBitmap3);
                coverEntity.setRect(rect);

                bitmap.recycle();

                newRgba8888Bitmap.recycle();

                newBitmap.recycle();

                // postInvalidate, because this runs on an io thread.
                postInvalidate();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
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

    private void getFirstFrame() {
        if (coverEntity != null) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    Bitmap newRgba8888Bitmap;
                    try {
                    media.setDataSource(coverEntity.getPath());

                    // Frame near a sync point at time 0, copied to RGB_565. If no frame comes
                    // back, the copy call throws and the stream ends in the empty onError.
                    newRgba8888Bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC).copy(Bitmap.Config.RGB_565, true);
                    } finally {
                        // The retriever is released whether or not reading succeeded.
                        media.release();
                    }

                    // A fixed 130 px square, independent of the tile size; drawCover stretches it
                    // into the cover rect.
                    int videoHeight = 130, videoWidth = 130;
                    Bitmap newBitmap = Bitmap.createScaledBitmap(newRgba8888Bitmap, videoWidth, videoHeight, true);

                    Rect rect = new Rect();
                    rect.left = (int) coverRect.left;
                    rect.right = (int) coverRect.right;
                    rect.top = (int) coverRect.top;
                    rect.bottom = (int) coverRect.bottom;


                    coverEntity.setCoverBitmap(newBitmap);
                    coverEntity.setRect(rect);

                    postInvalidate();

                    emitter.onNext("");
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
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

    }

    /**
     * Puts a head clip at index 0, starting at track time zero, and moves every other clip later
     * by its length. A previous head is taken out first.
     */
    public void addVideoHead(String path, long duration) {
        // Remove the existing head video first
        if(videoHeadInfoEntity!=null){

            int halfCutStartPx =  (int) (videoHeadInfoEntity.getCutDuration() *  oneSecondsPx);
            for(int i=0;i<videoTrackInfoEntityList.size();i++){

                videoTrackInfoEntityList.get(i).setInsertTime(videoTrackInfoEntityList.get(i).getInsertTime()-duration);

                videoTrackInfoEntityList.get(i).setStartPositionPx(videoTrackInfoEntityList.get(i).getStartPositionPx()-halfCutStartPx);
                videoTrackInfoEntityList.get(i).setEndPositionPx(videoTrackInfoEntityList.get(i).getEndPositionPx(oneSecondsPx)-halfCutStartPx);
                videoTrackInfoEntityList.get(i).setLeftMargin(transitionIconMargin);
            }
            // Slot 0 sat after the old head; removing it moves the later slots back by the old
            // head's length.
            deleteTransitionToList(0,videoHeadInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoHeadInfoEntity);

            if(videoTrackInfoEntityList.size()>0){
                videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
            }
        }
        // Shift all items right to make room for the new head
        int halfCutStartPx =  (int) (duration *  oneSecondsPx);
        // Every existing clip moves later by the new head's length and width. Example: 3000 ms at
        // 0.081 moves them 3000 ms and 243 px.
        for(int i=0;i<videoTrackInfoEntityList.size();i++){
            videoTrackInfoEntityList.get(i).setInsertTime(videoTrackInfoEntityList.get(i).getInsertTime()+duration);
            videoTrackInfoEntityList.get(i).setStartPositionPx(videoTrackInfoEntityList.get(i).getStartPositionPx()+halfCutStartPx);
            videoTrackInfoEntityList.get(i).setEndPositionPx(videoTrackInfoEntityList.get(i).getEndPositionPx(oneSecondsPx)+halfCutStartPx);
            videoTrackInfoEntityList.get(i).setLeftMargin(transitionIconMargin);
        }

        int width = (int) (duration * oneSecondsPx);
        videoHeadInfoEntity = new VideoTrackInfoEntity(path, duration,  width);
        // The head starts at track zero, runs at speed 1 and covers 0..duration in every range.
        videoHeadInfoEntity.setStartPositionPx(halfScreenWidth);
        videoHeadInfoEntity.setEndPositionPx(halfScreenWidth + width);
        videoHeadInfoEntity.setCutStartTime(0);
        videoHeadInfoEntity.setOriginCutStartTime(0);
        videoHeadInfoEntity.setOriginCutEndTime(duration);
        videoHeadInfoEntity.setCutEndTime(duration);
        videoHeadInfoEntity.setLeftMargin(0);
        videoHeadInfoEntity.setInsertTime(0);
        videoHeadInfoEntity.setSpeed(1F);
        videoHeadInfoEntity.setSpeedOriginCutEndTime(duration);
        videoHeadInfoEntity.setSpeedOriginCutStartTime(0);
        videoHeadInfoEntity.setSpeedCutEndTime(duration);
        videoHeadInfoEntity.setSpeedCutStartTime(0);
        videoHeadInfoEntity.setHeadVideo(true);
        videoHeadInfoEntity.setImage(false);
        videoHeadInfoEntity.setHaveFilter(false);
        // The current first item, if any, becomes second and takes the transition margin before the
        // head is inserted at index 0.
        if (videoTrackInfoEntityList.size() > 0) {
            videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
        }
        videoTrackInfoEntityList.add(0, videoHeadInfoEntity);

        if (videoTrackInfoEntityList.size() > 1) {
            // Slot 0, between the head and the next clip, is anchored at the head's end; existing
            // slots move later by the head's length.
            addTransitionToList(0, duration,duration);
        }

        startVideoFrame(videoHeadInfoEntity,path);

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }



        // Re-chains every clip after the head from its predecessor, then refreshes the length and
        // layout.
        refreshVideoInsertTime(0);
        refreshVideoInfo();
    }

    /**
     * Sum of the speed-adjusted cut durations of all items.
     */
    private long getAllVideoDuration(){
        long duration = 0;

        for(VideoTrackInfoEntity item : videoTrackInfoEntityList){
            duration = duration + item.getSpeedCutDuration();
        }

        return duration;
    }

    public void deleteVideoHeader(){
        // Moves every other clip back by the head's cut duration and width, removes slot 0 and the
        // head, then refreshes.
        if(videoHeadInfoEntity!=null){

            int halfCutStartPx =  (int) (videoHeadInfoEntity.getCutDuration() *  oneSecondsPx);
            for(int i=0;i<videoTrackInfoEntityList.size();i++){

                videoTrackInfoEntityList.get(i).setInsertTime(videoTrackInfoEntityList.get(i).getInsertTime()-videoHeadInfoEntity.getCutDuration());

                videoTrackInfoEntityList.get(i).setStartPositionPx(videoTrackInfoEntityList.get(i).getStartPositionPx()-halfCutStartPx);
                videoTrackInfoEntityList.get(i).setEndPositionPx(videoTrackInfoEntityList.get(i).getEndPositionPx(oneSecondsPx)-halfCutStartPx);
                videoTrackInfoEntityList.get(i).setLeftMargin(transitionIconMargin);
            }
            deleteTransitionToList(0,videoHeadInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoHeadInfoEntity);

            if(videoTrackInfoEntityList.size()>0){
                videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
            }
            videoHeadInfoEntity = null;

            refreshVideoInfo();
        }
        invalidate();
    }

    /**
     * Appends a footer clip after the current content, with a slot between it and the last clip. A
     * previous footer is removed first.
     */
    public void addVideoFooter(String path, long duration) {
        // Remove the existing footer video first
        if(videoFooterInfoEntity!=null){
            deleteVideoFooter();
        }
        int width = (int) (duration * oneSecondsPx);
        // Starts at the current videoDuration, converted to pixels from track zero.
        int startPx = (int) (halfScreenWidth + videoDuration * oneSecondsPx);

        videoFooterInfoEntity = new VideoTrackInfoEntity(path, duration, width);
        videoFooterInfoEntity.setStartPositionPx(startPx);
        videoFooterInfoEntity.setEndPositionPx(startPx + width);
        videoFooterInfoEntity.setCutStartTime(0);
        videoFooterInfoEntity.setOriginCutStartTime(0);
        videoFooterInfoEntity.setOriginCutEndTime(duration);
        videoFooterInfoEntity.setCutEndTime(duration);
        videoFooterInfoEntity.setLeftMargin(0);
        videoFooterInfoEntity.setInsertTime(videoDuration);
        videoFooterInfoEntity.setSpeed(1F);
        videoFooterInfoEntity.setSpeedOriginCutEndTime(duration);
        videoFooterInfoEntity.setSpeedOriginCutStartTime(0);
        videoFooterInfoEntity.setSpeedCutEndTime(duration);
        videoFooterInfoEntity.setSpeedCutStartTime(0);
        videoFooterInfoEntity.setFootVideo(true);
        videoFooterInfoEntity.setImage(false);
        videoFooterInfoEntity.setHaveFilter(false);
        videoFooterInfoEntity.setLeftMargin(transitionIconMargin);


        if (videoTrackInfoEntityList.size() > 0) {
            // The new slot goes at the last existing clip's index, anchored at the footer's start.
            addTransitionToList(videoTrackInfoEntityList.size()-1,videoDuration,duration);
        }
        videoTrackInfoEntityList.add(videoFooterInfoEntity);

        startVideoFrame(videoFooterInfoEntity,path);

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        refreshVideoInfo();
    }

    public void deleteVideoFooter(){
        if(videoFooterInfoEntity!=null){
            // The footer's slot is taken to be the last slot.
            deleteTransitionToList(videoTransitionInfos.size()-1,videoFooterInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoFooterInfoEntity);
            videoFooterInfoEntity = null;

            refreshVideoInfo();
        }
        invalidate();
    }

    /**
     * Clears the selection and tells the listener that no clip is being edited.
     */
    public void closeEditStatus() {
        isEdit = false;
        editVideoTrackInfoEntity = null;
        if (videoTrackListener != null) {
            videoTrackListener.haveVideoEdit(false);
        }
        invalidate();
    }

    /**
     * Draws the filter icon on every item that has a filter.
     *
     * @param canvas
     */
    private void drawFilter(Canvas canvas) {

        // The icon sits defaultMargin in from the clip's left edge (after its margin, for
        // non-first clips) and defaultMargin up from the bottom. Example: height 162, margin 27,
        // icon 45 gives a top of 90 and a bottom of 135.
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity item = videoTrackInfoEntityList.get(i);
            if (item.isHaveFilter()) {
                filterRect = new Rect();

                if (i > 0) {
                    filterRect.left = defaultMargin + item.getStartPositionPx() + item.getLeftMargin();
                } else {
                    filterRect.left = defaultMargin + item.getStartPositionPx();
                }

                filterRect.right = filterRect.left + filterIconWidth;
                filterRect.bottom = defaultHeight - defaultMargin;
                filterRect.top = filterRect.bottom - filterIconWidth;
                canvas.drawBitmap(filterIconBitmap, null, filterRect, mPaint);
            }
        }
    }

    /**
     * Draws the frames of every item on the track.
     */
    private void drawVideoFrame(Canvas canvas) {
        // An exception from any clip is logged and ends this pass, so the clips after it are not
        // drawn in that frame.
        try {
            for (VideoTrackInfoEntity item : videoTrackInfoEntityList) {
                // Image clips tile one bitmap; video clips use the preview frame until their frame
                // list has entries, then the frame layout.
                if (item.isImage()) {
                    drawImageFrame(canvas, item);
                }
                else {
                    // Frames not loaded yet: fall back to the preview frame
                    if (item.getVideoFrameInfoList().isEmpty()) {
                        drawPreviewFrame(canvas,item,true);
                    } else {
                        drawNoScaleOnlyVideoFrame(canvas, item,true);
                    }
                }

            }

        } catch (Exception error) {
            Log.e(TAG, "\u7ed8\u5236\u5e27\u56fe\u7247\u5f02\u5e38\uff1a" + error.toString());
        }
    }

    /**
     * Lays out a video clip's frames without rescaling their spacing. Shown frames were stored for
     * every other extracted frame, with extraction taken as one frame per source second, so a
     * source second is halved, rounding down, to get a list index. Trimmed clips at speed 1 shift
     * the tiles left by the trimmed span; speed-changed clips repeat each frame to fill their
     * width; untrimmed clips at speed 1 place one tile per frame.
     */
    private void drawNoScaleOnlyVideoFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isNeedDrawEndVideoTransition) {
        // A positive speed start means the clip's start was trimmed.
        if (videoTrackInfoEntity.getSpeedCutStartTime() > 0) {//说明视频轨道既做过变速，也做过裁剪
            if (videoTrackInfoEntity.getSpeed() == 1) {
                // Example at speed 1: a speed start of 2500 ms is 202 px, which falls in tile 1,
                // so drawing starts at frame 1 with every tile moved 202 px left.
                int drawPosition = (int) (videoTrackInfoEntity.getSpeedCutStartTime() * oneSecondsPx);//已裁剪,应裁剪的起始位置px
                int startPosition = drawPosition / videoFrameWidth;
                for (int i = startPosition; i < videoTrackInfoEntity.getVideoFrameInfoList().size(); i++) {
                    VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    frameRect = new Rect();
                    //需要裁剪的要左移动
                    if (i == startPosition && isNeedDrawEndVideoTransition) {
                        // The first visible frame starts at the clip's start plus its margin and
                        // keeps its shifted right edge, so it looks clipped. Example: start 600,
                        // margin 12, tile 1 at 162 to 324, shift 202: drawn from 612 to 722.
                        frameRect.left = videoFrame.getRect().left - videoFrameWidth * startPosition + videoTrackInfoEntity.getStartPositionPx() + videoTrackInfoEntity.getLeftMargin();
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = videoFrame.getRect().right - drawPosition + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }

                    } else {
                        frameRect.left = videoFrame.getRect().left - drawPosition + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = videoFrame.getRect().right - drawPosition + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                    }
                }
            } else {
                // Trimmed and speed-changed: the source seconds of the cut range are halved to
                // list indices. Example: cut 3000 to 11000 gives seconds 3 and 11, then indices 1
                // and 5, four frames; a 4000 ms speed span is 4 s, so each frame repeats 4 / 4 = 1
                // time.
                int startPosition = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
                int endPosition = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
                LogUtils.d("当前的开始时间：" + videoTrackInfoEntity.getCutStartTime() + "计算的position：" + startPosition + "帧图片结束的位置：" + endPosition);
                if (startPosition % 2 != 0) {
                    startPosition = (startPosition - 1) / 2;
                } else {
                    startPosition = startPosition / 2;
                }
                if (endPosition % 2 != 0) {
                    endPosition = (endPosition - 1) / 2;
                } else {
                    endPosition = endPosition / 2;
                }
                // The end index is capped at the number of loaded frames.
                if (endPosition > videoTrackInfoEntity.getVideoFrameInfoList().size()) {
                    endPosition = videoTrackInfoEntity.getVideoFrameInfoList().size();
                }
                int frameCount = endPosition - startPosition;
                if (frameCount == 0) frameCount = 1;
                //裁剪后的时长
                int currentPlayDuration = (int) Math.ceil(videoTrackInfoEntity.getSpeedCutDuration() / 1000.0);
                //一帧帧图片需要重复几次
                countWithSeconds = currentPlayDuration / frameCount;
                LogUtils.d("可显示的帧图片张数：" + frameCount + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + startPosition + "视频裁剪时间：" + videoTrackInfoEntity.getCutStartTime());
                if (countWithSeconds == 0) {
                    countWithSeconds = 1;
                }
                int index = 0;
                int count = 0;
                for (int i = startPosition; i < endPosition; i++) {
                    //每一张所占的位置宽度
                    int drawWidth = videoTrackInfoEntity.getWidth(oneSecondsPx) / frameCount;
                    int stopWidth = index * drawWidth + drawWidth + videoTrackInfoEntity.getStartPositionPx();
                    frameRect = new Rect();
                    VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int width = videoFrameWidth * count;
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                        }
                        if (frameRect.left < stopWidth) {
                            if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.top = videoFrame.getRect().top;
                                frameRect.bottom = videoFrame.getRect().bottom;
                                frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                                if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                    frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                                }

                                if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                    canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                                }
                            }
                            count++;
                        }

                    }
                    index++;
                }
            }

        } else {
            // Untrimmed but speed-changed: same layout as above, except that the start second is
            // rounded up.
            if (videoTrackInfoEntity.getSpeed() != 1) {
                int startPosition = (int) Math.ceil(videoTrackInfoEntity.getCutStartTime() / 1000.0);
                int endPosition = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
                LogUtils.d("当前的开始时间：" + videoTrackInfoEntity.getCutStartTime() + "计算的position：" + startPosition + "帧图片结束的位置：" + endPosition);
                if (startPosition % 2 != 0) {
                    startPosition = (startPosition - 1) / 2;
                } else {
                    startPosition = startPosition / 2;
                }
                if (endPosition % 2 != 0) {
                    endPosition = (endPosition - 1) / 2;
                } else {
                    endPosition = endPosition / 2;
                }
                if (endPosition > videoTrackInfoEntity.getVideoFrameInfoList().size()) {
                    endPosition = videoTrackInfoEntity.getVideoFrameInfoList().size();
                }
                int frameCount = endPosition - startPosition;
                if (frameCount == 0) frameCount = 1;
                //裁剪后的总时长
                int currentPlayDuration = (int) Math.ceil(videoTrackInfoEntity.getSpeedCutDuration() / 1000.0);
                //一帧帧图片需要重复几次
                countWithSeconds = currentPlayDuration / frameCount;
                LogUtils.d("可显示的帧图片张数：" + frameCount + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + startPosition + "帧图片结束位置：" + endPosition);
                if (countWithSeconds == 0) {
                    countWithSeconds = 1;
                }
                int count = 0;
                int index = 0;
                for (int i = startPosition; i < endPosition; i++) {
                    //每一张所占的位置宽度
                    int drawWidth = videoTrackInfoEntity.getWidth(oneSecondsPx) / frameCount;
                    int stopWidth = index * drawWidth + drawWidth + videoTrackInfoEntity.getStartPositionPx();
                    VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int width = videoFrameWidth * count;
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                        }
                        if (frameRect.left < stopWidth) {
                            if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.top = videoFrame.getRect().top;
                                frameRect.bottom = videoFrame.getRect().bottom;
                                frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                                if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                    frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                                }
                                if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                    canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                                }
                            }
                            count++;
                        }
                    }
                    index++;
                }
            } else {
                //对于正常的视频轨道，不存在截取，成平面排序即可
                int startPosition = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
                if (startPosition % 2 != 0) {
                    startPosition = (startPosition - 1) / 2;
                } else {
                    startPosition = startPosition / 2;
                }
                // At speed 1 this is ceil(1) = 1 repeat.
                countWithSeconds = (int) Math.ceil(1 / videoTrackInfoEntity.getSpeed());
                if (countWithSeconds == 0) {
                    countWithSeconds = 1;
                }
                int count = 0;
                for (int i = startPosition; i < videoTrackInfoEntity.getVideoFrameInfoList().size(); i++) {
                    VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int width = videoFrameWidth * count;
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                        }
                        // Tiles past the clip's end are skipped, but the loop keeps counting
                        // through the list.
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        count++;
                    }
                }
            }
        }
    }

    private void drawScaleOnlyVideoFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isNeedDrawEndVideoTransition) {
        if (videoTrackInfoEntity.getSpeedCutStartTime() > 0) {//说明视频轨道既做过变速，也做过裁剪
            int drawPosition = (int) (videoTrackInfoEntity.getSpeedCutStartTime() * oneSecondsPx);//已裁剪,应裁剪的起始位置px
            int startPosition = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
            int endPosition = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
            if (endPosition > videoTrackInfoEntity.getAllSecondsFrameList().size()) {
                endPosition = videoTrackInfoEntity.getAllSecondsFrameList().size();
            }
            int frameCount = endPosition - startPosition;
            if (frameCount == 0) frameCount = 1;
            //一帧帧图片需要重复几次
            countWithSeconds = (int) Math.ceil((int) (Math.ceil(videoTrackInfoEntity.getWidth(oneSecondsPx) / videoFrameWidth)) / (double) frameCount);
            LogUtils.d("可显示的帧图片张数-----》：" + frameCount + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + startPosition + "帧图片结束位置：" + endPosition);
            int count = 0;
            LogUtils.d("变速又裁剪后的帧图片开始位置：" + startPosition);
            for (int i = startPosition; i < endPosition; i++) {
                int stopWidth = (int) (videoTrackInfoEntity.getStartPositionPx() + (i + 1) / videoTrackInfoEntity.getSpeed() * 1000f * oneSecondsPx) - drawPosition;
                frameRect = new Rect();
                VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getAllSecondsFrameList().get(i);
                for (int j = 0; j < countWithSeconds; j++) {
                    frameRect = new Rect();
                    int width = videoFrameWidth * count;
                    if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                    } else {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                    }
                    if (frameRect.left < stopWidth) {
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        count++;
                    }
                }
            }
        } else {
            int startPosition = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
            int endPosition = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
            if (endPosition > videoTrackInfoEntity.getAllSecondsFrameList().size()) {
                endPosition = videoTrackInfoEntity.getAllSecondsFrameList().size();
            }
            int frameCount = endPosition - startPosition;
            if (frameCount == 0) frameCount = 1;
            //一帧帧图片需要重复几次
            countWithSeconds = (int) Math.ceil((int) (Math.ceil(videoTrackInfoEntity.getWidth(oneSecondsPx) / videoFrameWidth)) / (double) frameCount);
            LogUtils.d("可显示的帧图片张数-----》：" + frameCount + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + startPosition + "帧图片结束位置：" + endPosition);
            int count = 0;
            for (int i = startPosition; i < endPosition; i++) {
                int stopWidth = (int) (videoTrackInfoEntity.getStartPositionPx() + (i + 1) / videoTrackInfoEntity.getSpeed() * 1000f * oneSecondsPx);
                VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getAllSecondsFrameList().get(i);
                for (int j = 0; j < countWithSeconds; j++) {
                    frameRect = new Rect();
                    int width = videoFrameWidth * count;
                    if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                    } else {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                    }
                    if (frameRect.left < stopWidth) {
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        count++;
                    }
                }
            }
        }
    }

    /**
     * Whole-track mode: the same per-clip choice as drawVideoFrame, but margins are never added to
     * the first tile.
     */
    private void drawFullVideoFrame(Canvas canvas) {
        try {
            for (VideoTrackInfoEntity item : videoTrackInfoEntityList) {
                if (item.isImage()) {
                    drawFullImageFrame(canvas, item);
                } else {
                    if (item.getVideoFrameInfoList().isEmpty()) {
                        drawPreviewFrame(canvas, item, false);
                    } else {
                        drawNoScaleOnlyVideoFrame(canvas, item, false);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "绘制帧图片异常：" + e.toString());
        }
    }

    private void drawCover(Canvas canvas) {
        // Draws nothing until the cover bitmap has been prepared.
        if (coverEntity != null && coverEntity.getCoverBitmap() != null) {
            canvas.drawBitmap(coverEntity.getCoverBitmap(), null, coverEntity.getRect(), mPaint);
        }
    }

    /**
     * Keeps a copy of the clips in oldInfoEntityList, empties the clips and slots, puts the head
     * clip back if there is one, clears the selection and refreshes the length and layout.
     */
    public void deleteAll() {
        isEdit = false;
        oldInfoEntityList.clear();
        oldInfoEntityList.addAll(videoTrackInfoEntityList);
        editVideoTrackInfoEntity = null;
        videoTrackInfoEntityList.clear();
        videoTransitionInfos.clear();
        if (videoHeadInfoEntity != null)
            videoTrackInfoEntityList.add(0, videoHeadInfoEntity);
        refreshVideoInfo();
    }

    private void drawTransitionIcon(Canvas canvas) {
        // Hidden with fewer than two clips and while zooming.
        if (isNeedDrawTransition && !isScaleRunning) {
            if (this.editVideoTrackInfoEntity != null) {
                // With a selection, the two slots touching the selected clip, at its index and the
                // one before, are skipped so its handles stay visible.
                int mIndex = 0;
                for (VideoTrackInfoEntity videoTrackInfoEntity : this.videoTrackInfoEntityList) {
                    if (videoTrackInfoEntity.equals(editVideoTrackInfoEntity)) {
                        mIndex = this.videoTrackInfoEntityList.indexOf(videoTrackInfoEntity);
                        break;
                    }
                }
                int frontIndex = mIndex - 1;
                for (int i = 0; i < this.videoTransitionInfos.size(); i++) {
                    VideoTransitionInfo videoPlayTransitionInfo = this.videoTransitionInfos.get(i);
                    if (mIndex != i && frontIndex != i) {
                        // The icon is centred on the margin gap after the slot's time: x =
                        // halfScreen + time * px - (iconWidth - margin) / 2. Example: 3000 ms at
                        // 0.081, icon 60, margin 12, on a 1080 px screen gives 540 + 243 - 24 =
                        // 759.
                        videoPlayTransitionInfo.getRect().left = (int) (halfScreenWidth + videoPlayTransitionInfo.getInsertTime() * oneSecondsPx) - (transitionIconWidth - transitionIconMargin) / 2;
                        videoPlayTransitionInfo.getRect().right = videoPlayTransitionInfo.getRect().left +
                                transitionIconWidth;
                        // Vertically centred in the track height.
                        videoPlayTransitionInfo.getRect().top = (defaultHeight - transitionIconWidth) / 2;
                        videoPlayTransitionInfo.getRect().bottom = videoPlayTransitionInfo.getRect().top + transitionIconHeight;
                        // Marks the slot as hit-testable for checkIsTouchTransition.
                        videoPlayTransitionInfo.setDraw(true);
                        // A slot with a transition shows its custom bitmap on a white rounded box,
                        // inset by coverRightMargin, when it has an id and a bitmap, and otherwise
                        // the default transition icon. A slot without a transition shows the add
                        // icon.
                        if (videoPlayTransitionInfo.isAddTransition()) {
                            if (!TextUtils.isEmpty(videoPlayTransitionInfo.getTransitionId()) && videoPlayTransitionInfo.getTransitionBitmap() != null) {
                                mPaint.setColor(Color.WHITE);
                                canvas.drawRoundRect(videoPlayTransitionInfo.getRect(), roundRadius, roundRadius, mPaint);

                                videoPlayTransitionInfo.getMinIconRectF().top = videoPlayTransitionInfo.getRect().top + coverRightMargin;
                                videoPlayTransitionInfo.getMinIconRectF().bottom = videoPlayTransitionInfo.getRect().bottom - coverRightMargin;
                                videoPlayTransitionInfo.getMinIconRectF().left = videoPlayTransitionInfo.getRect().left + coverRightMargin;
                                videoPlayTransitionInfo.getMinIconRectF().right = videoPlayTransitionInfo.getRect().right - coverRightMargin;

                                canvas.drawBitmap(videoPlayTransitionInfo.getTransitionBitmap(), null, videoPlayTransitionInfo.getMinIconRectF(), mPaint);
                            } else {
                                canvas.drawBitmap(transitionBitmap, null, videoPlayTransitionInfo.getRect(), mPaint);
                            }
                        } else {
                            canvas.drawBitmap(addTransitionIcon, null, videoPlayTransitionInfo.getRect(), mPaint);
                        }
                    }
                }

            } else {
                // No selection: every slot is placed and drawn the same way.
                for (VideoTransitionInfo videoPlayTransitionInfo : this.videoTransitionInfos) {

                    videoPlayTransitionInfo.getRect().left = (int) (halfScreenWidth + videoPlayTransitionInfo.getInsertTime() * oneSecondsPx) - (transitionIconWidth - transitionIconMargin) / 2;
                    videoPlayTransitionInfo.getRect().right = videoPlayTransitionInfo.getRect().left +
                            transitionIconWidth;
                    videoPlayTransitionInfo.getRect().top = (defaultHeight - transitionIconWidth) / 2;
                    videoPlayTransitionInfo.getRect().bottom = videoPlayTransitionInfo.getRect().top + transitionIconHeight;
                    videoPlayTransitionInfo.setDraw(true);
                    if (videoPlayTransitionInfo.isAddTransition()) {
                        if (!TextUtils.isEmpty(videoPlayTransitionInfo.getTransitionId()) && videoPlayTransitionInfo.getTransitionBitmap() != null) {
                            mPaint.setColor(Color.WHITE);
                            canvas.drawRoundRect(videoPlayTransitionInfo.getRect(), roundRadius, roundRadius, mPaint);
                            videoPlayTransitionInfo.getMinIconRectF().top = videoPlayTransitionInfo.getRect().top + coverRightMargin;
                            videoPlayTransitionInfo.getMinIconRectF().bottom = videoPlayTransitionInfo.getRect().bottom - coverRightMargin;
                            videoPlayTransitionInfo.getMinIconRectF().left = videoPlayTransitionInfo.getRect().left + coverRightMargin;
                            videoPlayTransitionInfo.getMinIconRectF().right = videoPlayTransitionInfo.getRect().right - coverRightMargin;
                            canvas.drawBitmap(videoPlayTransitionInfo.getTransitionBitmap(), null, videoPlayTransitionInfo.getMinIconRectF(), mPaint);
                        } else {
                            canvas.drawBitmap(transitionBitmap, null, videoPlayTransitionInfo.getRect(), mPaint);
                        }
                    } else {
                        canvas.drawBitmap(addTransitionIcon, null, videoPlayTransitionInfo.getRect(), mPaint);
                    }
                }
            }
        }
    }

    /**
     * Draws the cover placeholder: a rounded box, the add icon 9dp in from its left and 22dp down,
     * then the label beside it.
     */
    private void drawCoverImg(Canvas canvas) {

        mPaint.setColor(bgColor);
        canvas.drawRoundRect(coverRect, 10, 10, mPaint);

        Rect addRect = new Rect();
        addRect.left = (int) (coverRect.left + DensityUtil.dip2px(getContext(), 9));
        addRect.right = addRect.left + coverIconWidth;
        addRect.top = DensityUtil.dip2px(getContext(), 22);
        addRect.bottom = addRect.top + coverIconWidth;

        canvas.drawBitmap(addCoverIcon, null, addRect, mPaint);
        mPaint.setColor(textColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(textSize);
        // Vertical centring: baseline = half the cover height + (fontHeight / 2 - bottom). Example
        // with top -30 and bottom 8: fontHeight 38, offset 11, baseline 81 + 11 = 92 for a 162 px
        // cover.
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float textCy = fontHeight / 2 - fontMetrics.bottom;
        float baseLine = coverHeight / 2f + textCy;

        canvas.drawText("封面", addRect.right + 10, baseLine, mPaint);
    }

    /**
     * Selection border: handles outside both ends of the selected clip, lines joining them at the
     * top and bottom, and a duration badge. The handle rects computed here are the hit areas
     * normalTouchEvent tests on the next ACTION_DOWN.
     */
    private void drawBolderBg(Canvas canvas) {
        if (editVideoTrackInfoEntity != null) {

            mPaint.setStrokeWidth(paintStokeSize);
            mPaint.setColor(Color.WHITE);

            // The left handle ends where the clip's visible part starts, after its margin.
            leftSidleRectF.left = editVideoTrackInfoEntity.getStartPositionPx() +
                    editVideoTrackInfoEntity.getLeftMargin() - sidleRectWidth;
            leftSidleRectF.right = editVideoTrackInfoEntity.getStartPositionPx() +
                    editVideoTrackInfoEntity.getLeftMargin();
            leftSidleRectF.top = 0;
            leftSidleRectF.bottom = getHeight();

            rightSidleRectF.left = editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
            rightSidleRectF.top = 0;
            rightSidleRectF.bottom = getHeight();

            //画上下两根线
            canvas.drawLine(leftSidleRectF.left, 0, rightSidleRectF.right, 0, mPaint);
            canvas.drawLine(leftSidleRectF.left, getHeight(), rightSidleRectF.right, getHeight(), mPaint);
            //画左侧图标
            canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
            //画右侧图标
            canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);

            //画时间
            timeBgRectF.top = rightSidleRectF.top + defaultMargin;
            timeBgRectF.bottom = timeBgRectF.top + timeBgHeight;
            mPaint.setColor(timeBgColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(DensityUtil.sp2px(mContext, 8));
            // While the left handle is being dragged, the badge sits just inside the left handle;
            // otherwise it sits just inside the right one.
            if (scrollChange) {
                if (scrollLeft) {
                    timeBgRectF.left = leftSidleRectF.right + defaultMargin;
                    timeBgRectF.right = timeBgRectF.left + timeBgWidth;
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                    float fontHeight = fontMetrics.bottom - fontMetrics.top;
                    float textCy = fontHeight / 2 - fontMetrics.bottom;
                    float baseLine = timeBgHeight / 2f + textCy;
                    canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                    mPaint.setColor(Color.WHITE);
                    // Shows the clip's show duration in seconds: 2450 ms is passed to
                    // NumsUtils.formatTwoDecimal as 2.45, followed by s.
                    canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000d) + "s", timeBgRectF.centerX(), baseLine + timeBgRectF.top, mPaint);
                } else {
                    timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
                    timeBgRectF.right = rightSidleRectF.left - defaultMargin;
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                    float fontHeight = fontMetrics.bottom - fontMetrics.top;
                    float textCy = fontHeight / 2 - fontMetrics.bottom;
                    float baseLine = timeBgHeight / 2f + textCy;
                    canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                    mPaint.setColor(Color.WHITE);
                    canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000d) + "s", timeBgRectF.centerX(), baseLine + timeBgRectF.top, mPaint);
                }
            } else {
                timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
                timeBgRectF.right = rightSidleRectF.left - defaultMargin;
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                float textCy = fontHeight / 2 - fontMetrics.bottom;
                float baseLine = timeBgHeight / 2f + textCy;
                canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000d) + "s", timeBgRectF.centerX(), baseLine + timeBgRectF.top, mPaint);
            }
        }
    }

    /**
     * Whole-track outline: handles at both ends of all clips and a badge with the total duration.
     */
    private void drawFullBolderBg(Canvas canvas) {
        mPaint.setStrokeWidth(paintStokeSize);
        mPaint.setColor(Color.WHITE);

        leftSidleRectF.left = halfScreenWidth - sidleRectWidth;
        leftSidleRectF.right = halfScreenWidth;
        leftSidleRectF.top = 0;
        leftSidleRectF.bottom = getHeight();

        rightSidleRectF.left = maxVideoEditWidth + halfScreenWidth;
        rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
        rightSidleRectF.top = 0;
        rightSidleRectF.bottom = getHeight();

        //画上下两根线
        canvas.drawLine(leftSidleRectF.left, 0, rightSidleRectF.right, 0, mPaint);
        canvas.drawLine(leftSidleRectF.left, getHeight(), rightSidleRectF.right, getHeight(), mPaint);
        //画左侧图标
        canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
        //画右侧图标
        canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);

        //画时间
        timeBgRectF.top = rightSidleRectF.top + defaultMargin;
        timeBgRectF.bottom = timeBgRectF.top + timeBgHeight;
        timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
        timeBgRectF.right = rightSidleRectF.left - defaultMargin;

        mPaint.setColor(timeBgColor);
        canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DensityUtil.sp2px(mContext, 8));
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float textCy = fontHeight / 2 - fontMetrics.bottom;
        float baseLine = timeBgHeight / 2f + textCy;
        canvas.drawText(NumsUtils.formatTwoDecimal(videoDuration / 1000d) + "s", timeBgRectF.centerX(), baseLine + timeBgRectF.top, mPaint);
    }

    private void drawBackGround(Canvas canvas) {
        // Grey strip from track zero to the end of the clips, or of the placeholder while that is
        // shown.
        bgRect.left = halfScreenWidth;
        bgRect.top = 0;
        bgRect.bottom = getHeight();
        bgRect.right = halfScreenWidth + (isDrawEmptyBolder ? maxHistoryVideoWidth : maxVideoEditWidth);
        canvas.drawRect(bgRect, grayBgPaint);

    }

    /**
     * Overlays a tinted rect on each clip whose animation type is not -1.
     */
    private void drawAnimationMask(Canvas canvas) {
        animationMaskPaint.setAntiAlias(true);
        animationMaskPaint.setColor(animationMaskColor);
        float duration;
        for (VideoTrackInfoEntity item : videoTrackInfoEntityList) {
            if (item.getAnimationType() != -1) {
                animationMaskRectF = new RectF();
                // Animation length on the track, scaled by speed unless the clip has a curve
                // speed. Example: 1000 ms at speed 2 gives 500 ms, 40 px at 0.081.
                duration = item.isHaveCurveSpeed() ? item.getAnimationDuration() : (long) (item.getAnimationDuration() / Math.abs(item.getSpeed()));
                int animationEndX = (int) (oneSecondsPx * duration);
                // Type 24 anchors the mask at the clip's start and type 25 at its end; any other
                // type starts at the clip's start.
                if (item.getAnimationType() == 24) {
                    animationMaskRectF.left = item.getStartPositionPx();
                    animationMaskRectF.right = animationMaskRectF.left + animationEndX;
                } else if (item.getAnimationType() == 25) {
                    animationMaskRectF.right = item.getEndPositionPx(oneSecondsPx);
                    animationMaskRectF.left = animationMaskRectF.right - animationEndX;
                } else {
                    animationMaskRectF.left = item.getStartPositionPx();
                    animationMaskRectF.right = animationMaskRectF.left + oneSecondsPx * duration;
                }
                animationMaskRectF.top = 0;
                animationMaskRectF.bottom = defaultHeight;
                canvas.drawRect(animationMaskRectF, animationMaskPaint);
            }

        }
    }

    public int getVideoTrackWidth() {
        return videoTrackWidth;
    }

    public int getMaxVideoEditWidth() {
        return maxVideoEditWidth;
    }

    /**
     * Current pixels per millisecond; setTrackScale changes it.
     */
    public float getOneSecondsPx() {
        return oneSecondsPx;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Loads one bitmap for an image clip on an io thread and hands it to the clip through the
     * handler, so the clip's frame lists change on the handler's looper.
     */
    private void startImageFrame(final VideoTrackInfoEntity videoTrackInfoEntity,
                                 final String url,
                                 final long scale) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (videoTrackInfoEntity.getVideoFrameInfoList() != null && videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                    // The clear is posted, not done here, and it runs before the adds posted later
                    // because the handler runs posts in order.
                    myHandler.post(() -> videoTrackInfoEntity.getVideoFrameInfoList().clear());
                }
                if (getContext() != null) {
                    // Glide's blocking get must not run on the main thread; the io scheduler keeps
                    // it off. The image is centre-cropped to 100 x 100 and later stretched into
                    // tiles.
                    Bitmap bitmap = Glide.with(getContext())
                            .asBitmap()
                            .load(url)
                            .centerCrop()
                            .override(100, 100)
                            .submit().get();
                    // The rect is one tile wide at x 0; drawImageFrame uses only its top and
                    // bottom.
                    Rect r = new Rect();
                    r.left = 0;
                    r.top = 0;
                    r.bottom = defaultHeight;
                    r.right = r.left + videoFrameWidth;
                    //处理过后的位图信息
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = new VideoTrackInfoEntity.VideoFrameInfo(r, bitmap);
                    // The same frame goes into both lists.
                    myHandler.post(() -> videoTrackInfoEntity.addVideoFrame(videoFrameInfo));
                    myHandler.post(() -> videoTrackInfoEntity.addVideoAllSecondsFrame(videoFrameInfo));
                    // Queued after the posts, so the redraw sees the new frame.
                    myHandler.sendEmptyMessage(0);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(String s) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //================================== 方法 ===================================
    /**
     * 在子线程截取视频帧数，主线程进行回调
     */
    private void startVideoFrameAction(final VideoTrackInfoEntity videoTrackInfoEntity, final List<String> frameList) {
        // Loads each extracted frame path with Glide on an io thread. Every frame goes into the
        // all-seconds list; frames at even indices also go into the shown list, placed at tile
        // slot index. Example: six paths give shown tiles at 0, 162 and 324.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                if (videoTrackInfoEntity.getVideoFrameInfoList() != null && videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                    myHandler.post(() -> videoTrackInfoEntity.getVideoFrameInfoList().clear());
                }

                int index = 0;
                for (int i = 0; i < frameList.size(); i++) {
                    String imagePath = frameList.get(i);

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
                        // One Rect object is used for both entries built in the same iteration.
                        videoRectFrame.left = index * videoFrameWidth;
                        videoRectFrame.top = 0;
                        videoRectFrame.bottom = defaultHeight;
                        videoRectFrame.right = videoRectFrame.left + videoFrameWidth;
                        VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = new VideoTrackInfoEntity.VideoFrameInfo(videoRectFrame, originalBitmap);
                        myHandler.post(() -> videoTrackInfoEntity.addVideoAllSecondsFrame(videoFrameInfo));

                        // 每隔一帧放置到屏幕上画
                        if (i % 2 == 0) {
                            videoRectFrame.left = index * videoFrameWidth;
                            videoRectFrame.top = 0;
                            videoRectFrame.bottom = defaultHeight;
                            videoRectFrame.right = videoRectFrame.left + videoFrameWidth;
                            VideoTrackInfoEntity.VideoFrameInfo shownFrameInfo = new VideoTrackInfoEntity.VideoFrameInfo(videoRectFrame, originalBitmap);

                            myHandler.post(() -> videoTrackInfoEntity.addVideoFrame(shownFrameInfo));

                            index++;
                        }
                        // A redraw is queued after each frame, so the track fills in as frames
                        // arrive.
                        myHandler.sendEmptyMessage(0);
                    }
                }
                // Emitted once every frame has been queued.
                e.onNext("");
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

    private void startVideoPreviewFrameAction(final VideoTrackInfoEntity videoTrackInfoEntity, final String previewImagePath) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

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
                    // Only the top and bottom of this rect are used when the preview is drawn.
                    videoRectFrame.left = videoFrameWidth;
                    videoRectFrame.top = 0;
                    videoRectFrame.bottom = defaultHeight;
                    videoRectFrame.right = videoRectFrame.left + videoFrameWidth;
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = new VideoTrackInfoEntity.VideoFrameInfo(videoRectFrame, originalBitmap);
                    videoTrackInfoEntity.setPreviewFrameInfo(videoFrameInfo);

                    // Redraws so drawPreviewFrame picks up the preview.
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
        // Crops the largest centred square. Example: 125 x 93 gives a 93 x 93 square starting 16
        // px from the left.
        int width;
        int height;
        width = originBitmap.getWidth();
        height = originBitmap.getHeight();

        Bitmap bitmap = null;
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
        // Doubles the sample size until both scaled dimensions fit the request, so the result is a
        // power of two. Example: 1000 x 800 with a 200 x 160 request gives 8, that is 125 x 100.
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
        // Only the long-press timer is cancelled; other gesture state stays as it is.
        cancelDownTime();
    }

    // 设置缩放轨道的参数
    public void setTrackScale(long centerTime, float scaleFactor, float oneSecondsPx) {
        // 与上次缩放的时间不同
        if (lastScaleTime != centerTime) {
            // 判断两次 CenterTime 是否发生绝对变化
            if (Math.abs(centerTime - lastScaleTime) > 500) {
                // A frame lookup happens only when the centre time has moved more than 500 ms
                // since the last lookup.
                lastScaleTime = centerTime;

                // 循环时间轴，找到当前时间应该是属于那个视频的，并且显示出那个视频的帧图片(适合Video和Image)
                for (VideoTrackInfoEntity info : videoTrackInfoEntityList) {
                    // Finds the clip whose span holds the centre time.
                    if ((centerTime >= info.getInsertTime()) && (centerTime < info.getEndTime())) {
                        // 需要判断一下是视频还是图片
                        if (!info.isImage()) {
                            // 根据时间轴上的时间算出视频内的实际时间
                            long videoCurrentTime = (long) ((centerTime - info.getInsertTime()) * info.getSpeed() + info.getCutStartTime());
                            LogUtils.d("当前的时间：" + videoCurrentTime);

                            //当前时间对应的秒数
                            int index = 0;
                            // Source time = offset into the clip times speed plus the cut start,
                            // halved to a shown-frame index. Example: centre 7000 in a clip
                            // starting at 4000, speed 2, cut start 1000 gives 7000 ms, second 7,
                            // index 3. Below 2000 ms of track time the index stays 0.
                            if (centerTime >= 2000) {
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

        // Applies the new scale and updates the total width and layout; clip start pixels are
        // rebuilt only when setScaleRunning(false) is called.
        this.oneSecondsPx = oneSecondsPx;
        this.changeMaxVideoWidth();
        this.refreshWidth();
        this.invalidate();
    }

    public void setScaleRunning(boolean isRunning) {
        // Slot icons stay hidden while this is true.
        isScaleRunning = isRunning;

        if (!isRunning) {
            // 刷新一下视频轨道
            for (VideoTrackInfoEntity info : videoTrackInfoEntityList) {
                // Rebuilds each start pixel from its insert time at the current scale. Example:
                // 3000 ms at 0.1 on a 1080 px screen gives 840.
                info.setStartPositionPx((int) (info.getInsertTime() * oneSecondsPx + halfScreenWidth));
            }
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Queued redraws and frame posts are dropped first, so none of them runs against the
        // bitmaps recycled below.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }

        try {
            // Stops the pending image and frame loads registered in the container.
            compositeDisposable.dispose();

            // Recycles every frame bitmap and nulls the reference, so drawing code that checks for
            // null or recycled bitmaps skips them.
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

            // After detaching, the video list is empty, so a late decode callback or a redraw finds
            // no clips.
            videoTrackInfoEntityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("视频轨bitmap回收异常：" + e.toString());
        }
    }

    public Boolean checkTouchIsClick(float xMove, float yMove) {
        // Each axis is compared with the platform touch slop separately; staying within the slop
        // on both axes counts as a tap.
        if (Math.abs(xMove) > ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(yMove) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // 移动的距离大于滑动的距离阈值，不属于单击事件
            return false;
        }
        return true;
    }

    // 当前手指按下的地方是否在转场的位置上
    private boolean checkIsTouchTransition(float downX, float downY) {
        // Only slots whose isDraw flag drawTransitionIcon has set can be hit.
        // currentClickTransitionInfo is set on a hit and left unchanged otherwise.
        boolean isClickCurrent = false;

        for (VideoTransitionInfo info : videoTransitionInfos) {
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
        // Hit test on x only, with inclusive ends; head and footer clips never count.
        boolean isClickCurrent = false;

        for (VideoTrackInfoEntity info : videoTrackInfoEntityList) {
            if ((downX >= info.getStartPositionPx() && downX <= info.getEndPositionPx(oneSecondsPx)) && !info.isHeadVideo() && !info.isFootVideo()) {
                // 点击到了视频上
                isClickCurrent = true;
                break;
            }
        }

        return isClickCurrent;
    }

    private int getTouchVideoPosition(float downX, float downY) {
        // Unlike checkIsTouchVideo there is no break, so on a shared boundary the later clip wins.
        int position = -1;

        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity info = videoTrackInfoEntityList.get(i);

            if ((downX >= info.getStartPositionPx() && downX <= info.getEndPositionPx(oneSecondsPx)) && !info.isHeadVideo() && !info.isFootVideo()) {
                // 点击到了视频上
                position = i;
            }
        }

        return position;
    }

    // 将手指按下位置的视频切换为编辑状态
    private void changeVideoToEdit(float downX, float downY) {
        // Picks the first clip whose span contains x, head and footer included.
        for (VideoTrackInfoEntity info : videoTrackInfoEntityList) {
            if ((downX >= info.getStartPositionPx() && downX <= info.getEndPositionPx(oneSecondsPx))) {
                setVideoStatusIsEdit(info);
                break;
            }
        }
    }

    // 设置当前的状态为视频编辑状态
    private void setVideoStatusIsEdit(VideoTrackInfoEntity editVideoTrackInfoEntity) {
        // Sets only state and requests a redraw; callers notify the listener.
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
        // Deprecated: marks the slot but stores neither an id nor a bitmap, leaving whatever was
        // stored before.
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
        // Deprecated: same as the id overload; the bitmap argument is not stored.
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(true);
            invalidate();
        }
    }

    public void addTransition(int position, String transitionId, Bitmap transitionBitmap) {
        // Marks the slot and stores the id and bitmap that drawTransitionIcon uses for a custom
        // icon.
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(true);
            videoTransitionInfos.get(position).setTransitionId(transitionId);
            videoTransitionInfos.get(position).setTransitionBitmap(transitionBitmap);
            invalidate();
        }
    }

    public void cleanTransitionStatus(int position){
        // Resets the slot: no transition, id back to "Fade", no bitmap.
        if (position >= 0 && position < videoTransitionInfos.size()) {
            videoTransitionInfos.get(position).setAddTransition(false);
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
        // "Fade" is returned for positions outside the slot list.
        if (position >= 0 && position < videoTransitionInfos.size()) {
            return videoTransitionInfos.get(position).getTransitionId();
        }
        return "Fade";
    }

    public VideoTransitionInfo getTransitionInfoByPosition(int position) {
        // null for positions outside the slot list.
        if (position >= 0 && position < videoTransitionInfos.size()) {
            return videoTransitionInfos.get(position);
        }
        return null;
    }

    public VideoTrackInfoEntity getVideoTrackInfoByPosition(int position) {
        // null for positions outside the clip list; the index is raw, head included.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            return videoTrackInfoEntityList.get(position);
        }
        return null;
    }

    public int getEditVideoPosition() {
        // Index without the head clip, as the listener sees it; -1 when nothing is selected.
        if (editVideoTrackInfoEntity != null) {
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
            // Vibrates for 200 ms. Any failure, such as a missing permission, is printed and
            // ignored.
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // 震动200毫秒
            vibrator.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 交换顺序
    public void changeVideoPosition(int lastPosition, int currentPosition) {
        // Moves one clip from lastPosition to currentPosition, shifting the clips in between, then
        // rebuilds times, positions and slots.
        swap(videoTrackInfoEntityList, lastPosition, currentPosition);
        refreshVideoAndTransition();
        invalidate();
    }

    //两两交换
    public <T> void swap(List<T> list, int startPosition, int endPosition) {
        // Moves one element through neighbour swaps. Example: [A, B, C, D] from 0 to 2 gives [B,
        // C, A, D]. Both indices must be valid, or Collections.swap throws.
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
        // Stores the animation length and type that drawAnimationMask reads.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            videoTrackInfoEntityList.get(position).setAnimationDuration(animationDuration);
            videoTrackInfoEntityList.get(position).setAnimationType(animationId);
            invalidate();
        }
    }

    @Override
    public void addObserver(CustomObserver customObserver) {
        // 放置到集合里面
        observerArrayList.add(customObserver);
        // A new observer immediately receives the current width and duration.
        customObserver.notifyWidth(maxVideoEditWidth, videoDuration);
    }

    @Override
    public void deleteObserver(CustomObserver customObserver) {
        // Observers that were never added are ignored.
        int i = observerArrayList.indexOf(customObserver);
        if (i != -1) {
            observerArrayList.remove(i);
        }
    }

    @Override
    public void notifyObservers() {
        // Each observer gets the pixel length and the total duration in ms.
        for (CustomObserver observer : observerArrayList) {
            LogUtils.d("轨道的长度"+maxVideoEditWidth,videoDuration);
            observer.notifyWidth(maxVideoEditWidth,videoDuration);
        }
    }
}
