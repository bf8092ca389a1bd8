package com.mobile.ign.hoverboard.models.content;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * Shared fields for serializable content models; each subclass pins its own serialVersionUID.
 */
public abstract class BaseModel implements Serializable {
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
