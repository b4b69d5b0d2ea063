/*
 * Holds a listen menu's id and name as a Serializable bean whose two fields carry Gson's Expose
 * mark.
 */
package com.tormevex.ebase.data;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class ListenMenu implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private Long id;
	@Expose
	private String menuName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
}
