/*
 * Serializable response carrying a title, subtitle, tag, int scene and a list of GrabTimeLineType
 * entries. Every accessor first looks up a patch by its own index and, if one exists, delegates to
 * it and skips the field. Indices are paired per field, odd for the getter and even for the
 * setter: title 1/2, subTitle 3/4, tag 5/6, scene 7/8, grabTimeLine 9/10. The fields are public,
 * so code that reads or writes them directly bypasses the accessors and any patch.
 */
package com.zt.train.model;

import hotfix.patch.runtime.PatchDispatcher;

import java.io.Serializable;
import java.util.List;

public class GrabTimeLineResponse implements Serializable {
	public static final long serialVersionUID = 1L;
	public String title;
	public String subTitle;
	public String tag;
	public int scene;
	public List<GrabTimeLineType> grabTimeLine;

	public List<GrabTimeLineType> getGrabTimeLine() {
		if (PatchDispatcher.getPatch("", 9) != null) {
			// The result is cast to a raw List, so its element types are not checked here; a wrong
			// element type only fails where an element is read as GrabTimeLineType.
			return (List) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this);
		}
		return grabTimeLine;
	}

	public int getScene() {
		if (PatchDispatcher.getPatch("", 7) != null) {
			// The patch must return an Integer, which is unboxed explicitly; a null result throws
			// NullPointerException.
			return ((Integer) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this)).intValue();
		}
		return scene;
	}

	public String getSubTitle() {
		if (PatchDispatcher.getPatch("", 3) != null) {
			return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
		}
		return subTitle;
	}

	public String getTag() {
		if (PatchDispatcher.getPatch("", 5) != null) {
			return (String) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
		}
		return tag;
	}

	public String getTitle() {
		if (PatchDispatcher.getPatch("", 1) != null) {
			return (String) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
		}
		return title;
	}

	public void setGrabTimeLine(List<GrabTimeLineType> grabTimeLine) {
		if (PatchDispatcher.getPatch("", 10) != null) {
			PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{grabTimeLine}, this);
			return;
		}
		// Only the reference is stored, so later changes the caller makes to this list show
		// through getGrabTimeLine.
		this.grabTimeLine = grabTimeLine;
	}

	public void setScene(int scene) {
		if (PatchDispatcher.getPatch("", 8) != null) {
			// The int is autoboxed to Integer inside the argument array.
			PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{scene}, this);
			return;
		}
		this.scene = scene;
	}

	public void setSubTitle(String subTitle) {
		if (PatchDispatcher.getPatch("", 4) != null) {
			PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{subTitle}, this);
			return;
		}
		this.subTitle = subTitle;
	}

	public void setTag(String tag) {
		if (PatchDispatcher.getPatch("", 6) != null) {
			PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{tag}, this);
			return;
		}
		this.tag = tag;
	}

	public void setTitle(String title) {
		if (PatchDispatcher.getPatch("", 2) != null) {
			PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{title}, this);
			return;
		}
		this.title = title;
	}
}
