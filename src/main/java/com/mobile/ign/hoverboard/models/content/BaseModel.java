package com.mobile.ign.hoverboard.models.content;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * Shared fields for serializable content models; this class and each subclass pin their own
 * serialVersionUID, so stored content stays readable across compatible changes.
 */
public abstract class BaseModel implements Serializable {
	private static final long serialVersionUID = 5284754193497011542L;

	public String id;
	public String urlString;
	public String shareUrlString;
	public String promoTitle;
	public URL blogRollImageUrl;
	public String name;

	private void readObject( ObjectInputStream ois ) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
	}

}
