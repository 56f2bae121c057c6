/*
 * Holds one list entry parsed from a JSON object with upper-case keys. name and sname are public
 * fields, and the rest are read through getters that turn null into "". Any exception while
 * parsing is swallowed, leaving later fields null.
 */
package brameza.commerce.model;

import org.json.JSONObject;

public class PayListModel {
	// 应用缴费列表，名字，SNAME，ID

	public String name; // 名称
	public String sname;

	private String id;
	private String account;
	private String value;
	private String param5;

	public PayListModel(JSONObject obj) {
		try {
			if (obj.has("NAME"))
				name = obj.getString("NAME");
			if (obj.has("SNAME"))
				sname = obj.getString("SNAME");
			if (obj.has("ID"))
				id = obj.getString("ID");
			if (obj.has("ACCOUNT"))
				account = obj.getString("ACCOUNT");
			if (obj.has("VALUE"))
				value = obj.getString("VALUE");
			if (obj.has("PARAM5"))
				param5 = obj.getString("PARAM5");

		} catch (Exception e) {

		}
	}


	/**
	 * Reads the value that came from the PARAM5 key.
	 */
	public String getBarcodeUrl() {//条形码
		if (param5 == null) {
			return "";
		} else {
			return param5;
		}
	}

	public String getAccount() {
		if (account == null) {
			return "";
		} else {
			return account;
		}

	}

	public String getValue() {
		if (value == null) {
			return "";
		} else {
			return value;
		}

	}

}
