/*
 * Narrows the image picker's album and photo queries. getAlbums drops null or unnamed entries from
 * the list the base controller returns. getCurrent queries the device media store directly for
 * image paths, newest first, and leaves out files of 1024 bytes or less. The resolver comes from
 * the context given to the constructor.
 */
package ctrip.android.imkit.photofix;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zzti.fengyongge.imagepicker.control.AlbumController;
import com.zzti.fengyongge.imagepicker.model.AlbumModel;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumControllerFix extends AlbumController {

    private ContentResolver contentResolver;

    public AlbumControllerFix(Context context) {
        super(context);
        contentResolver = context.getContentResolver();
    }

    /**
     * 得到相册
     */
    @Override
    public List<AlbumModel> getAlbums() {
        // The base list is edited in place through its iterator, so it must support removal; a
        // null result is returned unchanged.
        List<AlbumModel> albums = super.getAlbums();
        if (albums != null) {
            Iterator<AlbumModel> iterator = albums.iterator();
            while (iterator.hasNext()) {
                AlbumModel model = iterator.next();
                if (model == null) {
                    iterator.remove();
                } else if (TextUtils.isEmpty(model.getName())) {
                    iterator.remove();
                }
            }
        }
        return albums;
    }

    /**
     * 获取图片，跳过不大于1024字节的文件
     */
    @Override
    public List<PhotoModel> getCurrent() {
        // Rows come back in ascending modification time, and only the path and size columns are
        // read.
        Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_MODIFIED,
                        MediaStore.Images.Media.SIZE,},
                null, null,
                MediaStore.Images.Media.DATE_MODIFIED);
        // moveToNext succeeds only when at least one row exists, so a null or empty cursor falls
        // through to an empty list.
        if (c != null && c.moveToNext()) {
            List<PhotoModel> photoModels = new ArrayList<>();
            // Walking backward from the last row yields the newest image first: rows modified at
            // t1 < t2 < t3 give the paths for t3, t2, t1.
            c.moveToLast();// 游标移动到最后，因为最后的记录是最近修改的
            for (;;) {
                long _size = c.getLong(c.getColumnIndex(MediaStore.Images.Media.SIZE));
                // Only sizes strictly above 1024 are kept, so a file of exactly 1024 bytes is
                // skipped.
                if (_size > 1024) {
                    PhotoModel _photoModel = new PhotoModel();
                    _photoModel.setOriginalPath(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
                    photoModels.add(_photoModel);// 往集合中添加
                }
                // The loop ends once the cursor cannot step before the first row.
                if (!c.moveToPrevious()) {
                    break;
                }
            }
            c.close();
            return photoModels;
        }
        if (c != null) {
            c.close();
        }
        return new ArrayList<>();
    }
}
