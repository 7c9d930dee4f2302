package com.zl.shop.Entity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * One picture picked for a sun-list post: its URI, and the cached file that is uploaded.
 */
public class MySunListEntity {

	private String image;
	private File imageFile;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/** The file set when its row was shown, else the image loader's cached copy (cached after showing). */
	public File getImageFile() {
		return imageFile != null ? imageFile : ImageLoader.getInstance().getDiscCache().get(image);
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}
}
