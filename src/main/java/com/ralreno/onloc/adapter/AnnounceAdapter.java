/*
 * Feeds an expandable list of announcements. Each group row shows an entry's title and start time.
 * Its single child row shows the content and, when an attachment name is set, an attachment link
 * and a state icon. Clicking either one opens the local copy through a VIEW intent if FileUtil
 * reports that it exists; otherwise it posts a message to UIHandler, which asks for confirmation,
 * shows a progress dialog and runs downloadFile on a new thread. downloadFile reports back through
 * the same handler, and the shared field ann carries the chosen announcement through every step.
 */
package com.ralreno.onloc.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.common.util.FileUtil;
import com.ralreno.onloc.entry.Announce;
import com.ralreno.onloc.net.NetConnectMan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AnnounceAdapter extends BaseExpandableListAdapter
{

    BaseActivity activity;
    /**
     * Raw list of Announce objects, one per group; while it is null the list shows zero groups.
     */
    private ArrayList mList;

    /**
     * Its value 0 equals the default Message.what, so a message whose what is never set is handled
     * as this case.
     */
    public static final int FILE_NOT_EXIST = 0;

    protected static final int SDCARD_NOT_EXIST = 1;
    protected static final int DOWNLOAD_ERROR = 2;
    protected static final int FILE_DOWNLOAD_FINISH = 3;
    protected static final int FILE_DOWNLOAD_START = 4;
    
    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the adapter; messages posted from the download thread are handled there.
     */
    UIHandler handler;
    /**
     * These view fields are overwritten on every getChildView call, so they always point at the
     * most recently built child row.
     */
    private LinearLayout acc_ll;
    private LinearLayout split;
    private TextView accessoryName;
    ImageView accessoryState;

    /**
     * Holds the announcement whose child view was built last, or whose attachment was clicked
     * since then; openFiles, downloadFile and the confirm dialog all read this field.
     */
    Announce ann;
    public AnnounceAdapter(BaseActivity activity)
    {
        this.activity = activity;
        handler = new UIHandler();

    }

    public Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    /**
     * Inflates a fresh view on every call and ignores convertView. Because getChildrenCount
     * returns 1, the entry is looked up by groupPosition alone.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        View view = activity.getLayoutInflater().inflate(R.layout.w_announce_list_content_item, null);
        ann = (Announce) mList.get(groupPosition);
        // The listeners capture this final copy, so a click restores ann to this row's entry even
        // if later rows have overwritten the field.
        final Announce item = ann;
        if (ann != null)
        {
            TextView contentTV = (TextView) view.findViewById(R.id.announce_item_content_tv);
            contentTV.setText(ann.getContent());
            acc_ll = (LinearLayout) view.findViewById(R.id.accessory);
            split=(LinearLayout) view.findViewById(R.id.split);

            accessoryName = (TextView) view.findViewById(R.id.accessory_name);

            // The attachment link and divider are made visible only for a non-null, non-empty
            // name; otherwise they keep the layout's own visibility.
            if (ann.getAccessoryName() != null && !"".equals(ann.getAccessoryName()))
            {
                acc_ll.setVisibility(LinearLayout.VISIBLE);
                split.setVisibility(LinearLayout.VISIBLE);
                // Wrapping the name in u tags renders it underlined, like a link.
                accessoryName.setText(Html.fromHtml("<u>"+ann.getAccessoryName()+"</u>"));
               
                accessoryState = (ImageView) view.findViewById(R.id.accessory_state);
                // A missing local file gets the download icon and the normal color; an existing
                // one gets the view icon and the pressed color.
                if (!FileUtil.fileIsExists(activity, ann.getAccessoryName()))
                {
                    accessoryState.setBackgroundResource(R.drawable.w_download);
                    accessoryName.setTextColor(activity.getResources().getColor(R.color.normal));
                }
                else
                {
                    accessoryState.setBackgroundResource(R.drawable.w_view);
                    accessoryName.setTextColor(activity.getResources().getColor(R.color.pressed));
                }
                accessoryName.setOnClickListener(new View.OnClickListener()
                {  
                    @Override
                    public void onClick(View v)
                    {
                        ann = item;
                        if (FileUtil.fileIsExists(activity, ann.getAccessoryName()))
                        {
                            // The path is the local folder, a slash and the attachment name, built
                            // the same way as in downloadFile.
                            File file = new File(ann.getAccessoryUrl_local() + "/" + ann.getAccessoryName());

                            openFiles(file);
                        }else
                        {
                            // Only obj is set; what stays at its default 0, which UIHandler
                            // matches as FILE_NOT_EXIST and answers with the confirm dialog.
                            Message mesg = new Message();
                            mesg.obj = FILE_NOT_EXIST;
                            handler.sendMessage(mesg);
                            // The existence check runs again here, and its result sets the icon on
                            // accessoryState, the view from the most recent getChildView call.
                            if (!FileUtil.fileIsExists(activity, ann.getAccessoryName()))
                            {
                                accessoryState.setBackgroundResource(R.drawable.w_download);
                            }
                            else
                            {
                                accessoryState.setBackgroundResource(R.drawable.w_view);
                            }
                        }
                    }

                });
                // The state icon behaves exactly like the name link above.
                accessoryState.setOnClickListener(new View.OnClickListener()
                {  
                    @Override
                    public void onClick(View v)
                    {
                        ann = item;
                        if (FileUtil.fileIsExists(activity, ann.getAccessoryName()))
                        {
                            File file = new File(ann.getAccessoryUrl_local() + "/" + ann.getAccessoryName());

                            openFiles(file);
                        }else
                        {
                            Message mesg = new Message();
                            mesg.obj = FILE_NOT_EXIST;
                            handler.sendMessage(mesg);
                            if (!FileUtil.fileIsExists(activity, ann.getAccessoryName()))
                            {
                                accessoryState.setBackgroundResource(R.drawable.w_download);
                            }
                            else
                            {
                                accessoryState.setBackgroundResource(R.drawable.w_view);
                            }
                        }
                    }

                });
                
                
            }

        }

       
        return view;
    }

    protected void openFiles(File file)
    {
        if ("1".equals(ann.getFileType()))
        {
            // 图片
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            activity.startActivity(intent);
        }
        else
        {
            // 其他文件格式
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "*/*");
            activity.startActivity(intent);
        }
    }

    public int getChildrenCount(int groupPosition)
    {
        return 1;
    }

    public Object getGroup(int groupPosition)
    {
        return null;
    }

    @Override
    public int getGroupCount()
    {
        return mList == null ? 0 : mList.size();
    }

    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * Reuses convertView when it is given. The local ann hides the field, so drawing group rows
     * never changes the announcement chosen for download.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.w_announce_list_title_item, null);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.ann_icon_iv);
        TextView title = (TextView) convertView.findViewById(R.id.ann_title_tv);
        TextView date = (TextView) convertView.findViewById(R.id.ann_date_tv);

        Announce ann = (Announce) mList.get(groupPosition);

        icon.setBackgroundResource(R.drawable.w_ic_task_list);
        title.setText(ann.getTitle());
        date.setText(ann.getStartTime());
        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Child rows cannot be selected as a whole; clicks reach only the listeners on the
        // attachment views inside them.
        return false;
    }

    public ArrayList getMList()
    {
        return mList;
    }

    public void setgMList(ArrayList mList)
    {
        // Stores the given reference as is; no change notification is sent from here.
        this.mList = mList;
    }

    
    /**
     * Runs on the worker thread started by FILE_DOWNLOAD_START and reads ann for the server path,
     * local folder and name. Every path through it posts exactly one result message:
     * SDCARD_NOT_EXIST, DOWNLOAD_ERROR or FILE_DOWNLOAD_FINISH.
     */
    public void downloadFile(ProgressDialog pd)
    {
        // The download address is NetConnectMan.HTTP_ADDRESS, a slash and the entry's server-side
        // attachment path.
        String downloadUrl = NetConnectMan.HTTP_ADDRESS + "/" + ann.getAccessoryUrl();
        String filepath = ann.getAccessoryUrl_local() + "/" + ann.getAccessoryName();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File dir = new File(ann.getAccessoryUrl_local());
            // Make sure the target directory exists.
            if (!dir.isDirectory())
            {
                // File.mkdir creates only the last folder level, and its result is not checked.
                dir.mkdir();
            }
            boolean inside;
            try
            {
                // Rejects names that resolve outside the folder. For example, folder /sdcard/a
                // with name ../b resolves to /sdcard/b and is reported as DOWNLOAD_ERROR before
                // any request is made.
                inside = isInsideDir(dir, new File(filepath));
            }
            catch (IOException e)
            {
                inside = false;
            }
            if (!inside)
            {
                Message mesg = new Message();
                mesg.what = DOWNLOAD_ERROR;
                handler.sendMessage(mesg);
                return;
            }
            // 下载函数
            try
            {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both the connect time and each read are limited to 5 seconds, so a stalled
                // transfer ends in an exception instead of blocking this thread.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                // Only status 200 writes the file; any other status is reported as a download
                // error.
                if (conn.getResponseCode() == 200)
                {
                    InputStream is = conn.getInputStream();

                    // A FileOutputStream opened this way truncates any existing file at this path.
                    FileOutputStream fos = new FileOutputStream(filepath);
                    // Copies in 1024-byte chunks and flushes after each write until read returns
                    // -1.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1)
                    {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    is.close();
                    fos.close();

                    Message mesg = new Message();
                    mesg.what = FILE_DOWNLOAD_FINISH;
                    handler.sendMessage(mesg);
                }
                else
                {
                    Message mesg = new Message();
                    mesg.what = DOWNLOAD_ERROR;
                    handler.sendMessage(mesg);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any exception during connecting or copying deletes the partly written file
                // before the error is reported.
                FileUtil.deleteFile(activity, filepath);
                Message mesg = new Message();
                mesg.what = DOWNLOAD_ERROR;
                handler.sendMessage(mesg);
            }
        }
        else
        {
            Message mesg = new Message();
            mesg.what = SDCARD_NOT_EXIST;
            handler.sendMessage(mesg);
        }

    }

    /**
     * Compares canonical paths, so dot segments and links are resolved first. The trailing
     * separator keeps a sibling such as /x/ab from matching base /x/a. An IOException from
     * resolving is treated by the caller as outside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException
    {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Runs the download dialogs on the adapter's looper. Its pd field is created by
     * FILE_DOWNLOAD_START and cancelled by the result cases.
     */
    class UIHandler extends Handler
    {
        ProgressDialog pd;

        private UIHandler()
        {
        }

        @Override
        public void handleMessage(Message msg)
        {
            // FILE_DOWNLOAD_START shows an indeterminate dialog that the user cannot cancel, so it
            // closes only when a result message arrives.
            switch (msg.what)
            {
                case SDCARD_NOT_EXIST:
                    Toast.makeText(activity, activity.getResources().getString(R.string.nosdcard), Toast.LENGTH_LONG).show();

                    pd.cancel();
                    break;
                case DOWNLOAD_ERROR:
                    Toast.makeText(activity, activity.getResources().getString(R.string.downloadfail), Toast.LENGTH_LONG).show();
                    pd.cancel();
                    break;
                // 开始下载
                case FILE_DOWNLOAD_START:
                    // 使用ProgressDialog显示下载的进度
                    pd = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.downloading),true,false);
                    // 开启下载的线程
                    new Thread()
                    {
                        public void run()
                        {
                            downloadFile(pd);
                        }
                    }.start();
                    break;
                case FILE_DOWNLOAD_FINISH:
                    Toast.makeText(activity, activity.getResources().getString(R.string.download_finish), Toast.LENGTH_LONG).show();
                    pd.cancel();
                    // After a successful download, asks the activity to refresh so the row can be
                    // redrawn with the file present.
                    activity.onRefresh();
                    break;
                case FILE_NOT_EXIST:
                    // The confirm dialog cannot be dismissed by back or outside taps. The negative
                    // button, labelled download_confirm, starts the download; the positive button,
                    // labelled cancle, only resets the icon.
                    AlertDialog progressDlg = new AlertDialog.Builder(activity).setCancelable(false).setTitle(
                            
                            activity.getResources().getString(R.string.accessory)+activity.getResources().getString(R.string.confirminfo))
                    		.setMessage(ann.getAccessoryName()).setNegativeButton(activity.getResources().getString(R.string.download_confirm),
                            new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // 开始下载
                                    dialog.dismiss();
                                    // Routes the start through the handler so that the progress
                                    // dialog is created on the handler's thread before the worker
                                    // thread begins.
                                    Message mesg = new Message();
                                    mesg.what = FILE_DOWNLOAD_START;
                                    handler.sendMessage(mesg);

                                }
                            }).setPositiveButton(activity.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        	// Resets the icon of the most recently built child row, the one held
                        	// in the shared field.
                        	accessoryState.setBackgroundResource(R.drawable.w_download);
                            dialog.dismiss();
                        }
                    }).create();
                    progressDlg.show();
                    break;
                default:
                    break;
            }
        }
    }
}
