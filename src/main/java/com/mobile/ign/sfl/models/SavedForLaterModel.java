package com.mobile.ign.sfl.models;

import com.mobile.ign.hoverboard.models.content.BaseModel;
import java.io.Serializable;

/**
 * One entry of the legacy saved-for-later file: the saved article or video.
 */
public class SavedForLaterModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public BaseModel baseModel;
}
