package com.zl.shop.Entity;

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

	public File getImageFile() {
		return imageFile;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}
}
