package com.beldanix.models;

import android.net.Uri;

import java.io.Serializable;

public class MultipartImageModel implements Serializable
{
	/**
	 * uri starts null and imageTag starts empty. Both fields are package-visible, not private.
	 * The uri is kept as its string, since Uri itself is not Serializable.
	 */
	String uri=null;
	String imageTag="";


	public String getImageTag() {
		return imageTag;
	}
	public void setImageTag(String imageTag) {
		this.imageTag = imageTag;
	}
	public Uri getUri() {
		return uri == null ? null : Uri.parse(uri);
	}
	public void setUri(Uri uri) {
		this.uri = uri == null ? null : uri.toString();
	}

}
