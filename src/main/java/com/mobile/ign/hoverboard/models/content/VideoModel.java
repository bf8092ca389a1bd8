/*
 * Video content model that adds only its own serialVersionUID to BaseModel's fields.
 */
package com.mobile.ign.hoverboard.models.content;

import java.io.Serializable;

public class VideoModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1157745835230814781L;
}
