/*
 * Holds one content item parsed from a JSON object with upper-case keys. getLinkUrl returns a
 * constant path, and getParam builds the query string that identifies the item.
 */
package brameza.commerce.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HomeContentInfo {
	private String id;
	private String title;
	private String ro;
	private String etitle;
	private String newsdetailsname;
	private String pagename;
	private String menuid;
	private String fbtime;
	private String name;
	private String ename;
	private String conname;
	private String pid;
	private String author;
	private String picurl;
	private String conname2;
	private String outurl;
	public String getOuturl() {
		return outurl;
	}
	/**
	 * Leaves every field null, so getParam then yields
	 * "id=null&title=&newsdetailsname=null&pagename=null".
	 */
	public HomeContentInfo() {
	}
	/**
	 * Maps upper-case keys to fields, so FBTIME fills fbtime (returned by getTime) and RO fills
	 * ro. Any exception is swallowed, so parsing stops silently at the failing key and later
	 * fields stay null.
	 */
	public HomeContentInfo(JSONObject item) {
		if (item == null) {
			return;
		} else {
			try {
				if (item.has("RO")) {
					this.ro = item.getString("RO");
				}
				if (item.has("TITLE")) {
					this.title = item.getString("TITLE");
				}
				if (item.has("ETITLE")) {
					this.etitle = item.getString("ETITLE");
				}
				if (item.has("ID")) {
					this.id = item.getString("ID");
				}
				if (item.has("NEWSDETAILSNAME")) {
					this.newsdetailsname = item.getString("NEWSDETAILSNAME");
				}
				if (item.has("PAGENAME")) {
					this.pagename = item.getString("PAGENAME");
				}
				if (item.has("MENUID")) {
					this.menuid = item.getString("MENUID");
				}
				if (item.has("FBTIME")) {
					this.fbtime = item.getString("FBTIME");
				}
				if (item.has("NAME")) {
					this.name = item.getString("NAME");
				}
				if (item.has("ENAME")) {
					this.ename = item.getString("ENAME");
				}
				if (item.has("CONNAME")) {
					this.conname = item.getString("CONNAME");
				}
				if (item.has("PID")) {
					this.pid = item.getString("PID");
				}
				if (item.has("AUTHOR")) {
					this.author = item.getString("AUTHOR");
				}
				if (item.has("PICURL")) {
					this.picurl = item.getString("PICURL");
				}
				if (item.has("CONNAME2")) {
					this.conname2 = item.getString("CONNAME2");
				}
				if (item.has("OUTURL")) {
					this.outurl = item.getString("OUTURL");
				}

			} catch (Exception e) {

			}

		}
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return fbtime;
	}

	public String getEtitle() {
		return etitle;
	}

	public String getEname() {
		return ename;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public String getPicurl() {
		return picurl;
	}

	/**
	 * Only title is URL-encoded; id, newsdetailsname and pagename go in raw. A null title is
	 * encoded as an empty one.
	 */
	public String getParam() { //传递的几个参数
		try {
			// With id "12", title "a b&c", newsdetailsname "d" and pagename "p", the result is
			// "id=12&title=a+b%26c&newsdetailsname=d&pagename=p". The catch cannot trigger for
			// UTF-8, which every Java platform supports.
			return "id=" + id + "&title=" + URLEncoder.encode(title == null ? "" : title, "UTF-8")
					+ "&newsdetailsname=" + newsdetailsname + "&pagename="
					+ pagename;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Returns the same path for every item; only getParam tells items apart.
	 */
	public String getLinkUrl() {//跳转地址
		return "/Category/pPageDetails";
	}

}
