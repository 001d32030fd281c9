// Stand-in for the photo-picker library (com.zzti.fengyongge.imagepicker): a screen listing the device's pictures
// (all, or one album) in a grid; tapped pictures are selected, and "OK" returns their paths in the extra "photos".
package com.zzti.fengyongge.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.weltarex.bus.R;
import com.zzti.fengyongge.imagepicker.control.PhotoSelectorDomain;
import com.zzti.fengyongge.imagepicker.model.AlbumModel;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends Activity {

    public static final String EXTRA_PHOTOS = "photos";

    private PhotoSelectorDomain photoSelectorDomain;
    private final List<PhotoModel> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final List<String> albumNames = new ArrayList<>();
    private ArrayAdapter<String> albumAdapter;
    private BaseAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Spinner albums = new Spinner(this);
        albumAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, albumNames);
        albums.setAdapter(albumAdapter);
        albums.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadPhotos(position == 0 ? null : albumNames.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        root.addView(albums);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        photoAdapter = new PhotoAdapter();
        grid.setAdapter(photoAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position).getOriginalPath();
                if (!selected.remove(path)) {
                    selected.add(path);
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PHOTOS, selected));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);

        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            writeTask();
        } else {
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            writeTask();
        }
    }

    /** Reads the albums and all pictures into the screen. */
    public void writeTask() {
        List<AlbumModel> albums = photoSelectorDomain.getAlbums();
        albumNames.clear();
        albumNames.add(getString(R.string.imagepicker_all_photos));
        for (AlbumModel album : albums) {
            albumNames.add(album.getName());
        }
        albumAdapter.notifyDataSetChanged();
        loadPhotos(null);
    }

    private void loadPhotos(String album) {
        photos.clear();
        photos.addAll(album == null ? photoSelectorDomain.getCurrent() : photoSelectorDomain.getAlbum(album));
        photoAdapter.notifyDataSetChanged();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            int size = parent.getWidth() / 3;
            image.setLayoutParams(new GridView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = photos.get(position).getOriginalPath();
            image.setAlpha(selected.contains(path) ? 0.4f : 1f);
            Glide.with(image).load(new File(path)).into(image);
            return image;
        }
    }
}
