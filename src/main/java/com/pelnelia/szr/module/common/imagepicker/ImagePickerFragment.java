/*
 * Shows up to MAX_IMAGES picked photos in a grid and lets the user add, preview and remove them.
 * selectedImages is the one list the adapter reads, so each change to it is followed by
 * notifyDataSetChanged. A tap on the trailing add cell, or a call to pickImage, opens PhotoPicker.
 * The result must come through onActivityResult, which forwards it, and the chosen path then
 * arrives in onPicked. Other taps open a preview at that position, and long presses on image cells
 * ask for confirmation before removing.
 */
package com.pelnelia.szr.module.common.imagepicker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseFragment;
import com.pelnelia.szr.module.PhotosViewActivity;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.PhotoPicker;

import java.util.ArrayList;

public class ImagePickerFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PhotoPicker.PickCallback {

    /**
     * ImageGridAdapter reads this too, so it sets both the grid's image limit and when the add
     * cell disappears; at 6 paths the grid holds only images.
     */
    public static final int MAX_IMAGES = 6;

    private GridView gridView;

    private ImageGridAdapter adapter;

    private PhotoPicker imagePicker;

    /**
     * Handed to the adapter by reference in initData, so the grid shows this list directly;
     * getSelectedImages returns the same list, not a copy.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.uilib_image_picker_grid;
    }

    @Override
    protected void initData() {
        gridView = (GridView) rootView.findViewById(R.id.grid);

        adapter = new ImageGridAdapter(getActivity(), selectedImages);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setSelector(R.drawable.empty);

        imagePicker = new PhotoPicker(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell after the last image starts a pick while the list has room; image cells preview.
        if (selectedImages.size() < MAX_IMAGES && position == selectedImages.size()) {
            imagePicker.showPicker(this);
        } else {
            PhotosViewActivity.start(getActivity(), selectedImages, position, true);
        }
    }

    public void pickImage() {
        imagePicker.showPicker(this);
    }

    @Override
    public void onPicked(String path) {
        addImage(path);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The add cell ignores long presses, and returning true still consumes the event, so no
        // click follows on any cell.
        if (selectedImages.size() < MAX_IMAGES && position == selectedImages.size()) {
            // do nothing
        } else {
            confirmRemove(position);
        }

        return true;
    }

    private void confirmRemove(final int position) {
        // The position is captured when the dialog opens and used as is on confirm.
        DialogConfig config = new DialogConfig();
        config.content = "是否要移除这张图片";
        config.confirmListener = new MessageDialog.ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                removeImage(position);
                dialog.dismiss();
            }
        };
        MessageDialogs.showDialogModel(getActivity(), config);
    }

    public void addImage(String path) {
        // Duplicate paths are ignored, so picking the same file twice leaves the grid unchanged.
        if (!selectedImages.contains(path)) {
            selectedImages.add(path);

            adapter.notifyDataSetChanged();
        }
    }

    public void removeImage(int index) {
        // Negative indexes and ones above MAX_IMAGES are rejected here; other indexes go on to
        // ArrayList.remove, which throws for any index not below size.
        if (index < 0 || index > MAX_IMAGES) {
            throw new IllegalArgumentException("wrong position");
        }

        selectedImages.remove(index);

        adapter.notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PhotoPicker receives the result only through this call; without it onPicked never runs
        // after a pick.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }
}
