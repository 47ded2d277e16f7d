package com.selranor.bottomtrackviewlib.video;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.CoverEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.interfaces.VideoTrackListener;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.SpecUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * Track view that lays its items out horizontally by turning each duration into pixels with
 * oneSecondsPx. Item start and end positions are absolute x coordinates, and the head item starts
 * at halfScreenWidth.
 */
public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {
    private final String TAG = this.getClass().getName();

    private Paint mPaint;

    private int transitionIconMargin;

    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;

    private VideoTrackInfoEntity editVideoTrackInfoEntity;

    public int halfScreenWidth;

    private int defaultMargin;

    private int defaultHeight;

    private Rect frameRect;

    private long videoDuration = 0;

    private Bitmap filterIconBitmap;

    private int filterIconWidth;

    private Rect filterRect;

    /**
     * Pixels per unit of duration. Widths are duration * oneSecondsPx truncated to int, so a
     * duration of 10000 gives 810 px.
     */
    private float oneSecondsPx = 0.081F;

    private boolean isNeedDrawTransition = false;

    private boolean isEdit = false;

    private VideoTrackInfoEntity videoHeadInfoEntity;

    private VideoTrackInfoEntity videoFooterInfoEntity;

    private VideoTrackListener videoTrackListener;
    private List<VideoTransitionInfo> videoTransitionInfos;

    private CoverEntity coverEntity;

    private RectF coverRect;

    private int videoFrameWidth;

    private void drawImageFrame(Canvas canvas, VideoTrackInfoEntity item) {

        // One tile per videoFrameWidth plus one spare. With a width of 250 and a frame width of
        // 100 this gives 3 tiles. A spare tile that starts at or past the item's end fails the
        // left < end test and is not drawn.
        int itemVideoFrameCount = (int) (item.getWidth(oneSecondsPx) / videoFrameWidth)+1;

        for (int j = 0; j < itemVideoFrameCount; j++) {
            frameRect = new Rect();
            // An item with no frames draws nothing. The check sits inside the loop but returns on
            // the first pass.
            if(item.getVideoFrameInfoList().size()==0) {
                return;
            }

            Rect videoRect = item.getVideoFrameInfoList().get(0).getRect();

            // Only the first tile of an item with a left margin moves right, and only while
            // transitions are drawn. Its right edge is not shifted, so that tile comes out
            // narrower.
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

                // The last tile is clipped to the item's end, so tiles never spill into the next
                // item.
                if (frameRect.right >= item.getEndPositionPx(oneSecondsPx) ) {
                    frameRect.right = item.getEndPositionPx(oneSecondsPx);
                }

                // Null and recycled bitmaps are skipped, because drawing a recycled bitmap throws.
                if (item.getVideoFrameInfoList().get(0).getBitmap() != null && !item.getVideoFrameInfoList().get(0).getBitmap().isRecycled()) {
                    canvas.drawBitmap(item.getVideoFrameInfoList().get(0).getBitmap(), null, frameRect, mPaint);
                }
            }
        }
    }
    /**
     * Same tiling as drawImageFrame, except the left margin is never applied, so the first tile
     * always starts at the item's start.
     */
    private void drawFullImageFrame(Canvas canvas, VideoTrackInfoEntity item) {

        int itemVideoFrameCount = (int) (item.getWidth(oneSecondsPx) / videoFrameWidth)+1;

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


        if(item.getPreviewFrameInfo()==null){
            return;
        }

        int itemVideoFrameCount = 0;
        // Unlike the frame-list drawers, this count has no spare tile added.
        itemVideoFrameCount = (int) Math.ceil( (item.getWidth(oneSecondsPx)) / videoFrameWidth);
        VideoTrackInfoEntity.VideoFrameInfo frameInfo=item.getPreviewFrameInfo();

        for (int j = 0; j < itemVideoFrameCount; j++) {
            frameRect = new Rect();

            // The margin shift also requires isNormal, so callers can draw the preview without the
            // transition gap.
            if(item.getLeftMargin()>0&&j==0&&isNormal&&isNeedDrawTransition){
                frameRect.left = j * videoFrameWidth + item.getStartPositionPx() +item.getLeftMargin();
            }
            else {
                frameRect.left = j * videoFrameWidth + item.getStartPositionPx();
            }

            if(frameRect.left<item.getEndPositionPx(oneSecondsPx)) {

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
        // Only items after moveIndex move. The pixel delta and the time delta are applied
        // separately, and nothing here keeps them consistent with oneSecondsPx.
        for (int i = moveIndex+1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity item = videoTrackInfoEntityList.get(i);

            item.setStartPositionPx(item.getStartPositionPx() + cutStartPx);
            // The end position is read back through getEndPositionPx(oneSecondsPx), shifted, and
            // stored.
            item.setEndPositionPx(item.getEndPositionPx(oneSecondsPx) + cutStartPx);
            item.setInsertTime(item.getInsertTime()+cutStartTime);
        }
    }

    /**
     * Shifts every item after index to the left.
     */
    public void moveLeftItem(int index,int cutStartPx,long cutDuration) {
        for (int i = index+1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity item = videoTrackInfoEntityList.get(i);

            item.setStartPositionPx(item.getStartPositionPx() - cutStartPx);
            item.setEndPositionPx(item.getEndPositionPx(oneSecondsPx) - cutStartPx);
            item.setInsertTime(item.getInsertTime()-cutDuration);
        }
    }

    /**
     * Replaces any previous cover. Both loaders run on the io scheduler, so this returns before
     * the bitmap exists.
     */
    public void addCover(boolean isVideo,String coverPath) {
        coverEntity = new CoverEntity(coverPath,isVideo);
        if(isVideo){
            getFirstFrame();
        }else {
            getImageFrame();
        }
    }

    private void getImageFrame() {
        if(coverEntity==null){
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode only fills outWidth and outHeight and allocates no pixels.
                options.inJustDecodeBounds = true;

                Bitmap bitmap;
                bitmap = SpecUtil.decodeFile(coverEntity.getPath(),options);

                int reqW=videoFrameWidth ;
                // Keeps the aspect ratio at the frame width. A 1920x1080 image with reqW 100 gives
                // 1080*100/1920 = 56. An exception thrown here or below reaches onError, which
                // ignores it, and the cover stays without a bitmap.
                int newHeight = options.outHeight*reqW/ options.outWidth;

                int inSampleSize = calculateInSampleSize(options, reqW, newHeight);

                options.inJustDecodeBounds = false;
                options.inSampleSize=inSampleSize;
                bitmap = SpecUtil.decodeFile(coverEntity.getPath(),options);

                // The copy is mutable and uses the RGB_565 config.
                Bitmap newRgba8888Bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

                Bitmap newBitmap = cropBitmap(newRgba8888Bitmap);
                // The cover is always square, videoFrameWidth on each side.
                Bitmap newBitmap3 = Bitmap.createScaledBitmap(newBitmap, videoFrameWidth, videoFrameWidth, true);

                Rect rect = new Rect();
                rect.left = (int) coverRect.left;
                rect.right = (int) coverRect.right;
                rect.top = (int) coverRect.top;
                rect.bottom = (int) coverRect.bottom;


                coverEntity.setCoverBitmap(newBitmap3);
                coverEntity.setRect(rect);

                // The intermediates are freed once the scaled copy exists. Only newBitmap3 stays
                // referenced, through coverEntity.
                bitmap.recycle();

                newRgba8888Bitmap.recycle();

                newBitmap.recycle();

                // postInvalidate because this runs on an io thread, and invalidate is only allowed
                // on the UI thread.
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
                    media.setDataSource(coverEntity.getPath());

                    // The video cover is a fixed 130x130, independent of videoFrameWidth.
                    int videoHeight = 130, videoWidth = 130;

                    // getFrameAtTime can return null. The resulting exception goes to the empty
                    // onError.
                    Bitmap newRgba8888Bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC).copy(Bitmap.Config.RGB_565, true);
                    Bitmap newBitmap = Bitmap.createScaledBitmap(newRgba8888Bitmap, videoWidth, videoHeight, true);

                    Rect rect = new Rect();
                    rect.left = (int) coverRect.left;
                    rect.right = (int) coverRect.right;
                    rect.top = (int) coverRect.top;
                    rect.bottom = (int) coverRect.bottom;


                    coverEntity.setCoverBitmap(newBitmap);
                    coverEntity.setRect(rect);

                    postInvalidate();

                    // Emits one empty value and never completes. The observer ignores both.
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
            deleteTransitionToList(0,videoHeadInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoHeadInfoEntity);

            if(videoTrackInfoEntityList.size()>0){
                videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
            }
        }
        // Shift all items right to make room for the new head
        int halfCutStartPx =  (int) (duration *  oneSecondsPx);
        for(int i=0;i<videoTrackInfoEntityList.size();i++){
            videoTrackInfoEntityList.get(i).setInsertTime(videoTrackInfoEntityList.get(i).getInsertTime()+duration);
            videoTrackInfoEntityList.get(i).setStartPositionPx(videoTrackInfoEntityList.get(i).getStartPositionPx()+halfCutStartPx);
            videoTrackInfoEntityList.get(i).setEndPositionPx(videoTrackInfoEntityList.get(i).getEndPositionPx(oneSecondsPx)+halfCutStartPx);
            videoTrackInfoEntityList.get(i).setLeftMargin(transitionIconMargin);
        }

        int width = (int) (duration * oneSecondsPx);
        videoHeadInfoEntity = new VideoTrackInfoEntity(path, duration,  width);
        // The head occupies [halfScreenWidth, halfScreenWidth + width], the space just freed by
        // the shift.
        videoHeadInfoEntity.setStartPositionPx(halfScreenWidth);
        videoHeadInfoEntity.setEndPositionPx(halfScreenWidth + width);
        videoHeadInfoEntity.setCutStartTime(0);
        videoHeadInfoEntity.setOriginCutStartTime(0);
        videoHeadInfoEntity.setOriginCutEndTime(duration);
        videoHeadInfoEntity.setCutEndTime(duration);
        // The head itself has no left margin. Whatever item follows it carries
        // transitionIconMargin.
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
        // The current first item becomes second and takes the transition margin before the head is
        // inserted at index 0.
        videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
        videoTrackInfoEntityList.add(0, videoHeadInfoEntity);

        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(0, duration,duration);
        }

        startVideoFrame(videoHeadInfoEntity,path);

        // Transitions are drawn only when at least two items exist.
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }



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
        if(videoHeadInfoEntity!=null){

            // Every item moves left by the head's cut duration in pixels before the head is
            // removed.
            int halfCutStartPx =  (int) (videoHeadInfoEntity.getCutDuration() *  oneSecondsPx);
            for(int i=0;i<videoTrackInfoEntityList.size();i++){

                videoTrackInfoEntityList.get(i).setInsertTime(videoTrackInfoEntityList.get(i).getInsertTime()-videoDuration);

                videoTrackInfoEntityList.get(i).setStartPositionPx(videoTrackInfoEntityList.get(i).getStartPositionPx()-halfCutStartPx);
                videoTrackInfoEntityList.get(i).setEndPositionPx(videoTrackInfoEntityList.get(i).getEndPositionPx(oneSecondsPx)-halfCutStartPx);
                videoTrackInfoEntityList.get(i).setLeftMargin(transitionIconMargin);
            }
            deleteTransitionToList(0,videoHeadInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoHeadInfoEntity);

            if(videoTrackInfoEntityList.size()>0){
                videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
            }
            // Cleared so a later addVideoHead does not try to remove it again.
            videoHeadInfoEntity = null;

            refreshVideoInfo();
        }
        // Redraws even when there was no head.
        invalidate();
    }
    public void addVideoFooter(String path, long duration) {
        // Remove the existing footer video first
        if(videoFooterInfoEntity!=null){
            videoTrackInfoEntityList.remove(videoFooterInfoEntity);
        }
        int width = (int) (duration * oneSecondsPx);
        // The footer starts after videoDuration, not after the last item's end position. With
        // halfScreenWidth 540 and videoDuration 20000 it starts at 540 + 1620 = 2160.
        int startPx = (int) (halfScreenWidth + videoDuration * oneSecondsPx);

        videoFooterInfoEntity = new VideoTrackInfoEntity(path, duration, width);
        videoFooterInfoEntity.setStartPositionPx(startPx);
        videoFooterInfoEntity.setEndPositionPx(startPx + width);
        videoFooterInfoEntity.setCutStartTime(0);
        videoFooterInfoEntity.setOriginCutStartTime(0);
        videoFooterInfoEntity.setOriginCutEndTime(duration);
        videoFooterInfoEntity.setCutEndTime(duration);
        videoFooterInfoEntity.setLeftMargin(0);
        videoFooterInfoEntity.setInsertTime(0);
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
            addTransitionToList(videoTrackInfoEntityList.size()-1,duration,duration);
        }
        videoTrackInfoEntityList.add(videoTrackInfoEntityList.size()-1, videoFooterInfoEntity);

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
            // The footer's transition is taken to be the last one in videoTransitionInfos.
            deleteTransitionToList(videoTransitionInfos.size()-1,videoFooterInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoFooterInfoEntity);
            videoFooterInfoEntity = null;

            refreshVideoInfo();
        }
        invalidate();
    }


    /**
     * Leaves edit mode, drops the selected item and tells the listener before redrawing.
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

        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity item = videoTrackInfoEntityList.get(i);
            if (item.isHaveFilter()) {
                filterRect = new Rect();

                // Every item but the first is offset by its left margin, so the icon clears the
                // transition gap.
                if (i > 0) {
                    filterRect.left = defaultMargin + item.getStartPositionPx() + item.getLeftMargin();
                } else {
                    filterRect.left = defaultMargin + item.getStartPositionPx();
                }

                filterRect.right = filterRect.left + filterIconWidth;
                // The icon is a filterIconWidth square sitting defaultMargin above the track's
                // bottom.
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
        // Any exception is logged and ends this drawing pass, so items after the failing one are
        // not drawn.
        try {
            for (VideoTrackInfoEntity item : videoTrackInfoEntityList) {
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

}
