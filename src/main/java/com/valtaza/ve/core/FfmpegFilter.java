/*
 * Lists video filters, each pairing a display label, an ffmpeg filter expression and an icon
 * resource. The two-argument constructor gives every constant the same default filter icon.
 * getFilter returns a String, which is the type EpEditorImpl.videoFilter casts its filter object
 * to before adding it to the video.
 */
package com.valtaza.ve.core;

import com.valtaza.ve.R;

public enum FfmpegFilter {

    /**
     * The single quotes are ffmpeg quoting that keeps the enclosed option text together as one
     * argument.
     */
    FILTER_SKETCH("素描", "lutyuv='u=128:v=128'"),
    FILTER_DISTINCT("鲜明", "hue='h=60:s=-3'"),
    FILTER_EDGE("底片", "lutyuv='y=maxval+minval-val:u=maxval+minval-val:v=maxval+minval-val'"),
    FILTER_DIVISION("九宫格", "drawgrid=w=iw/3:h=ih/3:t=2:c=white@0.5"),
    FILTER_EQUALIZE("亮度负片", "lutyuv=y=negval"),
    FILTER_RECT("灰度", "lutyuv='u=128:v=128'"),
    FILTER_FLIP("亮度燃烧", "lutyuv='y=2*val'"),
    FILTER_BLUR("模糊", "gblur=sigma=2:steps=1:planes=1:sigmaV=1"),
    FILTER_SHARPENING("锐化", "unsharp"),
    FILTER_GMLD("伽玛亮度", "lutyuv=y=gammaval(0.5)"),
    FILTER_LKH("亮块化", "lutyuv=y='bitand(val, 128+64+32)'"),
    ;

    FfmpegFilter(String name, String filter) {
        this(name, filter, R.drawable.ic_ve_baseline_filter_24);
    }

    FfmpegFilter(String name, String filter, int imgId) {
        this.name = name;
        this.filter = filter;
        this.imgId = imgId;
    }

    private String name;

    private String filter;

    private int imgId;

    public String getName() {
        return name;
    }

    /**
     * Setters change the enum constant itself, so a change is seen by every user of that constant
     * for the rest of the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
