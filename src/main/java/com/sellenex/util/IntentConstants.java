package com.sellenex.util;

/**
 * Contains consts for {@link Intent#putExtra(String, String)} and
 * {@link Intent#getStringExtra(String)} methods
 * 
 */
public class IntentConstants {
	/**
	 * 可拍摄或者选择照片的张数
	 */
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE  = "can_add_image_size";
	/**
	 * 所有图片list的名字
	 */
	public static final String EXTRA_IMAGE_LIST = "image_list";
	/**
	 * 返回即将被最新选择的图片代替的图片位置
	 */
	public static final String EXTRA_CURRENT_IMG_POSITION       = "current_img_position";
	/**
	 * 该图片包所在相册文件夹的名字
	 */
	public static final String EXTRA_BUCKET_NAME          = "buck_name";

}
