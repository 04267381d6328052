/*
 * Shows a white list of picture folders in a full-width popup. Each row shows the folder name's
 * last path segment, the image count and the first image. Tapping a row reports its position to
 * the listener and then closes the popup, so the position indexes the list last given to
 * setFolders. setFolders replaces the rows and refreshes the list.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.all.PictureFolder;
import cn.zaldemex.app.utils.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页的相册列表，点选一个相册后关闭
 */
public class PictureFolderPopup extends PopupWindow {

    public interface OnFolderSelectListener {
        void onFolderSelected(int position);
    }

    private final Context context;
    /**
     * A popup-owned copy that the inner adapter reads directly by position.
     */
    private final List<PictureFolder> folders = new ArrayList<>();
    /**
     * Created at field initialisation, so it already exists when the constructor attaches it to
     * the ListView.
     */
    private final FolderAdapter adapter = new FolderAdapter();
    private OnFolderSelectListener listener;

    public PictureFolderPopup(Context context) {
        super(context);
        this.context = context;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, while the popup is still showing.
                if (listener != null) {
                    listener.onFolderSelected(position);
                }
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with the background drawable, this lets a touch outside the list close the
        // popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setFolders(List<PictureFolder> folders) {
        this.folders.clear();
        // The old folders are replaced, not appended to. A null list throws here.
        this.folders.addAll(folders);
        adapter.notifyDataSetChanged();
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. Every field below is set again, so no old folder's data
            // remains.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_dir_item, null);
            }
            PictureFolder folder = folders.get(position);
            String name = folder.getName();
            // Keeps only the text after the last slash, so "/storage/DCIM/Camera" becomes
            // "Camera". A name without a slash is shown unchanged.
            if (name != null && name.lastIndexOf('/') >= 0) {
                name = name.substring(name.lastIndexOf('/') + 1);
            }
            ((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(name);
            ((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(MessageFormat.format("{0}张", folder.imagePaths.size()));
            ImageLoader.displayImage(convertView.findViewById(R.id.id_dir_item_image), folder.getFirstImagePath());
            // The selection mark is hidden on every row.
            convertView.findViewById(R.id.choose).setVisibility(View.GONE);
            return convertView;
        }
    }
}
