/*
 * Draws timed effect entities of the EffectType kinds as icons with duration bars on a wide
 * horizontal track, and lets the user select, drag and trim them by touch. Entities live in a
 * master list and in per-kind lists; refreshEffectMap regroups the master list by insert time into
 * timeAlikeEffectMap, which drawing and hit-testing walk. Each draw recomputes the icon, bar and
 * handle rects that the next touch event tests against. On ACTION_UP, trims and drags are reported
 * to the EffectChangeListener with the entity's index in its per-kind list. setMaxVideoEditWidth
 * (or notifyWidth) should run before entities are added, since clamping reads videoDuration.
 */
package com.selranor.bottomtrackviewlib.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selranor.bottomtrackviewlib.R;
import com.selranor.bottomtrackviewlib.TrackModel;
import com.selranor.bottomtrackviewlib.entity.CombinationSubtitleEffectEntity;
import com.selranor.bottomtrackviewlib.entity.DubbingEffectEntity;
import com.selranor.bottomtrackviewlib.entity.EffectTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.SoundEffectEntity;
import com.selranor.bottomtrackviewlib.entity.StickerEffectEntity;
import com.selranor.bottomtrackviewlib.entity.SubtitleEffectEntity;
import com.selranor.bottomtrackviewlib.entity.TimelineFxEffectEntity;
import com.selranor.bottomtrackviewlib.interfaces.EffectChangeListener;
import com.selranor.bottomtrackviewlib.observer.CustomObserver;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EffectTrackView extends RelativeLayout implements CustomObserver{

    private final String TAG = this.getClass().getName();
    public int minPx = 10;
    //所有特效
    private List<EffectTrackInfoEntity> effectTrackInfoEntityList;

    /**
     * Inset in px (5dp) between the icon stack and the bars, and between the duration label and
     * the edges of the expanded bar.
     */
    private int defaultMargin;

    /**
     * Receiver of selection and time-change callbacks; each call site checks it for null, so the
     * view also works without a listener.
     */
    private EffectChangeListener effectChangeListener;
    //是否可以编辑实体(点击到实体上的小环)
    private boolean isEdit ;
    //是否处于长按拖动模式
    private boolean isDragMode ;

    //当前编辑的实体
    private EffectTrackInfoEntity currentEffectTrackInfoEntity ;

    //字幕的集合
    private List<EffectTrackInfoEntity> subTileList ;

    //组合字幕的集合
    private List<EffectTrackInfoEntity> combinationSubtitleList ;

    //贴纸的集合
    private List<EffectTrackInfoEntity> stickerList ;

    //配音的集合
    private List<EffectTrackInfoEntity> audioList ;

    //时间段特效集合
    private List<EffectTrackInfoEntity> timelineFxList ;


    //画笔
    private Paint mPaint;

    //字幕的图标
    private Bitmap subTitleIcon;

    /**
     * Stretched into leftSidleRectF, just left of the selected entity's expanded bar.
     */
    public Bitmap leftSidleBitmap;

    /**
     * Stretched into rightSidleRectF, just right of the selected entity's expanded bar.
     */
    public Bitmap rightSidleBitmap;

    //配音的录音图标
    private Bitmap dubbingIcon;

    //贴纸的显示图片
    private Bitmap stickerIcon;

    //配音编辑框绘制的bitmap
    private Bitmap recordWaveBitmap;

    /**
     * 音效图标
     * */
    private Bitmap soundIcon;

    /**
     * 音效的集合
     * */
    private List<EffectTrackInfoEntity> soundEffectList;

    //左右拖动条的绘制区域
    public RectF leftSidleRectF ;

    /**
     * Both handle rects are rebuilt in drawEffect while a selection exists, and onTouchEvent tests
     * them with half of sidleRectWidth of extra slop on every side.
     */
    public RectF rightSidleRectF ;

    //按下或上次移动时的x
    protected float downX;

    //按下时的y
    protected float downY;

    /**
     * Read from the default display in init, not from the measured view; the view's width becomes
     * screenWidth plus maxVideoEditWidth in setMaxVideoEditWidth.
     */
    public int screenWidth;

    public int screenHeight;

    /**
     * x position of time zero: icons and bars start at halfScreenWidth + time ×
     * ScaleUtils.oneSecondsPx, e.g. with a 1080 px screen and a factor of 0.1, an entity at 2000
     * starts at 540 + 200 = 740 px.
     */
    public int halfScreenWidth;

    private Context mContext;

    /**
     * Icon width (24dp); checkIsClickIcon also uses it as the base height of the tap area for
     * stacked icons.
     */
    private int iconWidth ;

    /**
     * Height of the selected entity's expanded bar (24dp); while editing, icons in the selected
     * group are raised by this amount so they clear the bar.
     */
    private int sidleHeight;

    /**
     * Icon height (30dp), used for every icon rect regardless of the bitmap's own size.
     */
    private int iconHeight;

    /**
     * Extra track width set by setMaxVideoEditWidth; it also caps the pixel delta of a single trim
     * step in moveLeft and for the non-audio kinds in moveRight.
     */
    private int maxVideoEditWidth ;

    /**
     * Pending 500 ms long-press timer. It is disposed by a move of more than 8 px, by up, cancel,
     * a new down or cancelTouch, so drag mode starts only if the finger stays put.
     */
    Disposable disposable;

    /**
     * Cut duration captured when drag mode starts; the drag helpers keep end time minus insert
     * time at least this long after clamping against a boundary.
     */
    private long moveDuration ;

    /**
     * Insert and end times captured when a drag or trim starts, and passed to the listener on
     * ACTION_UP together with the new values.
     */
    public long oldInsertTime ;
    public long oldEndTime ;

    //同一插入时间下的 集合
    private LinkedHashMap<Long, List<EffectTrackInfoEntity>> timeAlikeEffectMap;

    /**
     * Set when ACTION_DOWN lands on the left handle; it sends every ACTION_MOVE to moveLeft until
     * up or cancel.
     */
    private boolean scrollLeft ;

    /**
     * Set when ACTION_DOWN lands on the right handle; it sends every ACTION_MOVE to moveRight
     * until up or cancel.
     */
    private boolean scrollRight ;

    /**
     * Thickness (3dp) of the thin duration bars drawn under unselected entities.
     */
    private int lineHeight;

    /**
     * Height and width of the rounded box that shows the selected entity's cut duration.
     */
    private int timeBgHeight ;

    private int timeBgWidth ;

    /**
     * Semi-transparent black fill behind the duration text.
     */
    private int timeBgColor ;

    /**
     * Reused on every draw so that drawing does not allocate a rect.
     */
    private RectF timeBgRectF ;

    /**
     * Set by moveLeft and moveRight and cleared on ACTION_CANCEL.
     */
    private boolean scrollChange ;

    private Bitmap timelineFxIcon;

    /**
     * Ceiling for end times: addEffectTrack clips to it, and right-side moves and trims clamp to
     * it. It stays 0 until setMaxVideoEditWidth runs, so an entity added before then has any
     * positive end time clipped to 0.
     */
    private long videoDuration;

    //配音波形图的截取区域
    Rect srcFftBitmapRect = new Rect();

    // 各类特效是否绘制
    private boolean drawSubtitle = true;
    /**
     * Together with drawSubtitle, these switches come from setVideoTrackModel. A switched-off kind
     * keeps its data but is skipped by both group draw methods.
     */
    private boolean drawSticker = true;
    private boolean drawRecord = true;
    private boolean drawSoundEffect = true;
    private boolean drawTimelineFx = true;

    //是否可以设置touch 或 拦截touch
    private boolean isEnableTouch = true;

    /**
     * When false, onTouchEvent returns true at once: events are consumed, but no selection, drag
     * or trim happens.
     */
    public void setEnableTouch(boolean enableTouch) {
        isEnableTouch = enableTouch;
    }

    /**
     * Width of each side handle (20dp); half of it widens the touch area around the handles and
     * past the right end of the expanded bar.
     */
    public int sidleRectWidth ;


    public EffectTrackView(Context context) {
        this(context, null);
    }

    public EffectTrackView(Context context,  AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and init must run before any other call because it creates the
     * collections, paint and bitmaps.
     */
    public EffectTrackView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void setEffectChangeListener(EffectChangeListener effectChangeListener) {
        this.effectChangeListener = effectChangeListener;
    }

    /**
     * Creates every collection, reads the display size and decodes each icon bitmap once, so
     * onDraw decodes nothing. videoTrackModel is set to NORMAL directly, and the draw flags keep
     * their true field defaults without going through setVideoTrackModel.
     */
    private void init() {
        videoTrackModel = TrackModel.VideoTrackModel.NORMAL;
        // Fully transparent background, so only the drawn icons, bars and handles are visible.
        this.setBackgroundColor(Color.parseColor("#00000000"));

        // Uses the default display size rather than the view's size, so halfScreenWidth is known
        // before the first layout pass.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        effectTrackInfoEntityList = new ArrayList<>();
        subTileList = new ArrayList<>();
        stickerList = new ArrayList<>();
        audioList = new ArrayList<>();
        soundEffectList= new ArrayList<>();
        combinationSubtitleList = new ArrayList<>();
        timelineFxList = new ArrayList<>();
        timeAlikeEffectMap = new LinkedHashMap<>();
        screenWidth = point.x;
        screenHeight = point.y;
        halfScreenWidth = screenWidth/2;
        timeBgRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // Sizes are given in dp and converted to px through DensityUtil, so the layout scales with
        // screen density.
        iconWidth = DensityUtil.dip2px(mContext,24);
        sidleHeight = DensityUtil.dip2px(mContext,24);
        iconHeight = DensityUtil.dip2px(mContext,30);

        defaultMargin = DensityUtil.dip2px(mContext,5);

        lineHeight = DensityUtil.dip2px(mContext,3);

        timeBgHeight = DensityUtil.dip2px(mContext,12);
        timeBgWidth = DensityUtil.dip2px(mContext,32);
        timeBgColor = Color.parseColor("#80000000");
        // Bitmaps are decoded once here and scaled into their target rects at draw time.
        subTitleIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_text_labels_01);
        dubbingIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_recording_01);
        stickerIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_stickers_01);
        soundIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_sound_01);
        timelineFxIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_special_01);
        leftSidleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_right_sliding_01);
        rightSidleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_right_sliding_02);
        recordWaveBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_track);
        leftSidleRectF = new RectF();
        rightSidleRectF = new RectF();
        sidleRectWidth = DensityUtil.dip2px(mContext,20);
    }


    /**
     * Adds the entity to the master list and to its per-kind list, then regroups and redraws. End
     * time is clipped first, e.g. an entity ending at 12000 on a 10000 video ends at 10000.
     * Dubbing and sound lists are re-sorted because the neighbour limits read positions index−1
     * and index+1. Adding the same object twice puts it in the lists twice.
     */
    public void addEffectTrack(EffectTrackInfoEntity effectTrackInfoEntity){
        if(effectTrackInfoEntity.getEndTime() > videoDuration){
            effectTrackInfoEntity.setEndTime(videoDuration);
        }
        effectTrackInfoEntityList.add(effectTrackInfoEntity);
        if(effectTrackInfoEntity.getEffectType() == EffectType.STICKER){
            stickerList.add(effectTrackInfoEntity);
        }else if(effectTrackInfoEntity.getEffectType() == EffectType.SUBTITLE){
            subTileList.add(effectTrackInfoEntity);
        }else if(effectTrackInfoEntity.getEffectType() == EffectType.DUBBING){
            audioList.add(effectTrackInfoEntity);
            sortAudioList();
        }else if(effectTrackInfoEntity.getEffectType() == EffectType.SOUND_EFFECT){
            soundEffectList.add(effectTrackInfoEntity);
            sortSoundList();
        }else if(effectTrackInfoEntity.getEffectType() == EffectType.COMBINATION_SUBTITLE){
            combinationSubtitleList.add(effectTrackInfoEntity);
        }else if(effectTrackInfoEntity.getEffectType() == EffectType.TIMELINE_FX){
            timelineFxList.add(effectTrackInfoEntity);
        }
        refreshEffectMap();
        invalidate();
    }

    /**
     * 配音集合重新排序
     * */
    private void sortAudioList() {
        // Returns the sign of the long difference, because a long cannot be returned directly as
        // an int comparator result. Collections.sort is stable, so entities with equal insert
        // times keep their add order.
        Collections.sort(audioList,(o1, o2) -> {
            long insertTime = o1.getInsertTime() - o2.getInsertTime();
            if(insertTime > 0){
                return 1;
            }else if(insertTime < 0){
                return -1;
            }
            return 0;
        });
    }

    /**
     * 音效集合重新排序
     * */
    private void sortSoundList() {
        // Same insert-time ordering as sortAudioList, applied to the sound effect list that
        // getSoundLeftMinTime and getSoundRightMaxTime index into.
        Collections.sort(soundEffectList,(o1, o2) -> {
            long insertTime = o1.getInsertTime() - o2.getInsertTime();
            if(insertTime > 0){
                return 1;
            }else if(insertTime < 0){
                return -1;
            }
            return 0;
        });
    }

    public boolean isEdit(){
        return isEdit;
    }

    public EffectTrackInfoEntity getCurrentEffectTrackInfoEntity(){
        return currentEffectTrackInfoEntity;
    }


    /**
     * Set to NORMAL in init and replaced in setVideoTrackModel.
     */
    private TrackModel.VideoTrackModel videoTrackModel ;

    /**
     * Maps the model to the five draw flags. Each SIMPLE_ONLY_ model enables one kind (the MUSIC
     * model enables sound effects), and any other model enables all of them. drawSubtitle covers
     * both subtitle kinds. Only drawing changes; the entity lists are untouched.
     */
    public void setVideoTrackModel(TrackModel.VideoTrackModel videoTrackModel) {
        this.videoTrackModel = videoTrackModel;
        if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_SUBTITLE)){
            drawRecord = false;
            drawSticker = false;
            drawSubtitle = true;
            drawSoundEffect = false;
            drawTimelineFx = false;
        }else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_RECORD)){
            drawRecord = true;
            drawSticker = false;
            drawSubtitle = false;
            drawSoundEffect = false;
            drawTimelineFx = false;
        }else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_STICKER)){
            drawRecord = false;
            drawSticker = true;
            drawSubtitle = false;
            drawSoundEffect = false;
            drawTimelineFx = false;
        }else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_SOUND_EFFECT)){
            drawRecord = false;
            drawSticker = false;
            drawSubtitle = false;
            drawSoundEffect = true;
            drawTimelineFx = false;
        }else if(videoTrackModel.equals(TrackModel.VideoTrackModel.SIMPLE_ONLY_VIDEO_AND_MUSIC)){
            drawRecord = false;
            drawSticker = false;
            drawSubtitle = false;
            drawSoundEffect = true;
            drawTimelineFx = false;
        }else{
            drawRecord = true;
            drawSticker = true;
            drawSubtitle = true;
            drawSoundEffect = true;
            drawTimelineFx = true;
        }
        invalidate();
    }

    /**
     * Returns the selection's index in audioList, which is the index the listener callbacks use
     * for dubbing, or -1 when nothing is selected or the selection is another kind. Because
     * audioList is sorted by insert time, the index can change after a re-sort.
     */
    public int getDubbingEditPosition(){
        if(currentEffectTrackInfoEntity == null){
            return -1;
        }
        if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.DUBBING)){
            return audioList.indexOf(currentEffectTrackInfoEntity);
        }else{
            return -1;
        }
    }

    /**
     * Like getDubbingEditPosition, for soundEffectList, which is also kept sorted by insert time.
     */
    public int getSoundEffectEditPosition(){
        if(currentEffectTrackInfoEntity == null){
            return -1;
        }
        if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.SOUND_EFFECT)){
            return soundEffectList.indexOf(currentEffectTrackInfoEntity);
        }else{
            return -1;
        }
    }

    /**
     * Index in subTileList, which keeps add order because subtitles are never sorted.
     */
    public int getSubtitleEditPosition(){
        if(currentEffectTrackInfoEntity == null){
            return -1;
        }
        if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.SUBTITLE)){
            return subTileList.indexOf(currentEffectTrackInfoEntity);
        }else{
            return -1;
        }
    }

    /**
     * Index in combinationSubtitleList, in add order, or -1.
     */
    public int getcombinationSubtitleListEditPosition(){
        if(currentEffectTrackInfoEntity == null){
            return -1;
        }
        if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.COMBINATION_SUBTITLE)){
            return combinationSubtitleList.indexOf(currentEffectTrackInfoEntity);
        }else{
            return -1;
        }
    }

    /**
     * Index in stickerList, in add order, or -1.
     */
    public int getStickerEditPosition(){
        if(currentEffectTrackInfoEntity == null){
            return -1;
        }
        if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.STICKER)){
            return stickerList.indexOf(currentEffectTrackInfoEntity);
        }else{
            return -1;
        }
    }

    /**
     * Index in timelineFxList, in add order, or -1.
     */
    public int getTimelineFxEditPosition(){
        if(currentEffectTrackInfoEntity == null){
            return -1;
        }
        if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.TIMELINE_FX)){
            return timelineFxList.indexOf(currentEffectTrackInfoEntity);
        }else{
            return -1;
        }
    }

    /**
     * Removes the selection from the first map group that holds it and from every list, then
     * clears the selection. The map is edited in place rather than rebuilt, so a group can be left
     * empty; the draw and hit-test loops treat an empty group as nothing to do. Does nothing
     * without a selection and calls no listener.
     */
    public void deleteEffect() {
        if(currentEffectTrackInfoEntity != null){
            //这个一个集合遍历删除
            Iterator<Map.Entry<Long, List<EffectTrackInfoEntity>>> entries = timeAlikeEffectMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Long, List<EffectTrackInfoEntity>> entry = entries.next();
                // Stopping at the first match works because refreshEffectMap puts an entity only
                // in the group for its own insert time.
                if(entry.getValue().contains(currentEffectTrackInfoEntity)){
                    entry.getValue().remove(currentEffectTrackInfoEntity);
                    break;
                }
            }
            // It is removed from all six kind lists unconditionally; List.remove just returns
            // false for lists that do not hold it.
            effectTrackInfoEntityList.remove(currentEffectTrackInfoEntity);
            stickerList.remove(currentEffectTrackInfoEntity);
            subTileList.remove(currentEffectTrackInfoEntity);
            audioList.remove(currentEffectTrackInfoEntity);
            soundEffectList.remove(currentEffectTrackInfoEntity);
            combinationSubtitleList.remove(currentEffectTrackInfoEntity);
            timelineFxList.remove(currentEffectTrackInfoEntity);
            currentEffectTrackInfoEntity = null;
            isEdit = false;
            invalidate();
        }
    }

    /**
     * 删除当前所有的字幕
     * 同时删除List和map中的字幕
     */
    public void deleteAllSubtitle() {
        // Subtitles are removed from all three stores: their own list, the master list and each
        // map group. COMBINATION_SUBTITLE entries are a separate kind and stay.
        subTileList.clear();
        Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
        // Iterator.remove is used because removing through the list inside a for-each loop would
        // throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            EffectTrackInfoEntity e = iterator.next();
            if (e.getEffectType().equals(EffectType.SUBTITLE)) {
                iterator.remove();
            }
        }
        //这个一个集合遍历删除
        Iterator<Map.Entry<Long, List<EffectTrackInfoEntity>>> entries = timeAlikeEffectMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Long, List<EffectTrackInfoEntity>> entry = entries.next();
            Iterator<EffectTrackInfoEntity> iteratorEntry = entry.getValue().iterator();
            while (iteratorEntry.hasNext()) {
                EffectTrackInfoEntity effect = iteratorEntry.next();
                if (effect.getEffectType().equals(EffectType.SUBTITLE)) {
                    iteratorEntry.remove();
                }
            }
        }
        // The selection is cleared only if it is a subtitle, so another selected kind stays
        // selected; no listener is told that editing ended.
        if(currentEffectTrackInfoEntity != null && currentEffectTrackInfoEntity.getEffectType().equals(EffectType.SUBTITLE) ){
            currentEffectTrackInfoEntity = null;
            isEdit = false;
        }
        invalidate();
    }


    /**
     * Same three-store removal as deleteAllSubtitle, for COMBINATION_SUBTITLE entries only.
     */
    public void deleteAllcombinationSubtitleList() {
        combinationSubtitleList.clear();
        Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
        while (iterator.hasNext()) {
            EffectTrackInfoEntity e = iterator.next();
            if (e.getEffectType().equals(EffectType.COMBINATION_SUBTITLE)) {
                iterator.remove();
            }
        }
        //这个一个集合遍历删除
        Iterator<Map.Entry<Long, List<EffectTrackInfoEntity>>> entries = timeAlikeEffectMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Long, List<EffectTrackInfoEntity>> entry = entries.next();
            Iterator<EffectTrackInfoEntity> iteratorEntry = entry.getValue().iterator();
            while (iteratorEntry.hasNext()) {
                EffectTrackInfoEntity effect = iteratorEntry.next();
                if (effect.getEffectType().equals(EffectType.COMBINATION_SUBTITLE)) {
                    iteratorEntry.remove();
                }
            }
        }
        if(currentEffectTrackInfoEntity != null && currentEffectTrackInfoEntity.getEffectType().equals(EffectType.COMBINATION_SUBTITLE) ){
            currentEffectTrackInfoEntity = null;
            isEdit = false;
        }
        invalidate();
    }

    /**
     * 删除全部贴纸
     */
    public void deleteAllSticker() {
        // Same three-store removal as deleteAllSubtitle, for stickers only.
        stickerList.clear();
        Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
        while (iterator.hasNext()) {
            EffectTrackInfoEntity e = iterator.next();
            if (e.getEffectType().equals(EffectType.STICKER)) {
                iterator.remove();
            }
        }
        //这个一个集合遍历删除
        Iterator<Map.Entry<Long, List<EffectTrackInfoEntity>>> entries = timeAlikeEffectMap.entrySet().iterator();
        while (entries.hasNext()) {
            final Map.Entry<Long, List<EffectTrackInfoEntity>> entry = entries.next();
            Iterator<EffectTrackInfoEntity> iteratorEntry = entry.getValue().iterator();
            while (iteratorEntry.hasNext()) {
                EffectTrackInfoEntity effect = iteratorEntry.next();
                if (effect.getEffectType().equals(EffectType.STICKER)) {
                    iteratorEntry.remove();
                }
            }
        }
        if(currentEffectTrackInfoEntity != null && currentEffectTrackInfoEntity.getEffectType().equals(EffectType.STICKER)){
            currentEffectTrackInfoEntity = null;
            isEdit = false;
        }
        invalidate();
    }

    public void deleteAllTimelineFx() {
        // Same three-store removal as deleteAllSubtitle, for timeline effects only.
        timelineFxList.clear();
        Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
        while (iterator.hasNext()) {
            EffectTrackInfoEntity e = iterator.next();
            if (e.getEffectType().equals(EffectType.TIMELINE_FX)) {
                iterator.remove();
            }
        }
        //这个一个集合遍历删除
        Iterator<Map.Entry<Long, List<EffectTrackInfoEntity>>> entries = timeAlikeEffectMap.entrySet().iterator();
        while (entries.hasNext()) {
            final Map.Entry<Long, List<EffectTrackInfoEntity>> entry = entries.next();
            Iterator<EffectTrackInfoEntity> iteratorEntry = entry.getValue().iterator();
            while (iteratorEntry.hasNext()) {
                EffectTrackInfoEntity effect = iteratorEntry.next();
                if (effect.getEffectType().equals(EffectType.TIMELINE_FX)) {
                    iteratorEntry.remove();
                }
            }
        }

        if(currentEffectTrackInfoEntity != null && currentEffectTrackInfoEntity.getEffectType().equals(EffectType.TIMELINE_FX)){
            currentEffectTrackInfoEntity = null;
            isEdit = false;
        }
        invalidate();
    }

    public void deleteAllDubbing() {
        // Same three-store removal for dubbing. Neighbour limits for the remaining kinds do not
        // change, because the other lists are untouched.
        audioList.clear();
        Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
        while (iterator.hasNext()) {
            EffectTrackInfoEntity e = iterator.next();
            if (e.getEffectType().equals(EffectType.DUBBING)) {
                iterator.remove();
            }
        }
        //这个一个集合遍历删除
        Iterator<Map.Entry<Long, List<EffectTrackInfoEntity>>> entries = timeAlikeEffectMap.entrySet().iterator();
        while (entries.hasNext()) {
            final Map.Entry<Long, List<EffectTrackInfoEntity>> entry = entries.next();
            Iterator<EffectTrackInfoEntity> iteratorEntry = entry.getValue().iterator();
            while (iteratorEntry.hasNext()) {
                EffectTrackInfoEntity effect = iteratorEntry.next();
                if (effect.getEffectType().equals(EffectType.DUBBING)) {
                    iteratorEntry.remove();
                }
            }
        }
        if(currentEffectTrackInfoEntity != null && currentEffectTrackInfoEntity.getEffectType().equals(EffectType.DUBBING)){
            currentEffectTrackInfoEntity = null;
            isEdit = false;
        }
        invalidate();
    }

    /**
     * 全部删除当前已添加声音
     */
    public void deleteAllSound() {
        // Same three-store removal for sound effects; afterwards checkCanInsertSound accepts any
        // time.
        soundEffectList.clear();
        Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
        while (iterator.hasNext()) {
            EffectTrackInfoEntity e = iterator.next();
            if (e.getEffectType().equals(EffectType.SOUND_EFFECT)) {
                iterator.remove();
            }
        }
        //这个一个集合遍历删除
        Iterator<Map.Entry<Long, List<EffectTrackInfoEntity>>> entries = timeAlikeEffectMap.entrySet().iterator();
        while (entries.hasNext()) {
            final Map.Entry<Long, List<EffectTrackInfoEntity>> entry = entries.next();
            Iterator<EffectTrackInfoEntity> iteratorEntry = entry.getValue().iterator();
            while (iteratorEntry.hasNext()) {
                EffectTrackInfoEntity effect = iteratorEntry.next();
                if (effect.getEffectType().equals(EffectType.SOUND_EFFECT)) {
                    iteratorEntry.remove();
                }
            }
        }
        if(currentEffectTrackInfoEntity != null && currentEffectTrackInfoEntity.getEffectType().equals(EffectType.SOUND_EFFECT)){
            currentEffectTrackInfoEntity = null;
            isEdit = false;
        }
        invalidate();
    }

    /**
     * Rebuilds timeAlikeEffectMap from the master list, one group per insert time. LinkedHashMap
     * keeps the groups in first-seen order. If the selection shares its insert time with an
     * earlier entity, it is held back and appended last, because the click test and the stack
     * offsets treat a group's last item as its top icon. Example: A, S (selected), B, all at 3000,
     * become the group [A, B, S].
     */
    private void refreshEffectMap() {
        timeAlikeEffectMap.clear();
        boolean needAdjust = false;
        long currentInsertTime = 0;
        for(EffectTrackInfoEntity effectTrack : effectTrackInfoEntityList){
            // If the selection is the first entity at its insert time, it takes the else branch
            // and stays first in its group.
            if(timeAlikeEffectMap.containsKey(effectTrack.getInsertTime())){
                if(currentEffectTrackInfoEntity != null){
                    if(effectTrack.equals(currentEffectTrackInfoEntity)){
                        needAdjust = true;
                        currentInsertTime = effectTrack.getInsertTime();
                        continue;
                    }
                    timeAlikeEffectMap.get(effectTrack.getInsertTime()).add(effectTrack);
                }else{
                    timeAlikeEffectMap.get(effectTrack.getInsertTime()).add(effectTrack);
                }
            }else{
                List<EffectTrackInfoEntity> effectTrackInfoEntities = new ArrayList<>();
                effectTrackInfoEntities.add(effectTrack);
                timeAlikeEffectMap.put(effectTrack.getInsertTime(),effectTrackInfoEntities);
            }
        }
        //重新设置选中到集合最后
        if(needAdjust){
            // Appended after the loop, so the selection ends last however many later entities
            // share its time.
            timeAlikeEffectMap.get(currentInsertTime).add(currentEffectTrackInfoEntity);
        }
        invalidate();
    }

    /**
     * Sets the times of the first subtitle whose z value, after an (int) cast, equals zValue, then
     * regroups. With no match only the map is rebuilt. Unlike addEffectTrack, the end time is not
     * clipped to videoDuration. The cast requires every subTileList entry to be a
     * SubtitleEffectEntity.
     */
    public void refreshSubtitleInfo(int zValue,long insertTime,long endTime) {
        if(subTileList != null && subTileList.size() > 0){
            for(EffectTrackInfoEntity e : subTileList){
                SubtitleEffectEntity subtitleEffectEntity = (SubtitleEffectEntity) e;
                if((int)subtitleEffectEntity.getzValue() == zValue){
                    e.setInsertTime(insertTime);
                    e.setEndTime(endTime);
                    break;
                }
            }
            refreshEffectMap();
            invalidate();
        }
    }

    /**
     * 刷新组合字幕信息
     * 添加、移动、剪切字幕时需要走进来刷新
     *
     */
    public void refreshCombinationSubtitleInfo(int zValue,long insertTime,long endTime) {
        // Same lookup as refreshSubtitleInfo, but it reads getZValue from
        // CombinationSubtitleEffectEntity.
        if(combinationSubtitleList != null && combinationSubtitleList.size() > 0){
            for(EffectTrackInfoEntity e : combinationSubtitleList){
                CombinationSubtitleEffectEntity subtitleEffectEntity = (CombinationSubtitleEffectEntity) e;
                if((int)subtitleEffectEntity.getZValue() == zValue){
                    e.setInsertTime(insertTime);
                    e.setEndTime(endTime);
                    break;
                }
            }
            refreshEffectMap();
            invalidate();
        }
    }

    /**
     * Same lookup and update as refreshSubtitleInfo, applied to stickers.
     */
    public void refreshStickerInfo(int zValue,long insertTime,long endTime) {
        if(stickerList != null && stickerList.size() > 0){
            for(EffectTrackInfoEntity e : stickerList){
                StickerEffectEntity stickerEffectEntity = (StickerEffectEntity) e;
                if((int)stickerEffectEntity.getzValue() == zValue){
                    e.setInsertTime(insertTime);
                    e.setEndTime(endTime);
                    break;
                }
            }
            refreshEffectMap();
            invalidate();
        }
    }

    /**
     * Same lookup and update as refreshSubtitleInfo, applied to timeline effects.
     */
    public void refreshTimelineFxInfo(int zValue,long insertTime,long endTime) {
        if(timelineFxList != null && timelineFxList.size() > 0){
            for(EffectTrackInfoEntity e : timelineFxList){
                TimelineFxEffectEntity timelineFxEffectEntity = (TimelineFxEffectEntity) e;
                if((int)timelineFxEffectEntity.getzValue() == zValue){
                    e.setInsertTime(insertTime);
                    e.setEndTime(endTime);
                    break;
                }
            }
            refreshEffectMap();
            invalidate();
        }
    }

    /**
     * Updates the dubbing at an index in audioList rather than matching a z value. Here endTime is
     * a length: the stored end is insertTime + endTime, e.g. 2000 and 1500 give an end of 3500. An
     * out-of-range index skips the update but still regroups. The list is not re-sorted; call
     * refreshRecordListOrder if insertTime moved past a neighbour.
     */
    public void refreshRecordInfo(int index,long insertTime,long endTime,long cutStartTime,long cutEndTime){
        if(audioList != null && audioList.size() > 0){
            if(index >= 0 && index < audioList.size()){
                DubbingEffectEntity dubbingEffectEntity = (DubbingEffectEntity) audioList.get(index);
                dubbingEffectEntity.setInsertTime(insertTime);
                dubbingEffectEntity.setEndTime(insertTime+endTime);
                //保存裁剪的起始时间和结束时间
                dubbingEffectEntity.setCutStartTime(cutStartTime);
                dubbingEffectEntity.setCutEndTime(cutEndTime);
            }
            refreshEffectMap();
            invalidate();
        }
    }

    /**
     * 刷更新后重新排序
     * */
    public void refreshRecordListOrder() {
        // Only re-sorts; the map and the drawing are not refreshed, so an index obtained before
        // this call may now point elsewhere.
        sortAudioList();
    }

    public void refreshSoundListOrder() {
        // Only re-sorts the sound list; no regroup or redraw.
        sortSoundList();
    }

    /**
     * 添加音效刷新参数
     *
     */
    public void refreshSoundInfo(int index,long insertTime,long endTime,long cutStartTime,long cutEndTime){
        // Same as refreshRecordInfo for soundEffectList; endTime is again a length added to
        // insertTime.
        if(soundEffectList != null && soundEffectList.size() > 0){
            if(index >= 0 && index < soundEffectList.size()){
                SoundEffectEntity soundEffectEntity = (SoundEffectEntity) soundEffectList.get(index);
                soundEffectEntity.setInsertTime(insertTime);
                soundEffectEntity.setEndTime(insertTime+endTime);
                //保存裁剪的起始时间和结束时间
                soundEffectEntity.setCutStartTime(cutStartTime);
                soundEffectEntity.setCutEndTime(cutEndTime);
            }
            refreshEffectMap();
            invalidate();
        }
    }

    /**
     * Removes the first dubbing with exactly this insert time from audioList, and the first
     * dubbing with that time from the master list, clearing the selection if it is the one
     * removed. This is the same key setRecordEdit matches on. The map is always rebuilt, even when
     * nothing matched.
     */
    public void deleteRecordByInsertTime(long insertTime){
        if(audioList != null && audioList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = audioList.iterator();
            while (iterator.hasNext()) {
                EffectTrackInfoEntity e = iterator.next();
                if (e.getInsertTime() == insertTime) {
                    if(e.equals(currentEffectTrackInfoEntity)){
                        currentEffectTrackInfoEntity = null;
                        isEdit = false;
                    }
                    iterator.remove();
                    break;
                }
            }
        }
        if(effectTrackInfoEntityList != null && effectTrackInfoEntityList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
            while (iterator.hasNext()) {
                EffectTrackInfoEntity e = iterator.next();
                if(e.getEffectType().equals(EffectType.DUBBING)){
                    if (e.getInsertTime() == insertTime) {
                        if(e.equals(currentEffectTrackInfoEntity)){
                            currentEffectTrackInfoEntity = null;
                            isEdit = false;
                        }
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        refreshEffectMap();
        invalidate();
    }

    /**
     * Same as deleteRecordByInsertTime for sound effects, matched on exact insert time.
     */
    public void deleteSoundByInsertTime(long insertTime){
        if(soundEffectList != null && soundEffectList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = soundEffectList.iterator();
            while (iterator.hasNext()) {
                EffectTrackInfoEntity e = iterator.next();
                if (e.getInsertTime() == insertTime) {
                    if(e.equals(currentEffectTrackInfoEntity)){
                        currentEffectTrackInfoEntity = null;
                        isEdit = false;
                    }
                    iterator.remove();
                    break;
                }
            }
        }
        if(effectTrackInfoEntityList != null && effectTrackInfoEntityList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
            while (iterator.hasNext()) {
                EffectTrackInfoEntity e = iterator.next();
                if(e.getEffectType().equals(EffectType.SOUND_EFFECT)){
                    if (e.getInsertTime() == insertTime) {
                        if(e.equals(currentEffectTrackInfoEntity)){
                            currentEffectTrackInfoEntity = null;
                            isEdit = false;
                        }
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        refreshEffectMap();
        invalidate();
    }

    /**
     * Removes the first sticker whose int-cast z value equals zValue, from stickerList and from
     * the master list, clearing the selection if it is that sticker. The map is then rebuilt so
     * the sticker leaves its group.
     */
    public void deleteStickerByZValue(int zValue){
        if(stickerList != null && stickerList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = stickerList.iterator();
            while (iterator.hasNext()) {
                StickerEffectEntity e = (StickerEffectEntity) iterator.next();
                if ((int)e.getzValue() == zValue) {
                    if(e.equals(currentEffectTrackInfoEntity)){
                        currentEffectTrackInfoEntity = null;
                        isEdit = false;
                    }
                    iterator.remove();
                    break;
                }
            }
        }
        if(effectTrackInfoEntityList != null && effectTrackInfoEntityList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
            while (iterator.hasNext()) {
                EffectTrackInfoEntity effectTrackInfoEntity = iterator.next();
                if(effectTrackInfoEntity.getEffectType().equals(EffectType.STICKER)){
                    StickerEffectEntity e = (StickerEffectEntity) effectTrackInfoEntity;
                    if ((int)e.getzValue() == zValue) {
                        if(effectTrackInfoEntity.equals(currentEffectTrackInfoEntity)){
                            currentEffectTrackInfoEntity = null;
                            isEdit = false;
                        }
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        refreshEffectMap();
        invalidate();
    }

    /**
     * Same removal as deleteStickerByZValue for subtitles, with each compared z value logged.
     */
    public void deleteSubtitleByZValue(int zValue){
        if(subTileList != null && subTileList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = subTileList.iterator();
            while (iterator.hasNext()) {
                SubtitleEffectEntity e = (SubtitleEffectEntity) iterator.next();
                Log.d(TAG,"当前的zValue："+e.getzValue() +"传进来的zValue:"+zValue);
                if ((int)e.getzValue() == zValue) {
                    if(e.equals(currentEffectTrackInfoEntity)){
                        currentEffectTrackInfoEntity = null;
                        isEdit = false;
                    }
                    iterator.remove();
                    break;
                }
            }
        }
        if(effectTrackInfoEntityList != null && effectTrackInfoEntityList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
            while (iterator.hasNext()) {
                EffectTrackInfoEntity effectTrackInfoEntity = iterator.next();
                if(effectTrackInfoEntity.getEffectType().equals(EffectType.SUBTITLE)){
                    SubtitleEffectEntity e = (SubtitleEffectEntity) effectTrackInfoEntity;
                    if ((int)e.getzValue() == zValue) {
                        if(effectTrackInfoEntity.equals(currentEffectTrackInfoEntity)){
                            currentEffectTrackInfoEntity = null;
                            isEdit = false;
                        }
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        refreshEffectMap();
        invalidate();
    }

    /**
     * 删除当前组合字幕
     * */
    public void deleteCombinationSubtitleByZValue(int zValue){
        // Same removal for combination subtitles; they are read through getZValue.
        if(combinationSubtitleList != null && combinationSubtitleList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = combinationSubtitleList.iterator();
            while (iterator.hasNext()) {
                CombinationSubtitleEffectEntity e = (CombinationSubtitleEffectEntity) iterator.next();
                Log.d(TAG,"删除组合字幕当前的zValue："+e.getZValue() +"传进来的zValue:"+zValue);
                if ((int)e.getZValue() == zValue) {
                    if(e.equals(currentEffectTrackInfoEntity)){
                        currentEffectTrackInfoEntity = null;
                        isEdit = false;
                    }
                    iterator.remove();
                    break;
                }
            }
        }
        if(effectTrackInfoEntityList != null && effectTrackInfoEntityList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
            while (iterator.hasNext()) {
                EffectTrackInfoEntity effectTrackInfoEntity = iterator.next();
                if(effectTrackInfoEntity.getEffectType().equals(EffectType.COMBINATION_SUBTITLE)){
                    CombinationSubtitleEffectEntity e = (CombinationSubtitleEffectEntity) effectTrackInfoEntity;
                    if ((int)e.getZValue() == zValue) {
                        if(effectTrackInfoEntity.equals(currentEffectTrackInfoEntity)){
                            currentEffectTrackInfoEntity = null;
                            isEdit = false;
                        }
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        refreshEffectMap();
        invalidate();
    }

    /**
     * Same removal as deleteStickerByZValue for timeline effects.
     */
    public void deleteTimelineFxByZValue(int zValue){
        if(timelineFxList != null && timelineFxList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = timelineFxList.iterator();
            while (iterator.hasNext()) {
                TimelineFxEffectEntity e = (TimelineFxEffectEntity) iterator.next();
                if ((int)e.getzValue() == zValue) {
                    if(e.equals(currentEffectTrackInfoEntity)){
                        currentEffectTrackInfoEntity = null;
                        isEdit = false;
                    }
                    iterator.remove();
                    break;
                }
            }
        }
        if(effectTrackInfoEntityList != null && effectTrackInfoEntityList.size() > 0){
            Iterator<EffectTrackInfoEntity> iterator = effectTrackInfoEntityList.iterator();
            while (iterator.hasNext()) {
                EffectTrackInfoEntity effectTrackInfoEntity = iterator.next();
                if(effectTrackInfoEntity.getEffectType().equals(EffectType.TIMELINE_FX)){
                    TimelineFxEffectEntity e = (TimelineFxEffectEntity) effectTrackInfoEntity;
                    if ((int)e.getzValue() == zValue) {
                        if(effectTrackInfoEntity.equals(currentEffectTrackInfoEntity)){
                            currentEffectTrackInfoEntity = null;
                            isEdit = false;
                        }
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        refreshEffectMap();
        invalidate();
    }

    /**
     * 处理点击选中、长按拖动和两侧拖动裁剪
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true even when disabled keeps the gesture in this view, so no later event of
        // it reaches this view's parent handling.
        if(!isEnableTouch){
            return true;
        }
        // ACTION_MASK strips the pointer index, so secondary-pointer actions such as
        // ACTION_POINTER_DOWN match none of the cases and are ignored.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                // With a selection, a down is tested in this order: the expanded bar plus half a
                // handle width past its right end starts the long-press timer; otherwise the left
                // handle, then the right handle, each with half a handle width of slop. The bar is
                // tested first, so the strip it shares with the right handle counts as bar.
                if(isEdit){
                    if(downX >= currentEffectTrackInfoEntity.getExpRoundRect().left
                            && downX <= currentEffectTrackInfoEntity.getExpRoundRect().right + (sidleRectWidth /2)
                            && downY >= currentEffectTrackInfoEntity.getExpRoundRect().top
                            && downY <= currentEffectTrackInfoEntity.getExpRoundRect().bottom
                            ){
                        //当前触摸的是时间范围部分，长按后进入拖动模式
                        Log.d(TAG,"当前触摸的是内容区域--------");
                        // Disposes any earlier timer so that only one long press can be pending.
                        if(disposable != null){
                            disposable.dispose();
                        }
                        // The timer delivers on the main thread after 500 ms unless disposed
                        // first. It then records the cut duration and the starting times, enters
                        // drag mode and vibrates.
                        disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        // Cleared inside the callback so that later up or cancel
                                        // handling sees no pending timer.
                                        disposable.dispose();
                                        moveDuration = currentEffectTrackInfoEntity.getCutDuration();
                                        disposable= null;
                                        isDragMode = true;
                                        oldInsertTime = currentEffectTrackInfoEntity.getInsertTime();
                                        oldEndTime = currentEffectTrackInfoEntity.getEndTime();
                                        startVibrate();
                                    }
                                });
                    }else if(downX > leftSidleRectF.left - (sidleRectWidth /2)
                            && downX < leftSidleRectF.right  + (sidleRectWidth /2)
                            && downY >= leftSidleRectF.top - (sidleRectWidth /2)
                            && downY <= leftSidleRectF.bottom + (sidleRectWidth /2)){
                        //左边
                        scrollLeft = true;
                        // Stops ancestors from intercepting the following moves, so the trim
                        // gesture stays with this view.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        oldInsertTime = currentEffectTrackInfoEntity.getInsertTime();
                        oldEndTime =  currentEffectTrackInfoEntity.getEndTime();
                    }else if(downX > rightSidleRectF.left - (sidleRectWidth /2)
                            && downX < rightSidleRectF.right + (sidleRectWidth /2)
                            && downY >= rightSidleRectF.top - (sidleRectWidth /2)
                            && downY <= rightSidleRectF.bottom + (sidleRectWidth /2)){
                        //右边
                        scrollRight = true;
                        oldInsertTime = currentEffectTrackInfoEntity.getInsertTime();
                        oldEndTime =  currentEffectTrackInfoEntity.getEndTime();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }else{
                    // Without a selection the handle flags are cleared; the down point is kept
                    // only for the tap test on ACTION_UP.
                    scrollLeft = false;
                    scrollRight = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = e.getX();
                // The move helpers reset downX to the current x after each step, so during a trim
                // or drag _x is the change since the last move, not since the down.
                float _x = eventX - downX;
                // Until a trim or drag starts, downX stays at the down point, so a drift of more
                // than 8 px from it cancels the long press.
                if(Math.abs(_x) > 8){
                    if(disposable != null){
                        disposable.dispose();
                    }
                }
                if(isEdit){
                    if(scrollLeft){
                        getParent().requestDisallowInterceptTouchEvent(true);
                        //拖动左边
                        moveLeft(eventX,_x);
                    }else if(scrollRight){
                        //拖动右边
                        getParent().requestDisallowInterceptTouchEvent(true);
                        moveRight(eventX,_x);
                    }else{
                        if(isDragMode){
                            //进来说明拖动了
                            getParent().requestDisallowInterceptTouchEvent(true);
                            // Direction comes from this step's delta; both helpers convert its
                            // absolute size to time.
                            if(_x > 0) {
                                moveViewToRight(eventX,_x);
                            }else {
                                moveViewToLeft(eventX,_x);
                            }
                        }else{
                            // Before the long press fires, ancestors are allowed to intercept, so
                            // a swipe over the selected bar is not held by this view.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
            // Resets gesture state without telling the listener, so a cancelled trim or drag keeps
            // the entity's current times, gets no durationChanged or effectTrimInChanged call, and
            // is not regrouped.
            case MotionEvent.ACTION_CANCEL://取消
                if(disposable != null){
                    disposable.dispose();
                }
                isDragMode = false;
                scrollLeft = false;
                scrollChange = false;
                scrollRight = false;
                break;
            // Three outcomes: a handle trim reports durationChanged; a drag regroups and reports
            // effectTrimInChanged; anything else is a tap that selects an icon, re-reports a tap
            // on the bar, or clears the selection. haveEffectEdit(isEdit) is sent at the end in
            // every case.
            case MotionEvent.ACTION_UP:
                //点击或者长按滑动取消
                if(disposable != null){
                    disposable.dispose();
                }
                // Trims keep dubbing and sound between their neighbours, so the index taken from
                // each sorted list is still in order here.
                if(scrollRight || scrollLeft){
                    //左右边移动
                    scrollRight = false;
                    scrollLeft = false;
                    if(effectChangeListener != null){
                        if(currentEffectTrackInfoEntity.getEffectType() == EffectType.STICKER){
                            effectChangeListener.durationChanged(stickerList.indexOf(currentEffectTrackInfoEntity),currentEffectTrackInfoEntity,oldInsertTime,oldEndTime,currentEffectTrackInfoEntity.getInsertTime(),currentEffectTrackInfoEntity.getEndTime(),currentEffectTrackInfoEntity.getCutDuration());
                        }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.SUBTITLE){
                            effectChangeListener.durationChanged(subTileList.indexOf(currentEffectTrackInfoEntity),currentEffectTrackInfoEntity,oldInsertTime,oldEndTime,currentEffectTrackInfoEntity.getInsertTime(),currentEffectTrackInfoEntity.getEndTime(),currentEffectTrackInfoEntity.getCutDuration());
                        }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.COMBINATION_SUBTITLE){
                            effectChangeListener.durationChanged(combinationSubtitleList.indexOf(currentEffectTrackInfoEntity),currentEffectTrackInfoEntity,oldInsertTime,oldEndTime,currentEffectTrackInfoEntity.getInsertTime(),currentEffectTrackInfoEntity.getEndTime(),currentEffectTrackInfoEntity.getCutDuration());
                        }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.DUBBING){
                            effectChangeListener.durationChanged(audioList.indexOf(currentEffectTrackInfoEntity),currentEffectTrackInfoEntity,oldInsertTime,oldEndTime,currentEffectTrackInfoEntity.getInsertTime(),currentEffectTrackInfoEntity.getEndTime(),currentEffectTrackInfoEntity.getCutDuration());
                        }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.SOUND_EFFECT){
                            effectChangeListener.durationChanged(soundEffectList.indexOf(currentEffectTrackInfoEntity),currentEffectTrackInfoEntity,oldInsertTime,oldEndTime,currentEffectTrackInfoEntity.getInsertTime(),currentEffectTrackInfoEntity.getEndTime(),currentEffectTrackInfoEntity.getCutDuration());
                        }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.TIMELINE_FX){
                            effectChangeListener.durationChanged(timelineFxList.indexOf(currentEffectTrackInfoEntity),currentEffectTrackInfoEntity,oldInsertTime,oldEndTime,currentEffectTrackInfoEntity.getInsertTime(),currentEffectTrackInfoEntity.getEndTime(),currentEffectTrackInfoEntity.getCutDuration());
                        }
                        Log.d(TAG,"当前插入点时间："+currentEffectTrackInfoEntity.getInsertTime() +"结束时间："+ currentEffectTrackInfoEntity.getEndTime());
                    }
                    // Regrouped because a left trim changes insert time, which is the map key.
                    refreshEffectMap();
                }else{
                    if(isDragMode){
                        isDragMode = false;
                        // Regrouped before the listener runs, so the moved entity already sits in
                        // the group for its new insert time.
                        refreshEffectMap();
                        if(effectChangeListener != null && currentEffectTrackInfoEntity != null){
                            if(currentEffectTrackInfoEntity.getEffectType() == EffectType.STICKER){
                                effectChangeListener.effectTrimInChanged(stickerList.indexOf(currentEffectTrackInfoEntity),oldInsertTime,oldEndTime,currentEffectTrackInfoEntity);
                            }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.SUBTITLE){
                                effectChangeListener.effectTrimInChanged(subTileList.indexOf(currentEffectTrackInfoEntity),oldInsertTime,oldEndTime,currentEffectTrackInfoEntity);
                            }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.COMBINATION_SUBTITLE){
                                effectChangeListener.effectTrimInChanged(combinationSubtitleList.indexOf(currentEffectTrackInfoEntity),oldInsertTime,oldEndTime,currentEffectTrackInfoEntity);
                            }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.DUBBING){
                                // Re-sorted before the index is read, so the listener gets the
                                // position in insert-time order.
                                sortAudioList();
                                effectChangeListener.effectTrimInChanged(audioList.indexOf(currentEffectTrackInfoEntity),oldInsertTime,oldEndTime,currentEffectTrackInfoEntity);
                            }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.SOUND_EFFECT){
                                sortSoundList();
                                effectChangeListener.effectTrimInChanged(soundEffectList.indexOf(currentEffectTrackInfoEntity),oldInsertTime,oldEndTime,currentEffectTrackInfoEntity);
                            }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.TIMELINE_FX){
                                effectChangeListener.effectTrimInChanged(timelineFxList.indexOf(currentEffectTrackInfoEntity),oldInsertTime,oldEndTime,currentEffectTrackInfoEntity);
                            }
                        }
                    }else{
                        // Any up that was neither a trim nor a drag is tested as a tap at the down
                        // point, however far the finger moved.
                        EffectTrackInfoEntity effectClickIcon = checkIsClickIcon(downX,downY);
                        if(effectClickIcon != null){
                            // Replaces any previous selection; haveEffectEdit(true) is sent here
                            // and again with isEdit at the end of ACTION_UP.
                            isEdit = true;
                            currentEffectTrackInfoEntity = effectClickIcon;
                            if(effectChangeListener != null){
                                effectChangeListener.haveEffectEdit(true);
                                effectChangeListener.clickEditEffect(currentEffectTrackInfoEntity);
                            }
                            invalidate();
                        }else{
                            // A tap that hits no icon while editing: inside the bar (same bounds
                            // as the ACTION_DOWN test) it re-reports the selection, and anywhere
                            // else it deselects.
                            if(isEdit){
                                if(downX >= currentEffectTrackInfoEntity.getExpRoundRect().left
                                        && downX <= currentEffectTrackInfoEntity.getExpRoundRect().right + (sidleRectWidth /2)
                                        && downY >= currentEffectTrackInfoEntity.getExpRoundRect().top
                                        && downY <= currentEffectTrackInfoEntity.getExpRoundRect().bottom
                                        ){
                                    //点击的是内容部分
                                    if(effectChangeListener != null){
                                        effectChangeListener.clickEditEffect(currentEffectTrackInfoEntity);
                                    }
                                }else{
                                    isEdit = false;
                                    currentEffectTrackInfoEntity = null;
                                    invalidate();
                                }
                            }
                        }
                    }
                }

                //统一回调，是否打开滚动编辑功能
                if(effectChangeListener != null){
                    effectChangeListener.haveEffectEdit(isEdit);
                }
                // Reset after each up; the next ACTION_DOWN sets it again before it is read.
                downX = 0;
                break;
        }
        return true;
    }


    /**
     * Drag step to the left: insert and end time both drop by the step converted to time, e.g. 30
     * px with a factor of 0.1 is 300. For dubbing and sound the floor is the previous entity's
     * end, otherwise 0. Once insert time reaches the floor, further steps are ignored. After the
     * clamp, end time is pushed out so the length stays at least moveDuration.
     */
    private void moveViewToLeft(float eventX,float _x) {
        //向左滑动

        long recordMinTime = 0;
        if(currentEffectTrackInfoEntity.getEffectType() == EffectType.SOUND_EFFECT){
            recordMinTime = getSoundLeftMinTime(soundEffectList.indexOf(currentEffectTrackInfoEntity));
            Log.d(TAG,"向左可拖动的最小范围："+recordMinTime);
        }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.DUBBING){
            recordMinTime = getRecordLeftMinTime(audioList.indexOf(currentEffectTrackInfoEntity));
            Log.d(TAG,"向左可拖动的最小范围："+recordMinTime);
        }
        //拖动的点不能小于配音最小可移动范围，贴纸或者文字无限制
        if(currentEffectTrackInfoEntity.getInsertTime() > recordMinTime ){
            long diffTime = (long) (Math.abs(_x) / ScaleUtils.oneSecondsPx);
            Log.d(TAG,"当前拖动向左滑动："+diffTime +"移动的x："+_x);
            currentEffectTrackInfoEntity.setInsertTime(currentEffectTrackInfoEntity.getInsertTime() - diffTime);
            currentEffectTrackInfoEntity.setEndTime(currentEffectTrackInfoEntity.getEndTime() - diffTime);

            // Only insert time is clamped; the following check then rebuilds end time from
            // moveDuration, so the entity keeps its length at the floor.
            if(currentEffectTrackInfoEntity.getInsertTime() < recordMinTime){
                currentEffectTrackInfoEntity.setInsertTime(recordMinTime);
            }
            if(currentEffectTrackInfoEntity.getEndTime() - currentEffectTrackInfoEntity.getInsertTime() < moveDuration){
                currentEffectTrackInfoEntity.setEndTime(currentEffectTrackInfoEntity.getInsertTime() + moveDuration);
            }
            invalidate();
        }
        // Advances the reference point so the next move yields only the new delta.
        downX = eventX;
    }

    //直接就当做时间毫秒来了
    //获取当前录音可拖动的最小范围值
    private long getRecordLeftMinTime(int index) {
        // Index 0, or -1 when not found, has no left neighbour, so the floor is 0; otherwise it is
        // the previous dubbing's end, which relies on audioList being sorted by insert time.
        if(index > 0){
            EffectTrackInfoEntity previst = audioList.get(index-1);
            return previst.getEndTime();
        }
        return 0;
    }

    //获取当前音效可拖动的最小范围值
    private long getSoundLeftMinTime(int index) {
        // Same as getRecordLeftMinTime, using the sorted sound effect list.
        if(index > 0){
            EffectTrackInfoEntity previst = soundEffectList.get(index-1);
            return previst.getEndTime();
        }
        return 0;
    }

    private long getRecordRightMaxTime(int index) {
        // Ceiling is the next dubbing's insert time, or videoDuration for the last one; e.g. with
        // dubbings at 0–2000 and 5000–7000, the first may end at most at 5000.
        if(index < audioList.size()-1){
            EffectTrackInfoEntity previst = audioList.get(index+1);
            return previst.getInsertTime();
        }
        return  videoDuration;
    }

    private long getSoundRightMaxTime(int index) {
        // Same as getRecordRightMaxTime, using the sorted sound effect list.
        if(index < soundEffectList.size()-1){
            EffectTrackInfoEntity previst = soundEffectList.get(index+1);
            return previst.getInsertTime();
        }
        return  videoDuration;
    }


    /**
     * Mirror of moveViewToLeft: both times move right, end time is capped at the next dubbing or
     * sound's insert time (videoDuration for other kinds), and insert time is pulled back to keep
     * moveDuration. Example: ceiling 5000, entity 3000–4500, step 800 gives 3800–5300, then end
     * 5000 and insert 3500. Once end time reaches the ceiling, steps are ignored.
     */
    private void moveViewToRight(float eventX,float _x) {
        long recordMaxTime = videoDuration;
        if(currentEffectTrackInfoEntity.getEffectType() == EffectType.SOUND_EFFECT){
            int position = soundEffectList.indexOf(currentEffectTrackInfoEntity);
            recordMaxTime = getSoundRightMaxTime(position);
        }else if(currentEffectTrackInfoEntity.getEffectType() == EffectType.DUBBING){
            //向右滑动
            int position = audioList.indexOf(currentEffectTrackInfoEntity);
            recordMaxTime = getRecordRightMaxTime(position);
            Log.d(TAG,"向右可拖动的最大范围："+recordMaxTime);

        }
        if(currentEffectTrackInfoEntity.getEndTime() < recordMaxTime) {
            long diffTime = (long) (Math.abs(_x) / ScaleUtils.oneSecondsPx);
            Log.d(TAG,"当前拖动向右滑动："+diffTime +"移动的x："+_x);
            currentEffectTrackInfoEntity.setInsertTime(currentEffectTrackInfoEntity.getInsertTime() + diffTime);
            currentEffectTrackInfoEntity.setEndTime(currentEffectTrackInfoEntity.getEndTime() + diffTime);
            if(currentEffectTrackInfoEntity.getEndTime() > recordMaxTime){
                currentEffectTrackInfoEntity.setEndTime(recordMaxTime);
            }
            if(currentEffectTrackInfoEntity.getEndTime() - currentEffectTrackInfoEntity.getInsertTime() < moveDuration){
                currentEffectTrackInfoEntity.setInsertTime(currentEffectTrackInfoEntity.getEndTime() - moveDuration);
            }
            invalidate();
        }
        downX = eventX;
    }


    /**
     * Left-handle trim step. For dubbing and sound it moves cutStartTime within 0..cutEndTime and
     * recomputes insert time so that end time stays fixed: insert = end − (cutEnd − cutStart). If
     * that falls before the previous entity's end, insert snaps to that end and cutStart is
     * derived back. Other kinds move only insert time, between 0 and end time.
     */
    private void moveLeft(float eventX, float _x){
        // Caps a single step: with maxVideoEditWidth 500, a 700 px jump becomes 500 and −700
        // becomes −500.
        float lenX = Math.abs(_x) >= maxVideoEditWidth ? Math.signum(_x) * maxVideoEditWidth : _x;
        if(currentEffectTrackInfoEntity != null){
            if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.DUBBING)){
                // 调整裁剪起点
                int journey = (int) (lenX / ScaleUtils.oneSecondsPx);
                long cutStartTime = currentEffectTrackInfoEntity.getCutStartTime() + journey;
                if(cutStartTime > currentEffectTrackInfoEntity.getCutEndTime()){
                    cutStartTime = currentEffectTrackInfoEntity.getCutEndTime();
                }
                if(cutStartTime < 0){
                    cutStartTime = 0;
                }
                long startTime = getRecordLeftMinTime(audioList.indexOf(currentEffectTrackInfoEntity));
                //直白的说，这个地方就是需要和它顶在一起的时间
                long tempStartTime = currentEffectTrackInfoEntity.getEndTime() - (currentEffectTrackInfoEntity.getCutEndTime() - cutStartTime);
                // Example: end 8000, cutEnd 6000, new cutStart 1000 give insert 3000; if the
                // previous dubbing ends at 4000, insert becomes 4000 and cutStart becomes 6000 −
                // (8000 − 4000) = 2000.
                if(tempStartTime < startTime){
                    //不能早于前一段的结束时间，据此重新计算裁剪起点
                    cutStartTime = currentEffectTrackInfoEntity.getCutEndTime() - (currentEffectTrackInfoEntity.getEndTime() - startTime);
                    tempStartTime = startTime;
                }
                currentEffectTrackInfoEntity.setCutStartTime(cutStartTime);
                currentEffectTrackInfoEntity.setInsertTime(tempStartTime);
                Log.d(TAG,"当前裁剪开始时间："+cutStartTime +"结束时间："+ currentEffectTrackInfoEntity.getCutEndTime());
            }else if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.SOUND_EFFECT)){
                // 调整裁剪起点
                int journey = (int) (lenX / ScaleUtils.oneSecondsPx);
                // Same arithmetic as the dubbing branch, bounded by the previous sound effect's
                // end.
                long cutStartTime = currentEffectTrackInfoEntity.getCutStartTime() + journey;
                if(cutStartTime > currentEffectTrackInfoEntity.getCutEndTime()){
                    cutStartTime = currentEffectTrackInfoEntity.getCutEndTime();
                }
                if(cutStartTime < 0){
                    cutStartTime = 0;
                }
                long startTime = getSoundLeftMinTime(soundEffectList.indexOf(currentEffectTrackInfoEntity));
                //直白的说，这个地方就是需要和它顶在一起的时间
                long tempStartTime = currentEffectTrackInfoEntity.getEndTime() - (currentEffectTrackInfoEntity.getCutEndTime() - cutStartTime);
                if(tempStartTime < startTime){
                    //不能早于前一段的结束时间，据此重新计算裁剪起点
                    cutStartTime = currentEffectTrackInfoEntity.getCutEndTime() - (currentEffectTrackInfoEntity.getEndTime() - startTime);
                    tempStartTime = startTime;
                }
                currentEffectTrackInfoEntity.setCutStartTime(cutStartTime);
                currentEffectTrackInfoEntity.setInsertTime(tempStartTime);
                Log.d(TAG,"当前裁剪开始时间："+cutStartTime +"结束时间："+ currentEffectTrackInfoEntity.getCutEndTime());
            }else{

                // Dragging right may move insert time up to end time, so the entity can shrink to
                // zero length but not invert.
                if(lenX > 0){
                    //索引后移
                    int journey = (int) (lenX / ScaleUtils.oneSecondsPx);
                    long startTime = currentEffectTrackInfoEntity.getInsertTime() + journey;
                    if(startTime > currentEffectTrackInfoEntity.getEndTime()){
                        startTime = currentEffectTrackInfoEntity.getEndTime();
                    }
                    currentEffectTrackInfoEntity.setInsertTime(startTime);
                }else{
                    //索引前移
                    int journey = (int) (Math.abs(lenX) / ScaleUtils.oneSecondsPx);
                    // Dragging left is floored at 0; these kinds have no neighbour limit.
                    long startTime = currentEffectTrackInfoEntity.getInsertTime() - journey;
                    if(startTime <= 0){
                        startTime = 0;
                    }
                    currentEffectTrackInfoEntity.setInsertTime(startTime);
                }
            }
        }
        scrollChange = true;
        invalidate();
        downX = eventX;
    }

    /**
     * Right-handle trim step. Dubbing and sound move cutEndTime within cutStart..getDuration() and
     * set end = insert + (cutEnd − cutStart), capped at the next entity's insert time or
     * videoDuration, with cutEnd derived back from the cap. Other kinds move end time between
     * insert time and videoDuration. The audio branches use the raw _x, so only the other kinds
     * are capped by maxVideoEditWidth.
     */
    private void moveRight(float eventX, float _x){
        if(currentEffectTrackInfoEntity != null){
            if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.DUBBING)){
                // 调整裁剪终点
                int journey = (int) (_x / ScaleUtils.oneSecondsPx);
                long cutEndTime = currentEffectTrackInfoEntity.getCutEndTime() + journey;
                if(cutEndTime > currentEffectTrackInfoEntity.getDuration()){
                    cutEndTime = currentEffectTrackInfoEntity.getDuration();
                }
                if(cutEndTime < currentEffectTrackInfoEntity.getCutStartTime()){
                    cutEndTime = currentEffectTrackInfoEntity.getCutStartTime();
                }

                // Stored before the neighbour cap and stored again after it, so the final value is
                // the capped one.
                currentEffectTrackInfoEntity.setCutEndTime(cutEndTime);

                //配音实体的结束时间不能超越数据范围
                long tempEndTime = currentEffectTrackInfoEntity.getInsertTime() + (cutEndTime - currentEffectTrackInfoEntity.getCutStartTime());
                long maxEndTime = getRecordRightMaxTime(audioList.indexOf(currentEffectTrackInfoEntity));

                // Example: insert 2000, cutStart 500, cutEnd 4000 give end 5500; with the next
                // entity at 5000, end becomes 5000 and cutEnd becomes 500 + 3000 = 3500.
                if(tempEndTime > maxEndTime){
                    tempEndTime = maxEndTime;
                    //修改裁剪结束的时间，不能超越
                    cutEndTime = currentEffectTrackInfoEntity.getCutStartTime() + (maxEndTime - currentEffectTrackInfoEntity.getInsertTime());
                }

                currentEffectTrackInfoEntity.setCutEndTime(cutEndTime);
                currentEffectTrackInfoEntity.setEndTime(tempEndTime);

                Log.d(TAG,"当前裁剪开始时间："+currentEffectTrackInfoEntity.getCutStartTime() +"结束时间："+ currentEffectTrackInfoEntity.getCutEndTime());
            }else if(currentEffectTrackInfoEntity.getEffectType().equals(EffectType.SOUND_EFFECT)){
                // 调整裁剪终点
                int journey = (int) (_x / ScaleUtils.oneSecondsPx);
                long cutEndTime = currentEffectTrackInfoEntity.getCutEndTime() + journey;
                if(cutEndTime > currentEffectTrackInfoEntity.getDuration()){
                    cutEndTime = currentEffectTrackInfoEntity.getDuration();
                }
                if(cutEndTime < currentEffectTrackInfoEntity.getCutStartTime()){
                    cutEndTime = currentEffectTrackInfoEntity.getCutStartTime();
                }

                currentEffectTrackInfoEntity.setCutEndTime(cutEndTime);

                //音效实体的结束时间不能超越数据范围
                long tempEndTime = currentEffectTrackInfoEntity.getInsertTime() + (cutEndTime - currentEffectTrackInfoEntity.getCutStartTime());
                // Ceiling is the next sound effect's insert time, or videoDuration for the last.
                long maxEndTime = getSoundRightMaxTime(soundEffectList.indexOf(currentEffectTrackInfoEntity));

                if(tempEndTime > maxEndTime){
                    tempEndTime = maxEndTime;
                    //修改裁剪结束的时间，不能超越
                    cutEndTime = currentEffectTrackInfoEntity.getCutStartTime() + (maxEndTime - currentEffectTrackInfoEntity.getInsertTime());
                }

                currentEffectTrackInfoEntity.setCutEndTime(cutEndTime);
                currentEffectTrackInfoEntity.setEndTime(tempEndTime);

                Log.d(TAG,"当前裁剪开始时间："+currentEffectTrackInfoEntity.getCutStartTime() +"结束时间："+ cutEndTime);
            }else{
                //不超越最大边距
                float lenX = Math.abs(_x) >= maxVideoEditWidth ? Math.signum(_x) * maxVideoEditWidth : _x;
                if(lenX > 0){
                    //结束位置后移
                    int journey = (int) (lenX / ScaleUtils.oneSecondsPx);
                    long endTime = currentEffectTrackInfoEntity.getEndTime() + journey;
                    if(endTime > videoDuration){
                        endTime = videoDuration;
                    }
                    currentEffectTrackInfoEntity.setEndTime(endTime);
                }else{

                    //结束前移
                    int journey = (int) (Math.abs(lenX) / ScaleUtils.oneSecondsPx);
                    long endTime = currentEffectTrackInfoEntity.getEndTime() - journey;
                    // Floored at insert time, so the entity can shrink to zero length but end
                    // never precedes start.
                    if(endTime <= currentEffectTrackInfoEntity.getInsertTime()){
                        endTime = currentEffectTrackInfoEntity.getInsertTime();
                    }
                    currentEffectTrackInfoEntity.setEndTime(endTime);
                }
            }
        }
        scrollChange = true;
        invalidate();
        downX = eventX;
    }

    /**
     * 通过触摸位置返回的对应触摸实体位置
     */
    private EffectTrackInfoEntity checkIsClickIcon(float x, float y) {

        // Hit-tests group by group in map order and returns the first match, or null. A
        // single-icon group uses that icon's rect. A stacked group uses the last item's rect,
        // extended upward by iconWidth plus 15 px per extra icon (3 icons add 30 px). Rects come
        // from the last draw, so hit areas match what was drawn.
        EffectTrackInfoEntity returnEntity = null;

        Iterator<Map.Entry<Long, List<EffectTrackInfoEntity>>> entries = timeAlikeEffectMap.entrySet().iterator();
        while (entries.hasNext()) {
            final Map.Entry<Long, List<EffectTrackInfoEntity>> entry = entries.next();
            List<EffectTrackInfoEntity> effectList = entry.getValue();
            if(effectList.size() > 1){
                // 同一时间点有多个图标叠加时，以集合最后一项的位置判断点击范围
                EffectTrackInfoEntity topEffect = effectList.get(effectList.size()-1);
                if(x >= topEffect.getRect().left
                        && x <= topEffect.getRect().right
                        && y >= topEffect.getRect().bottom - iconWidth - (effectList.size()-1)*15
                        && y <= topEffect.getRect().bottom
                        ){
                    //点击的当前图标集合最底下的部分
                    if(currentEffectTrackInfoEntity == null){
                        // With nothing selected, the top of the stack is selected first.
                        returnEntity = topEffect;
                    }else{
                        // While a selection exists, the last item moves to the front and the new
                        // last item is returned: [A, B, C] becomes [C, A, B] and B is selected, so
                        // repeated taps step down the stack.
                        swap2(effectList,effectList.size()-1,0);
                        returnEntity = effectList.get(effectList.size()-1);
                    }
                    break;
                }
            }else{
                for(EffectTrackInfoEntity e : effectList){
                    if(x >= e.getRect().left
                            && x <= e.getRect().right
                            && y >= e.getRect().top
                            && y <= e.getRect().bottom
                            ){
                        //点击的当前图标
                        returnEntity =  e;
                        break;
                    }
                }
            }
        }

        return returnEntity;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawEffect also recomputes every icon and bar rect, which the touch code reads, so hit
        // areas follow the latest draw.
        drawEffect(canvas);
    }

    /**
     * Draws each insert-time group, then, for a selection, its bar, the dubbing waveform, both
     * handles and a label with the cut duration. The selection block runs after the group loop
     * because drawRoundEffect fills the expanded rect it reads.
     */
    private void drawEffect(Canvas canvas) {
        // 同一个时间点可能出现多个实体重叠
        Iterator<Map.Entry<Long, List<EffectTrackInfoEntity>>> entries = timeAlikeEffectMap.entrySet().iterator();
        while (entries.hasNext()) {
            final Map.Entry<Long, List<EffectTrackInfoEntity>> entry = entries.next();
            List<EffectTrackInfoEntity> effectList = entry.getValue();
            // Groups larger than four use a capped offset; e.g. six icons would otherwise stack 75
            // px high, but here the stack tops out at 45 px.
            if(effectList.size() > 4){
                //超过4个时限制叠加偏移
                drawEffectFourChild(effectList,canvas);
            }else{
                //画图标
                drawEffectChild(effectList,canvas);
            }
        }

        // 绘制当前选中实体的编辑框、两侧拖动条和时长
        if(currentEffectTrackInfoEntity != null){
            // Fills the expanded rect with the entity's own line color, under the waveform and the
            // label.
            mPaint.setColor(currentEffectTrackInfoEntity.getLineColor());
            canvas.drawRect(currentEffectTrackInfoEntity.getExpRoundRect(),mPaint);

            //从0开始到采样的宽度，高度
            if(currentEffectTrackInfoEntity.getEffectType() == EffectType.DUBBING){
                //绘制录音
                srcFftBitmapRect.left = 0;
                srcFftBitmapRect.top = 0;
                srcFftBitmapRect.bottom = recordWaveBitmap.getHeight();
                // The source crop starts at the bitmap's left edge and is as wide as the bar, up
                // to the bitmap width, then scaled into the bar: a 300 px bar over a 1000 px
                // bitmap shows its left 300 px, and a 1500 px bar stretches the whole bitmap.
                int currentRectWidth = currentEffectTrackInfoEntity.getExpRoundRect().right - currentEffectTrackInfoEntity.getExpRoundRect().left;
                srcFftBitmapRect.right = Math.min(currentRectWidth, recordWaveBitmap.getWidth());
                canvas.drawBitmap(recordWaveBitmap, srcFftBitmapRect, currentEffectTrackInfoEntity.getExpRoundRect(), mPaint);
            }

            // Handles sit flush against both ends of the bar at its full height; onTouchEvent
            // tests these positions on the next down.
            leftSidleRectF.left = currentEffectTrackInfoEntity.getExpRoundRect().left - sidleRectWidth;
            leftSidleRectF.right = currentEffectTrackInfoEntity.getExpRoundRect().left;
            leftSidleRectF.top = currentEffectTrackInfoEntity.getExpRoundRect().top;
            leftSidleRectF.bottom = currentEffectTrackInfoEntity.getExpRoundRect().bottom;

            rightSidleRectF.left = currentEffectTrackInfoEntity.getExpRoundRect().right;
            rightSidleRectF.right = currentEffectTrackInfoEntity.getExpRoundRect().right + sidleRectWidth;
            rightSidleRectF.top = currentEffectTrackInfoEntity.getExpRoundRect().top;
            rightSidleRectF.bottom = currentEffectTrackInfoEntity.getExpRoundRect().bottom;
            canvas.drawBitmap(leftSidleBitmap,null,leftSidleRectF,mPaint);
            canvas.drawBitmap(rightSidleBitmap,null,rightSidleRectF,mPaint);


            // The label box sits at the top-right inside the bar, inset by defaultMargin from the
            // top and right edges.
            timeBgRectF.top = currentEffectTrackInfoEntity.getExpRoundRect().top + defaultMargin;
            timeBgRectF.bottom = timeBgRectF.top + timeBgHeight;
            timeBgRectF.left = currentEffectTrackInfoEntity.getExpRoundRect().right - timeBgWidth - defaultMargin;
            timeBgRectF.right = currentEffectTrackInfoEntity.getExpRoundRect().right - defaultMargin;
            mPaint.setColor(timeBgColor);
            canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);

            mPaint.setColor(Color.WHITE);

            //设置文字居中模式和大小，显示截取后的时长
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(DensityUtil.sp2px(mContext,8));
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            //处理文字居中问题
            float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float centerTextY = timeBgHeight/2f + distance;
            // Cut duration is divided by 1000 and given an s suffix, so the label reads in
            // seconds.
            canvas.drawText(NumsUtils.formatTwoDecimal(currentEffectTrackInfoEntity.getCutDuration()/1000d)+"s", timeBgRectF.centerX(), timeBgRectF.top + centerTextY, mPaint);
        }
    }

    /**
     * Used for groups of more than four. offset starts at 60 and drops by 15 per drawn item while
     * positive, so the first three drawn items sit 45, 30 and 15 px up and all later ones at 0.
     * Both subtitle kinds share drawSubtitle and subTitleIcon. A switched-off kind is skipped and
     * uses no offset step.
     */
    private void drawEffectFourChild(List<EffectTrackInfoEntity> effectList, Canvas canvas) {
        int offset = 60;
        for(EffectTrackInfoEntity e : effectList){
            if(e instanceof SubtitleEffectEntity || e instanceof CombinationSubtitleEffectEntity){
                if(drawSubtitle){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, subTitleIcon, canvas, e);
                }
            }else if(e instanceof StickerEffectEntity){
                if(drawSticker){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, stickerIcon, canvas, e);
                }
            }else if(e instanceof DubbingEffectEntity){
                if(drawRecord){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, dubbingIcon, canvas, e);
                }
            }else if(e instanceof SoundEffectEntity){
                if(drawSoundEffect){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, soundIcon, canvas, e);
                }
            }else if(e instanceof TimelineFxEffectEntity){
                if(drawTimelineFx){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, timelineFxIcon, canvas, e);
                }
            }
        }

    }

    private void drawRoundEffect(int offset, Bitmap icon, Canvas canvas, EffectTrackInfoEntity e) {
        // The icon is centred on the insert-time x; e.g. with halfScreenWidth 540, insert 2000,
        // factor 0.1 and iconWidth 72, left = 540 + 200 − 36 = 704.
        e.getRect().left = (int) (halfScreenWidth+ e.getInsertTime()*ScaleUtils.oneSecondsPx) - iconWidth/2;
        e.getRect().right = e.getRect().left + iconWidth;
        mPaint.setColor(e.getLineColor());
        // While editing, every icon is first raised by sidleHeight; only entities at another
        // insert time are moved back down to the normal line further on.
        if(isEdit){
            e.getRect().top = this.getHeight() - iconHeight - sidleHeight - defaultMargin- offset;
            e.getRect().bottom = e.getRect().top + iconHeight;
            if(e.equals(currentEffectTrackInfoEntity)){
                //当前选中实体的展开矩形，长度为截取后的时长
                e.getExpRoundRect().left = (int) (halfScreenWidth+ e.getInsertTime()*ScaleUtils.oneSecondsPx);
                e.getExpRoundRect().right = e.getExpRoundRect().left + (int) (e.getCutDuration()*ScaleUtils.oneSecondsPx);
                // The expanded rect fills the bottom sidleHeight of the view and spans the cut
                // duration; drawEffect paints it later.
                e.getExpRoundRect().top = this.getHeight() - sidleHeight;
                e.getExpRoundRect().bottom = e.getExpRoundRect().top + sidleHeight;
            }else {
                // This branch reads currentEffectTrackInfoEntity, so isEdit must be true only
                // while a selection exists.
                if(e.getInsertTime() == currentEffectTrackInfoEntity.getInsertTime()){
                    e.getLineExpRect().left = (int) (halfScreenWidth+ e.getInsertTime()*ScaleUtils.oneSecondsPx);
                    e.getLineExpRect().right = e.getLineExpRect().left + (int) (e.getCutDuration()*ScaleUtils.oneSecondsPx);
                    // Entities sharing the selection's insert time get their thin line at the top
                    // of the expanded area instead of at the bottom, so it is not hidden under the
                    // bar.
                    e.getLineExpRect().top = this.getHeight() - sidleHeight;
                    e.getLineExpRect().bottom = e.getLineExpRect().top + lineHeight;
                    canvas.drawRect(e.getLineExpRect(),mPaint);
                }else{
                    e.getLineExpRect().left = (int) (halfScreenWidth+ e.getInsertTime()*ScaleUtils.oneSecondsPx);
                    e.getLineExpRect().right = e.getLineExpRect().left + (int) (e.getCutDuration()*ScaleUtils.oneSecondsPx);
                    e.getLineExpRect().top = this.getHeight() - lineHeight;
                    e.getLineExpRect().bottom = this.getHeight();
                    canvas.drawRect(e.getLineExpRect(),mPaint);
                    e.getRect().top = this.getHeight() - iconHeight - defaultMargin- lineHeight-  offset;
                    e.getRect().bottom = e.getRect().top + iconHeight;
                }
            }
        }else{
            // With no selection, every entity gets a thin bar along the bottom edge, as long as
            // its cut duration.
            e.getLineShrinkRect().left = (int) (halfScreenWidth+ e.getInsertTime()*ScaleUtils.oneSecondsPx);
            e.getLineShrinkRect().right = e.getLineShrinkRect().left + (int) (e.getCutDuration()*ScaleUtils.oneSecondsPx);
            e.getLineShrinkRect().top = this.getHeight() - lineHeight;
            e.getLineShrinkRect().bottom = this.getHeight();
            canvas.drawRect(e.getLineShrinkRect(),mPaint);
            // Raising the icon by the stack offset makes icons at the same insert time fan upward
            // instead of overlapping exactly.
            e.getRect().top = this.getHeight() - iconHeight - defaultMargin- lineHeight-  offset;
            e.getRect().bottom = e.getRect().top + iconHeight;
        }
        // A null source rect draws the whole bitmap scaled into the icon rect.
        canvas.drawBitmap(icon,null,e.getRect(),mPaint);
    }

    /**
     * Groups of up to four. offset starts at 15 per item and drops 15 per drawn item, so three
     * items sit 30, 15 and 0 px up: the last item is lowest and drawn last, on top. A single item
     * stays at 0. A switched-off kind uses no step, so the remaining items stay higher.
     */
    private void drawEffectChild(List<EffectTrackInfoEntity> effectList, Canvas canvas) {
        int offset = 0;
        if(effectList.size() > 1){
            offset = effectList.size() * 15;
        }
        for(EffectTrackInfoEntity e : effectList){
            if(e instanceof SubtitleEffectEntity){
                if(drawSubtitle){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, subTitleIcon, canvas, e);
                }
            }else if(e instanceof StickerEffectEntity){
                if(drawSticker){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, stickerIcon, canvas, e);
                }

            }else if(e instanceof CombinationSubtitleEffectEntity){
                if(drawSubtitle){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, subTitleIcon, canvas, e);
                }
            }else if(e instanceof DubbingEffectEntity){
                if(drawRecord){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, dubbingIcon, canvas, e);
                }

            }else if(e instanceof SoundEffectEntity){
                if(drawSoundEffect){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, soundIcon, canvas, e);
                }
            }else if(e instanceof TimelineFxEffectEntity){
                if(drawTimelineFx){
                    if(offset > 0){
                        offset -= 15;
                    }
                    drawRoundEffect(offset, timelineFxIcon, canvas, e);
                }
            }
        }

    }

    /**
     * Stores the extra track width and the video length, then sets the view width to screenWidth +
     * maxVideoEditWidth. The params change only when getWidth differs; before the first layout
     * getWidth is 0, so they are set then too. The LayoutParams cast expects the RelativeLayout
     * type.
     */
    public void setMaxVideoEditWidth(int maxVideoEditWidth,long videoDuration) {
        this.maxVideoEditWidth = maxVideoEditWidth;
        this.videoDuration = videoDuration;
        if(getWidth() != screenWidth + maxVideoEditWidth){
            LayoutParams lp = (LayoutParams) getLayoutParams();
            lp.width = maxVideoEditWidth + screenWidth;
            Log.d(TAG,"设置特效轨的宽度："+lp.width);
            setLayoutParams(lp);
        }
    }


    /**
     * Moves the element at fromIndex to toIndex by adjacent swaps, shifting the elements in
     * between by one; e.g. on [A, B, C], swap2(list, 2, 0) gives [C, A, B]. Equal indexes leave
     * the list unchanged; an index out of range makes Collections.swap throw.
     */
    public static <T> void swap2(List<T> data, int fromIndex, int toIndex) {
        if(data == null) {
            throw new IllegalStateException("The list can not be empty...");
        }
        if(fromIndex < toIndex) {
            for(int i = fromIndex; i < toIndex; i++) {
                Collections.swap(data, i, i+1);
            }
        }
        if(fromIndex > toIndex) {
            for(int i = fromIndex; i > toIndex; i--) {
                Collections.swap(data, i, i-1);
            }
        }
    }

    /**
     * Kind tag read through getEffectType; it selects the per-kind list, and therefore the index
     * sent with each listener callback.
     */
    public enum EffectType{
        SUBTITLE, //字幕
        DUBBING,  //配音
        STICKER,  //贴纸
        SOUND_EFFECT, //音效
        COMBINATION_SUBTITLE, //组合字幕
        TIMELINE_FX, // 时间段特效
    }

    public SubtitleEffectEntity getEditSubtitleEntity(){
        // Returns the selection as a subtitle only while editing and when it has that kind,
        // otherwise null; this relies on isEdit implying a selection.
        if(!isEdit || !currentEffectTrackInfoEntity.getEffectType().equals(EffectType.SUBTITLE)){
            return null;
        }
        return (SubtitleEffectEntity) currentEffectTrackInfoEntity;
    }

    public CombinationSubtitleEffectEntity getEditCombinationSubtitleEntity(){
        // Same check as getEditSubtitleEntity, for COMBINATION_SUBTITLE.
        if(!isEdit || !currentEffectTrackInfoEntity.getEffectType().equals(EffectType.COMBINATION_SUBTITLE)){
            return null;
        }
        return (CombinationSubtitleEffectEntity) currentEffectTrackInfoEntity;
    }

    public SoundEffectEntity getSoundEffectEntity(){
        // Same check as getEditSubtitleEntity, for SOUND_EFFECT.
        if(!isEdit || !currentEffectTrackInfoEntity.getEffectType().equals(EffectType.SOUND_EFFECT)){
            return null;
        }
        return (SoundEffectEntity) currentEffectTrackInfoEntity;
    }



    /**
     * 关闭当前编辑的状态
     */
    public void closeEditStatus() {
        // Unlike deleteEffect, this also tells the listener that editing ended; the entities and
        // the map are untouched.
        currentEffectTrackInfoEntity = null;
        isEdit = false;
        if(effectChangeListener != null){
            effectChangeListener.haveEffectEdit(false);
        }
        invalidate();
    }

    /**
     * Observer entry point: the first value becomes the extra track width in px, the second the
     * time ceiling.
     */
    @Override
    public void notifyWidth(int duration,long videoDuration) {
        Log.d(TAG,"观察者模式回调："+duration+"----"+videoDuration);
        setMaxVideoEditWidth(duration,videoDuration);
    }

    /**
     * Vibrates for 200 ms when drag mode starts; any exception, such as a SecurityException
     * without the vibrate permission, is printed and ignored.
     */
    public void startVibrate() {
        try {
            Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(200);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public long getMaxEndTime() {
        // Largest end time over the master list, or 0 when it is empty; kinds switched off for
        // drawing are counted too.
        long endTime = 0;
        if(effectTrackInfoEntityList != null){
            for(EffectTrackInfoEntity st : effectTrackInfoEntityList){
                if(st.getEndTime() > endTime){
                    endTime = st.getEndTime();
                }
            }
            Log.d(TAG,"特效轨上最大的结束时间为："+endTime);
        }

        return endTime;
    }

    /**
     * False if insertTime falls inside any sound effect, edges included: from its insert time to
     * that time plus its cut duration, or plus its full duration when the cut duration is 0.
     * Example: a sound at 1000 with cut 500 blocks 1000..1500, so 1500 is refused and 1501
     * allowed. Only the start point is tested.
     */
    public boolean checkCanInsertSound(long insertTime) {

        if(soundEffectList.size() == 0){
            return true;
        }else {
            boolean canInsert = true;
            for(EffectTrackInfoEntity effectTrackInfoEntity : soundEffectList){
                // 未裁剪时按原时长判断，否则按裁剪后的时长判断
                if(effectTrackInfoEntity.getCutDuration() == 0){
                    if (insertTime >= effectTrackInfoEntity.getInsertTime() && insertTime <= effectTrackInfoEntity.getInsertTime()+effectTrackInfoEntity.getDuration()) {
                        canInsert = false;
                        break;
                    }
                }else{
                    if (insertTime >= effectTrackInfoEntity.getInsertTime() && insertTime <= effectTrackInfoEntity.getInsertTime()+effectTrackInfoEntity.getCutDuration()) {
                        canInsert = false;
                        break;
                    }
                }

            }
            return canInsert;
        }
    }

    /**
     *  通过 z 值选中对应的字幕并进入编辑状态
     */
    public void setSubtitleEdit(float zValue){
        if(subTileList.size() == 0){
            return;
        }
        // Selects the first subtitle whose z value equals zValue exactly, with no int cast unlike
        // the refresh and delete methods, and reports it as a tap would. With no match the current
        // selection stays.
        for(EffectTrackInfoEntity entity : subTileList){
            SubtitleEffectEntity stickerEffectEntity = (SubtitleEffectEntity) entity;
            if (stickerEffectEntity.getzValue() == zValue){
                currentEffectTrackInfoEntity = entity;
                isEdit = true;
                invalidate();
                if (effectChangeListener != null){
                    effectChangeListener.haveEffectEdit(true);
                    effectChangeListener.clickEditEffect(currentEffectTrackInfoEntity);
                }
                break;
            }
        }
    }


    /**
     * 设置组合文字编辑状态
     * @param zValue 气泡需要的z值
     */
    public void setCombinationSubtitleEdit(float zValue){
        if(combinationSubtitleList.size() == 0){
            return;
        }
        // Same selection flow as setSubtitleEdit, matching getZValue on combination subtitles.
        for(EffectTrackInfoEntity entity : combinationSubtitleList){
            CombinationSubtitleEffectEntity stickerEffectEntity = (CombinationSubtitleEffectEntity) entity;
            if (stickerEffectEntity.getZValue() == zValue){
                currentEffectTrackInfoEntity = entity;
                isEdit = true;
                invalidate();
                if (effectChangeListener != null){
                    effectChangeListener.haveEffectEdit(true);
                    effectChangeListener.clickEditEffect(currentEffectTrackInfoEntity);
                }
                break;
            }
        }
    }


    /**
     *  通过 z 值选中对应的贴纸并进入编辑状态
     */
    public void setStickerEdit(float zValue){
        if(stickerList.size() == 0){
            return;
        }
        // Same selection flow as setSubtitleEdit, applied to stickers.
        for(EffectTrackInfoEntity entity : stickerList){
            StickerEffectEntity stickerEffectEntity = (StickerEffectEntity) entity;
            if (stickerEffectEntity.getzValue() == zValue){
                currentEffectTrackInfoEntity = entity;
                isEdit = true;
                invalidate();
                if (effectChangeListener != null){
                    effectChangeListener.haveEffectEdit(true);
                    effectChangeListener.clickEditEffect(currentEffectTrackInfoEntity);
                }
                break;
            }
        }
    }

    /**
     * 设置配音编辑状态
     *
     */
    public void setRecordEdit(long zValue){
        if(audioList.size() == 0){
            return;
        }
        // Dubbing is matched by exact insert time, the same key deleteRecordByInsertTime uses, so
        // the zValue argument must carry that time.
        for(EffectTrackInfoEntity entity : audioList){
            if (entity.getInsertTime() == zValue){
                currentEffectTrackInfoEntity = entity;
                isEdit = true;
                invalidate();
                if (effectChangeListener != null){
                    effectChangeListener.haveEffectEdit(true);
                    effectChangeListener.clickEditEffect(currentEffectTrackInfoEntity);
                }
                break;
            }
        }
    }

    /**
     * 设置音效编辑状态
     *
     */
    public void setSoundEffectEdit(long zValue){
        if(soundEffectList.size() == 0){
            return;
        }
        // Sound effects are matched by exact insert time, as in deleteSoundByInsertTime.
        for(EffectTrackInfoEntity entity : soundEffectList){
            if (entity.getInsertTime() == zValue){
                currentEffectTrackInfoEntity = entity;
                isEdit = true;
                invalidate();
                if (effectChangeListener != null){
                    effectChangeListener.haveEffectEdit(true);
                    effectChangeListener.clickEditEffect(currentEffectTrackInfoEntity);
                }
                break;
            }
        }
    }


    public void setTimelineFxEdit(float zValue){
        if(timelineFxList.size() == 0){
            return;
        }
        // Same selection flow as setSubtitleEdit, applied to timeline effects.
        for(EffectTrackInfoEntity entity : timelineFxList){
            TimelineFxEffectEntity effectEntity = (TimelineFxEffectEntity) entity;
            if (effectEntity.getzValue() == zValue){
                currentEffectTrackInfoEntity = entity;
                isEdit = true;
                invalidate();
                if (effectChangeListener != null){
                    effectChangeListener.haveEffectEdit(true);
                    effectChangeListener.clickEditEffect(currentEffectTrackInfoEntity);
                }
                break;
            }
        }
    }

    //取消touch操作
    public void cancelTouch() {
        // Cancels only a pending long press; scrollLeft, scrollRight and isDragMode stay set until
        // the next up or cancel event.
        if(disposable != null){
            disposable.dispose();
        }
    }

    public void initConfig(float sizeScale) {}

}
