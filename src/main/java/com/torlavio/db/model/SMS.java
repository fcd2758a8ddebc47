package com.torlavio.db.model;

import android.content.Context;
import android.database.Cursor;

import com.torlavio.db.DCActiveModel;
import com.torlavio.db.DCCriteria;
import com.torlavio.db.annotation.DatabaseField;
import com.torlavio.db.annotation.DatabaseTable;
import com.torlavio.isikhnas.adapter.ListMessageAdapter;

import java.util.List;

/**
 * The log of text messages that SmsConversation lists: the text, who wrote it (flag 1 = the user,
 * 0 = received) and when (milliseconds since the epoch, as text).
 */
@DatabaseTable(name = "SMS")
public class SMS extends DCActiveModel implements ListMessageAdapter.Message {

	@DatabaseField
	private String message;

	@DatabaseField
	private int flag;

	@DatabaseField(length = 20)
	private String date;

	public SMS(Context context) {
		super(context);
	}

	public SMS() {
		this(null);
	}

	/**
	 * Every message, oldest first.
	 */
	public List<SMS> getListSms() {
		DCCriteria criteria = new DCCriteria();
		criteria.order = "[date]";
		return getAll(criteria, SMS.class);
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public int getFlag() {
		return flag;
	}

	@Override
	public String getDate() {
		return date;
	}

	@Override
	protected void fillFromCursor(Cursor c) {
		super.fillFromCursor(c);
		message = c.getString(c.getColumnIndex("message"));
		flag = c.getInt(c.getColumnIndex("flag"));
		date = c.getString(c.getColumnIndex("date"));
	}
}
