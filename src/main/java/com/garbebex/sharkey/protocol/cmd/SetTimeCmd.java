/*
 * Formats a time as "HH:MM", a newline and the caller's text, then sends it as UTF-8 under command
 * type 0x0C. It uses a 10-second timeout and expects a SetTimeResp reply. When withText is false,
 * the payload is empty and no time is sent.
 */
package com.garbebex.sharkey.protocol.cmd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import com.garbebex.sharkey.command.SharkeyCommand;

public class SetTimeCmd extends SharkeyCommand<SetTimeResp> {

	private static final int	MAX_TEXT_BYTES	= 150;

	private long				timeMillis;

	private String				text;

	private boolean				withText;

	public SetTimeCmd(long timeMillis, String text, boolean withText) {

		timeoutMs = 10000;

		this.timeMillis = timeMillis;
		this.text = text;
		this.withText = withText;
	}

	@Override
	public byte[] getPayload() {

		return buildPayload();
	}

	private byte[] buildPayload() {

		// For example, 9:05 with text "Hi" gives "09:05\nHi", which is 8 bytes plus the 0x00, 9
		// bytes in all.
		if (withText) {
			String text = buildText();

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// UTF-8 text, cut off at whole characters before MAX_TEXT_BYTES, then a 0x00 terminator
			int len = 0;
			int length = text.length();
			// The running byte count is checked before each char is written, so the loop stops at
			// the first char that would pass 150 bytes. The count includes that char, and the
			// terminator makes the array at most 151 bytes.
			for (int offset = 0; offset < length; offset += 1) {
				String charAt = text.substring(offset, offset + 1);
				byte[] bytes;
				try {
					bytes = charAt.getBytes("UTF-8");
					len += bytes.length;
					if (len > MAX_TEXT_BYTES) {
						break;
					}

					try {
						out.write(bytes);
					} catch (IOException e) {

						e.printStackTrace();
					}
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
			}

			out.write(0x00);

			return out.toByteArray();
		}

		return new byte[] {};
	}

	private String buildText() {

		String text = new String();

		Calendar calendar = Calendar.getInstance();
		// Hour and minute come from Calendar.getInstance(), which uses the JVM's default time zone
		// and locale.
		calendar.setTimeInMillis(timeMillis);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		if (hour < 10) {

			text = text + "0";
			text = text + hour;
		} //if
		else {

			text = text + hour;
		} //else

		if (minute < 10) {

			text = text + ":0";
			text = text + minute;
		} //if
		else {

			text = text + ":";
			text = text + minute;
		} //else

		text = text + "\n";

		// Always true here, because buildText is only called from the withText branch of
		// buildPayload.
		if (withText) {
			text = text + this.text;
		} //if

		return text;
	}

	@Override
	protected Class<SetTimeResp> getResponseClass() {

		return SetTimeResp.class;
	}

	@Override
	public byte getCmdType() {

		return 0x0C;
	}
}
