/*
 * Shows the stored forms grouped under their groups in an expandable list, and opens a form only
 * when its stored definition holds data. The adapter loads every group with its forms through
 * getAllDependency when it is built, and again on each onResume, so changes made on other screens
 * appear on return. Tapping a child reads the Form at that position and looks it up again by sid
 * in checkForm. If the check passes, FormActivity starts with that sid under KEY_FID; otherwise an
 * alert is shown.
 */
package com.torlavio.isikhnas.screen;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.db.DCCriteria;
import com.torlavio.isikhnas.db.model.Form;
import com.torlavio.isikhnas.db.model.GroupForm;

import java.util.ArrayList;

public class ListDataFormActivity extends BaseActivity {
	/**
	 * Extra key under which the tapped form's sid is passed to FormActivity.
	 */
	public static final String KEY_FID = "fId";
	ListGroupAdapter adapter = null;
	ExpandableListView expandableListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_data);
		
		// Permission setup is handed to IntroActivity's static helpers before the list is built.
		IntroActivity.settingPermissionAccount(this);
		IntroActivity.settingPermission(this);
		
		expandableListView =  findViewById(R.id.expListView);
		// The adapter fills itself from the database in its constructor, so the list has rows even
		// before onResume reloads them.
		adapter = new ListGroupAdapter(this);

		expandableListView.setAdapter(adapter);
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// listener item click here
						int formId = ((Form) adapter.getChild(groupPosition,
								childPosition)).getSid();

						if (checkForm(formId)) {
							Intent intent = new Intent(ListDataFormActivity.this,
									FormActivity.class);
							intent.putExtra(KEY_FID, formId);
                            // If a FormActivity is already in the task, CLEAR_TOP closes the
                            // activities above it rather than stacking another copy on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else {
							showAlert();
						}
						// Returning true marks the click as handled whether or not the form
						// opened.
						return true;
					}
				});
	}

	protected void showAlert() {
		// The OK button's listener is empty, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle("Failed")
				.setMessage("Invalid Form Definition")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Looks the form up afresh by sid through a parameterized where clause and accepts it only if
	 * the record exists and its data holds at least one entry. A missing row, null data or empty
	 * data all return false.
	 */
	protected boolean checkForm(int formId) {
		DCCriteria cr = new DCCriteria();
		cr.whereClause = "[sid]=?";
		cr.whereArgs = new String[] { Integer.toString(formId) };
		Form form = Form.model(this).get(cr);
		if (form == null || form.data == null || form.data.size() <= 0) {
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the groups each time the screen comes back to the front, and setGroup makes the
		// list redraw.
		ArrayList<GroupForm> listGroup = GroupForm.model(this)
				.getAllDependency();
		adapter.setGroup(listGroup);
	}

	/**
	 * Adapter over a list of groups whose getForms lists supply the children. Ids are plain
	 * positions and hasStableIds is false, so the list treats positions, not records, as identity.
	 */
	public class ListGroupAdapter extends BaseExpandableListAdapter {
		private Activity activity = null;
		private ArrayList<GroupForm> listGroup = new ArrayList<GroupForm>();
		@SuppressWarnings("unused")
		private GroupForm group = null;

		public ListGroupAdapter(Activity activity) {
			this.activity = activity;
			listGroup = GroupForm.model(activity).getAllDependency();
			this.notifyDataSetChanged();
		}

		public void setGroup(ArrayList<GroupForm> group) {
			// Keeps the passed list itself, replacing the old one whole rather than merging, then
			// redraws.
			this.listGroup = group;
			this.notifyDataSetChanged();
		}

		@Override
		public int getGroupCount() {
			return listGroup.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return listGroup.get(groupPosition).getForms().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listGroup.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return listGroup.get(groupPosition).getForms().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupForm group = (GroupForm) getGroup(groupPosition);
			// Reuses a recycled row when the list passes one; otherwise it inflates the group
			// layout.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_group, null);
			}

			TextView lblListHeader = convertView
					.findViewById(R.id.lblListHeader);
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setText(group.getName());

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			Form selectedForm = (Form) getChild(groupPosition, childPosition);

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_row_form, null);
			}

			ImageView thumbnail = convertView
					.findViewById(R.id.thumbnail);
			TextView title = convertView.findViewById(R.id.title);
			TextView desc = convertView.findViewById(R.id.desc);
			TextView date = convertView.findViewById(R.id.date);

			Log.d(ListDataFormActivity.class.getName(), "pos:"+childPosition+" > "+selectedForm.getSid()+" : "+selectedForm.getName());

			if (selectedForm != null) {
				// Any positive isDownloaded value shows the download icon; zero or a negative
				// value shows the not-downloaded icon.
				boolean isDownloaded = selectedForm.getIsDownloaded() > 0 ? true : false;
				thumbnail
						.setImageResource(isDownloaded ? R.drawable.ic_download
								: R.drawable.ic_notdownload);
				title.setText(selectedForm.getName());
				date.setText(selectedForm.getDateFormat("dd-MM-yyyy"));
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Every form row is selectable, which lets the child click listener fire.
			return true;
		}
	}
}
