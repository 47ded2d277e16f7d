/*
 * Shows and hides a single progress dialog kept in a static field, which an outside touch cannot
 * close.
 */
package com.zalsara.pdf.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogShow {
    public static ProgressDialog progressDialog;
   public static void showDialog(Context context){
     progressDialog=new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
       progressDialog.setMessage("正在加载数据中...");
       progressDialog.setCanceledOnTouchOutside(false);
       progressDialog.show();

   }
   public static void dismissDialog(){
       if(progressDialog!=null){
           progressDialog.dismiss();
           // Clearing the field makes a repeated dismiss call do nothing.
           progressDialog=null;

       }
   }
}
