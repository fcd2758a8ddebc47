package com.torlavio.isikhnas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlavio.isikhnas.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * An SMS log as a list: the user's own messages (flag 1) as sent bubbles, the others as received
 * ones, each with its time.
 */
public class ListMessageAdapter extends BaseAdapter {

	/** One row of an SMS log, as the SMS tables of both older versions hold it. */
	public interface Message {
		String getMessage();

		/** Milliseconds since the epoch, as text. */
		String getDate();

		/** 1 for a message the user sent, 0 for one received. */
		int getFlag();
	}

	private final Context context;
	private final List<? extends Message> messages;

	public ListMessageAdapter(Context context, List<? extends Message> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).getFlag() == 1 ? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Message message = messages.get(position);
		if (view == null) {
			int layout = getItemViewType(position) == 0 ? R.layout.item_message_sent : R.layout.item_message_received;
			view = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) view.findViewById(R.id.text_message_body)).setText(message.getMessage());
		String time = "";
		try {
			time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
					.format(new Date(Long.parseLong(message.getDate())));
		} catch (NumberFormatException ignored) {
		}
		((TextView) view.findViewById(R.id.text_message_time)).setText(time);
		return view;
	}
}
