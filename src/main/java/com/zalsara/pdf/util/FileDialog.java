/*
 * Bottom-anchored, full-width dialog that shows one file's icon, name, size and time. It offers
 * rename, delete, share and, when isNone is set, removal from the recent list. Rename, delete and
 * remove go through a confirmation or input dialog, call FileChange or change AppState.isVi, and
 * report back through the setShowClick callback. setClick must therefore be called before those
 * buttons are tapped. All views are wired in onCreate through initView, after the layout is set.
 */
package com.zalsara.pdf.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalsara.pdf.R;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.pdf.PDFUtil;

public class FileDialog extends Dialog {
    public FileDialog(Context context, PDFFileInfo info,int position,boolean isNone) {
        super(context, R.style.BottomDialogSet);
        this.context=context;
        this.info = info;
        this.position=position;
        this.isNone=isNone;
    }

    setShowClick click;
    Context context;
    PDFFileInfo info;
    int position;
    boolean isNone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file);
        setCanceledOnTouchOutside(true);
        initView();
    }
    private void initView(){
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A factor of 1 gives the full screen width, and BOTTOM gravity pins the dialog to the
        // lower edge.
        attributes.width =(int) (ScreenUtil.getScreenWidth(getContext())*1d);
        attributes.gravity= Gravity.BOTTOM;
        window.setAttributes(attributes);
        ImageView img=findViewById(R.id.img);
        TextView name=findViewById(R.id.tv_name);
        TextView time=findViewById(R.id.tv_time);
        TextView size=findViewById(R.id.tv_size);
        // Types other than doc, docx, pdf, xlsx and ppt leave the icon without a background.
        switch (info.getType()){
            case "docx":
            case "doc":
                img.setBackgroundResource(R.mipmap.word);break;
            case "pdf":
                img.setBackgroundResource(R.mipmap.pdf2);
                break;
            case "xlsx":
                img.setBackgroundResource(R.mipmap.excel);
                break;
            case "ppt":
                img.setBackgroundResource(R.mipmap.ppt2);
        }
        name.setText(info.getFileName());
        size.setText(PDFUtil.FormetFileSize(info.getFileSize()));
        time.setText(info.getTime());
        findViewById(R.id.rename).setOnClickListener((View v)->{
            RenameDialog renameDialog= new RenameDialog(context,"重命名");
            renameDialog.setClick((name1)->{
                // The new path keeps the old directory and extension, and the typed name has no
                // extension. For example, /sdcard/a/old.pdf renamed to "new" becomes
                // /sdcard/a/new.pdf.
                String s1=info.filePath;
                s1=s1.substring(0,s1.lastIndexOf("/"));
                if( FileChange.renameFile(name1,info.filePath,s1+"/"+name1+"."+info.type,context)){
                    ToastUtils.showShort("修改成功");
                    info.setFileName(name1+"."+info.type);
                    name.setText(info.getFileName());
                    info.setFilePath(s1+"/"+name1+"."+info.type);
                    // info is updated first, so the listener receives the new name and path. If
                    // the rename fails, the rename dialog stays open for another try.
                    click.showClick(info);
                    renameDialog.dismiss();
                }
                else{
                    ToastUtils.showShort("修改失败");
                }
            });
            renameDialog.show();

        });
       findViewById(R.id.delete).setOnClickListener((View v)->{
           SureDialog delete =new SureDialog(getContext(),"删除","删除后无法恢复，确定删除吗？");

           delete.setClick(()->{
               Log.e("message---",info.filePath);
                if( FileChange.deleteSingleFile(info.filePath)){
                    // Both the confirmation and this dialog close only once the file was actually
                    // deleted.
                    click.delete();
                    ToastUtils.showShort("删除成功");
                    delete.dismiss();
                    dismiss();
                }
                    else{
                    ToastUtils.showShort("删除失败");
                }
            });
           delete.show();

        });
       findViewById(R.id.share).setOnClickListener((View v)->{
           FileChange.shareFile(context,info.filePath,info.type);
       });
       if(isNone){
           findViewById(R.id.remove_recent).setVisibility(View.VISIBLE);
           findViewById(R.id.remove_recent).setOnClickListener((View v)->{
               // isVi is static, so after the first confirmed removal, later removals skip
               // confirmation for the rest of the process. Both paths call remove.
               if(AppState.isVi){
                   SureDialog delete =new SureDialog(getContext(),"清除最近","清除最近不会删除文件。");

                   delete.setClick(()->{
                       // 只从最近列表移除，不删除文件本身
                       AppState.isVi=false;
                       click.remove();
                       ToastUtils.showShort("删除成功");
                       delete.dismiss();
                       dismiss();
                   });
                   delete.show();
               }
               else{
                   click.remove();
                   dismiss();
               }
           });
       }
       else {
           findViewById(R.id.remove_recent).setVisibility(View.GONE);
       }
    }

    public void setClick(setShowClick click) {
        this.click = click;
    }

    /**
     * showClick fires after a successful rename with the updated info. delete fires after the file
     * is removed, and remove fires after a recent-list removal.
     */
    public interface setShowClick{
       void showClick(PDFFileInfo info);
       void delete( );
       void remove();
    }
}
