/*
 * Syncs a UserInfoImageHeader with profile data: it always sets the background image, splits the
 * comma-separated list, and rebuilds the photo row only when that list differs from the header's
 * current paths.
 */
package com.pelnelia.szr.module.datinguserinfo.validation;

import com.pelnelia.szr.module.datinguserinfo.view.UserInfoImageHeader;
import com.pelnelia.szr.utils.ResourceUtils;

import java.util.ArrayList;

public class UserInfoImageHelper {
	public static void updateImages(String _image ,String images,UserInfoImageHeader header){
		header.setBackGroundImage(_image);
		ArrayList<String> _images = ResourceUtils.splitToList(images, ",");
		if(!ResourceUtils.isSameStringList(header.getImages(), _images)){
			header.clearImages();
			if(!ResourceUtils.isListEmpty(_images)){
				for(String image:_images){
					header.addImage(image);
				}
			}
		}
	}
}
