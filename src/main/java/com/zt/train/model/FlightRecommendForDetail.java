/*
 * Serializable bean for a flight recommendation, holding seven strings (flight icon, from and to
 * city names, title, icon, content, button name), an int state and a DescDto. Accessor pairs take
 * dispatcher indexes 1 to 16, getter odd and setter even, in method order, with desc at 15 and 16
 * because its field and accessors come after the others. Every accessor calls
 * PatchDispatcher.getInterface with its index and forwards to accessFunc when the result is
 * non-null; otherwise it returns or assigns the public field.
 */
package com.zt.train.model;

import com.zt.train6.model.DescDto;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;

public class FlightRecommendForDetail implements Serializable{
	
	/**
	 * flightIcon and icon are separate fields with their own accessor pairs, on indexes 1/2 and
	 * 9/10.
	 */
	public String flightIcon;
	public String toCityName;
	public String fromCityName;
	public String title;
	public String icon;
	public String content;
	public String buttonName;
	
	/**
	 * state has no getter or setter, so it is read and written only as a public field, never
	 * passes through the dispatcher, and starts at 0.
	 */
	public int state;
	public String getFlightIcon() {
		if (PatchDispatcher.getInterface("", 1) != null) {
            return (String) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
		return flightIcon;
	}
	public void setFlightIcon(String flightIcon) {
		// When a dispatcher exists for index 2, the forwarded call runs instead and flightIcon is
		// left unchanged by this method.
		if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{flightIcon}, this);
        }
		else {

			this.flightIcon = flightIcon;
		}
	}
	public String getToCityName() {
		if (PatchDispatcher.getInterface("", 3) != null) {
            return (String) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[0], this);
        }
		return toCityName;
	}
	public void setToCityName(String toCityName) {
		if (PatchDispatcher.getInterface("", 4) != null) {
            PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{toCityName}, this);
        }
		else {

			this.toCityName = toCityName;
		}
	}
	public String getFromCityName() {
		if (PatchDispatcher.getInterface("", 5) != null) {
            return (String) PatchDispatcher.getInterface("", 5).accessFunc(5, new Object[0], this);
        }
		return fromCityName;
	}
	public void setFromCityName(String fromCityName) {
		if (PatchDispatcher.getInterface("", 6) != null) {
            PatchDispatcher.getInterface("", 6).accessFunc(6, new Object[]{fromCityName}, this);
        }
		else {

			this.fromCityName = fromCityName;
		}
	}
	public String getTitle() {
		if (PatchDispatcher.getInterface("", 7) != null) {
            return (String) PatchDispatcher.getInterface("", 7).accessFunc(7, new Object[0], this);
        }
		return title;
	}
	public void setTitle(String title) {
		if (PatchDispatcher.getInterface("", 8) != null) {
            PatchDispatcher.getInterface("", 8).accessFunc(8, new Object[]{title}, this);
        }
		else {

			this.title = title;
		}
	}
	public String getIcon() {
		if (PatchDispatcher.getInterface("", 9) != null) {
            return (String) PatchDispatcher.getInterface("", 9).accessFunc(9, new Object[0], this);
        }
		return icon;
	}
	public void setIcon(String icon) {
		if (PatchDispatcher.getInterface("", 10) != null) {
            PatchDispatcher.getInterface("", 10).accessFunc(10, new Object[]{icon}, this);
        }
		else {

			this.icon = icon;
		}
	}
	public String getContent() {
		if (PatchDispatcher.getInterface("", 11) != null) {
            return (String) PatchDispatcher.getInterface("", 11).accessFunc(11, new Object[0], this);
        }
		return content;
	}
	public void setContent(String content) {
		if (PatchDispatcher.getInterface("", 12) != null) {
            PatchDispatcher.getInterface("", 12).accessFunc(12, new Object[]{content}, this);
        }
		else {

			this.content = content;
		}
	}
	public String getButtonName() {
		if (PatchDispatcher.getInterface("", 13) != null) {
            return (String) PatchDispatcher.getInterface("", 13).accessFunc(13, new Object[0], this);
        }
		return buttonName;
	}
	public void setButtonName(String buttonName) {
		if (PatchDispatcher.getInterface("", 14) != null) {
            PatchDispatcher.getInterface("", 14).accessFunc(14, new Object[]{buttonName}, this);
        }
		else {

			this.buttonName = buttonName;
		}
	}
	
	/**
	 * Java serialization of this bean needs a non-null desc to be Serializable as well; otherwise
	 * writeObject throws NotSerializableException.
	 */
	public DescDto desc;

	public DescDto getDesc() {
		if (PatchDispatcher.getInterface("", 15) != null) {
            // The result is cast to DescDto, so any other type returned by accessFunc fails here
            // with ClassCastException.
            return (DescDto) PatchDispatcher.getInterface("", 15).accessFunc(15, new Object[0], this);
        }
		return desc;
	}

	public void setDesc(DescDto desc) {
		if (PatchDispatcher.getInterface("", 16) != null) {
            PatchDispatcher.getInterface("", 16).accessFunc(16, new Object[]{desc}, this);
        }
		else {

			this.desc = desc;
		}
	}
}
