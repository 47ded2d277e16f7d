/*
 * Stores a list of PDFFileInfo as one JSON string under a tag in a private SharedPreferences file,
 * and rebuilds the list from that JSON with Gson when read.
 */
package com.zalsara.pdf.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsara.pdf.pdf.PDFFileInfo;

import java.util.ArrayList;
import java.util.List;

public class ListDataSave {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ListDataSave(Context mContext, String preferencesName) {
        preferences = mContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * A null or empty list returns without writing, so any list saved earlier stays. Otherwise
     * every key in this preferences file is cleared first, so only this tag remains, and commit
     * writes synchronously.
     */
    public <T> void setDataList(String tag, List<PDFFileInfo> datalist) {
        if (null == datalist || datalist.size() <= 0)
            return;

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();

    }


    /**
     * A tag that was never saved gives a new empty list. Otherwise Gson rebuilds the list from the
     * stored JSON, using the TypeToken to keep the element type.
     */
    public <T> List<PDFFileInfo> getDataList(String tag) {
        List<PDFFileInfo> datalist = new ArrayList<PDFFileInfo>();
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<PDFFileInfo>>() {
        }.getType());
        return datalist;

    }

    public void clear() {
        preferences.edit().clear().apply();
    }

}
