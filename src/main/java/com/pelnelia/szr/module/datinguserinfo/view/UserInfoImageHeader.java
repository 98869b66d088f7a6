/*
 * Shows a background image in imgIcon and a wrapping row of rounded photo tiles that is kept in
 * step with the images path list. Each tile is a square FrameLayout wrapping one ImageView, and a
 * tile's child index equals its index in images. If setShowAddBtn(true) is called before
 * setImageLimit or clearImages, an add tile sits after the photos until maxImages is reached, and
 * addImage and removeImage swap it in and out. Clicks go to the image click listener or the add
 * listener, and long clicks go to the long-click listener.
 */
package com.pelnelia.szr.module.datinguserinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.ScreenUtils;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class UserInfoImageHeader extends FrameLayout{
	@Bind(R.id.flowLayoutPhotos) FlowLayout flowLayoutPhotos;
	@Bind(R.id.imgIcon)ImageView imgIcon;
	/**
	 * Paths in tile order; when the add tile is shown, it is the last child and has no entry in
	 * this list.
	 */
	private ArrayList<String> images = new ArrayList<>();
	private int maxImages = Integer.MAX_VALUE;
	private boolean showAddBtn = false;
	private OnAddImageListener addImageListener;
	private OnImageLongClickListener imageLongClickListener;
	private OnImageClickListener imageClickListener;
	public UserInfoImageHeader(Context context) {
		super(context);
		initView(context,null);
	}

	public UserInfoImageHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}
	private void initView(Context context,AttributeSet attrs){
		View view = LayoutInflater.from(context).inflate(R.layout.szr_uilib_user_info_image_header,null);
		this.addView(view);
		ButterKnife.bind(this);
	}

	public void setBackGroundImage(String image){
		ImageHelper.display(image,imgIcon);
	}

	//图片数量限制
	public void setImageLimit(int maxImages, OnAddImageListener addImage){
		// The add tile appears here only if a listener is given and showAddBtn was already set;
		// addAddButton itself adds nothing once the row holds maxImages children.
		this.addImageListener=addImage;
		this.maxImages=maxImages;
		if(addImage!=null&&showAddBtn){
			addAddButton();
		}
	}
	private void addAddButton(){
		if(flowLayoutPhotos.getChildCount()<maxImages){
			ImageView imageView = createImageView();
			imageView.setImageResource(R.mipmap.user_info_image_add_icon);
			flowLayoutPhotos.addView(wrapImage(imageView));
		}
	}
	//添加图片，不区分来源
	public void addImage(String path){
		// Paths beyond maxImages are dropped without notice.
		if(images.size()<maxImages){
			images.add(path);
			if(showAddBtn){
				// Reached when this path fills the last slot: with maxImages 3, two photos and the
				// add tile, the add tile at index 2 takes the photo and no add tile remains.
				if(flowLayoutPhotos.getChildCount()>=maxImages){
					ImageView imageView = getItemImage(flowLayoutPhotos.getChildAt(maxImages - 1));
					ImageHelper.display(path,imageView);
				}else{
					ImageView imageView = createImageView();
					ImageHelper.display(path,imageView);
					// Inserting at childCount - 1 puts the photo before the add tile, so the add
					// tile stays last.
					flowLayoutPhotos.addView(wrapImage(imageView),flowLayoutPhotos.getChildCount() - 1);
				}
			}else{
				ImageView imageView = createImageView();
				ImageHelper.display(path,imageView);
				flowLayoutPhotos.addView(wrapImage(imageView));
			}
		}
	}
	public void clearImages(){
		// Views and paths are emptied together, then the add tile is restored on its own when
		// showAddBtn is set.
		flowLayoutPhotos.removeAllViews();
		images.clear();
		if(showAddBtn) {
			addAddButton();
		}
	}
	//删除图片，不带动画的
	public void removeImage(int index){
		flowLayoutPhotos.removeViewAt(index);
		// This check runs before images.remove so that a full header is detected: with maxImages 3
		// and three photos, removing index 1 leaves two tiles, an add tile is appended, and then
		// images drops to two.
		if(images.size()==maxImages&&showAddBtn) {
				ImageView imageView = createImageView();
				imageView.setImageResource(R.mipmap.user_info_image_add_icon);
				flowLayoutPhotos.addView(wrapImage(imageView));
		}
		images.remove(index);


	}
	//删除图片
	public void removeImage(int index,boolean needAnimator){
		// Same steps in the same order as removeImage(int).
		flowLayoutPhotos.removeViewAt(index);
		if(images.size()==maxImages&&showAddBtn) {
			ImageView imageView = createImageView();
			imageView.setImageResource(R.mipmap.user_info_image_add_icon);
			flowLayoutPhotos.addView(wrapImage(imageView));
		}
		images.remove(index);


	}
	//获取所有图片路径
	public ArrayList<String> getImages(){
		// Returns the backing list itself, so changes made through it are not mirrored in
		// flowLayoutPhotos.
		return images;
	}
	private ImageView getItemImage(View view){
		// Each row child is a wrapper from wrapImage whose first child is the ImageView.
		return (ImageView) ((ViewGroup)view).getChildAt(0);
	}
	private View wrapImage(ImageView imageView){
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flowLayoutPhotos.getLayoutParams();
		// Gives four tiles per row: a 1080 px screen with 30 px side margins gives (1080 - 60) / 4
		// = 255 px squares. The cast requires flowLayoutPhotos to have MarginLayoutParams.
		int itemWidth = ((ScreenUtils.getScreenWidth(null)-params.leftMargin-params.rightMargin)/4);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth,itemWidth);
		FrameLayout frameLayout = new FrameLayout(getContext());
		frameLayout.setLayoutParams(layoutParams);
		frameLayout.addView(imageView);
		frameLayout.setPadding (ResourceUtils.dpToPx(getContext(), 5.0F),0,
				ResourceUtils.dpToPx(getContext(), 5.0F), ResourceUtils.dpToPx(getContext(), 10.0F));
		frameLayout.setOnClickListener(itemClickListener);
		frameLayout.setOnLongClickListener(itemLongClickListener);
		return frameLayout;
	}

	private ImageView createImageView(){
		RoundedImageView imageView = new RoundedImageView(getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setCornerRadius(ResourceUtils.dpToPx(getContext(), 4.0F));
		return imageView;
	}


	private DebouncedClickListener itemClickListener = new DebouncedClickListener() {
		@Override
		public void onSingleClick(View view) {
			// view is the wrapper tile, so its index in the row matches its index in images.
			int childIndex = flowLayoutPhotos.indexOfChild(view);
			// with the add button shown, any index past the images is the add button
			if(showAddBtn && childIndex > images.size() - 1) {
				addImageListener.onAddImage();
			}else {
				if(imageClickListener!=null){
					imageClickListener.onImageClick(childIndex,images.get(childIndex));
				}
			}
		}
	};

	private OnLongClickListener itemLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			int childIndex = flowLayoutPhotos.indexOfChild(view);
			// Long clicks on the add tile are ignored; returning true consumes the event either
			// way, so no click follows.
			if(!showAddBtn || childIndex <= images.size() - 1) {
				if(imageLongClickListener!=null){
					imageLongClickListener.onImageLongClick(childIndex);
				}
			}
			return true;
		}
	};


	public void setOnImageClickListener(OnImageClickListener imageClickListener){
		this.imageClickListener=imageClickListener;
	}

	public interface OnImageClickListener{
		void onImageClick(int index,String imagePath);
		void onImageClick(int index);
	}
	public void setOnImageLongClickListener(OnImageLongClickListener imageLongClickListener){
		this.imageLongClickListener=imageLongClickListener;
	}
	public void setShowAddBtn(boolean showAddBtn){
		this.showAddBtn =showAddBtn;
	}

	public interface  OnImageLongClickListener{
		void onImageLongClick(int index);
	}

	public interface OnAddImageListener{
		void onAddImage();
	}
}
