/*
 * Stores one message row per instance, with a generated key. getListSms reads every row back
 * ordered by the date column. setFromCursor saves a batch and reports whether all saves succeeded.
 * fillFromCursor copies one cursor row into the fields after the base class fills its own columns.
 * The getters for message, flag and date serve the message list adapter.
 */
package com.torlavio.isikhnas.db.model;

import android.content.Context;
import android.database.Cursor;

import com.torlavio.isikhnas.adapter.ListMessageAdapter;
import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.DCCriteria;
import com.torlavio.isikhnas.db.annotation.DatabaseField;
import com.torlavio.isikhnas.db.annotation.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The local message log: reports the user sent (flag 1, address "Saya") and messages received
 * (flag 0, the sender's address), with the time in epoch milliseconds as text.
 */
@DatabaseTable(name = "SMS", isAutoIncrementPK = true)
public class SMS extends Base implements ListMessageAdapter.Message {

    /**
     * The declared length of 255 applies to the address column only.
     */
    @DatabaseField(length = 255)
    private String address;

    @DatabaseField
    private String message;

    @DatabaseField
    private int flag;

    @DatabaseField
    private int formId;

    @DatabaseField
    private String date;

    public SMS(Context context) {
        super(context);
    }

    /**
     * Builds a model with a null context, for rows filled from a cursor or set by hand.
     */
    public SMS() {
        this(null);
    }

    /** All messages, oldest first. */
    public List<SMS> getListSms() {
        DCCriteria criteria = new DCCriteria();
        // Rows are ordered by the date column exactly as stored, which is text.
        criteria.order = "[date] asc";
        return getAll(criteria, SMS.class);
    }

    /** Stores the messages; true when every one was stored. */
    public boolean setFromCursor(ArrayList<SMS> list) {
        boolean saved = true;
        for (SMS sms : list) {
            // &= does not short-circuit, so every message is saved even after one fails. For
            // example, saves of true, false and true give false. An empty list gives true.
            saved &= sms.save();
        }
        return saved;
    }

    @Override
    protected void fillFromCursor(Cursor c) {
        // The base class columns are read first; the column names below must match the stored
        // field names.
        super.fillFromCursor(c);
        setAddress(c.getString(c.getColumnIndex("address")));
        setMessage(c.getString(c.getColumnIndex("message")));
        setFlag(c.getInt(c.getColumnIndex("flag")));
        setFormId(c.getInt(c.getColumnIndex("formId")));
        setDate(c.getString(c.getColumnIndex("date")));
    }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    @Override
    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    @Override
    public int getFlag() { return flag; }

    public void setFlag(int flag) { this.flag = flag; }

    public int getFormId() { return formId; }

    public void setFormId(int formId) { this.formId = formId; }

    @Override
    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }
}
