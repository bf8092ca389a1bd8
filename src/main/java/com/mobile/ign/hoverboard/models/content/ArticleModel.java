/*
 * Article content model that adds only its own serialVersionUID to BaseModel's fields.
 */
package com.mobile.ign.hoverboard.models.content;

import java.io.Serializable;

public class ArticleModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 4932983121741980322L;
}
