/*
 * Expandable list adapter that shows Form groups as bold headers. Each group's Form.Data entries
 * appear as child rows with a download-state icon, a name and a version. Counts, lookups and views
 * all read straight from the list given to setGroup, and clear empties that same list object.
 */
package com.torlavio.isikhnas.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.domain.repository.form.Form;

import java.util.ArrayList;
import java.util.List;

public class ListGroupAdapter extends BaseExpandableListAdapter {

    private Activity activity = null;
    /**
     * Starts as an empty list, so the counts are 0 before setGroup. setGroup replaces it with the
     * caller's list rather than copying it.
     */
    private List<Form> listGroup = new ArrayList<>();

    public ListGroupAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setGroup(List<Form> data) {
        this.listGroup = data;
        notifyDataSetChanged();
    }

    public void clear() {
        // Clears the list object last passed to setGroup, so the caller's list is emptied too.
        this.listGroup.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return listGroup.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group's child count is the size of its forms list.
        return listGroup.get(i).getForms().size();
    }

    @Override
    public Form getGroup(int i) {
        return listGroup.get(i);
    }

    @Override
    public Form.Data getChild(int groupPosition, int childPosition) {
        return listGroup.get(groupPosition).getForms().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false. Children in different
        // groups share the same ids.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Form mParent = getGroup(groupPosition);
        // Rows are recycled: a view is inflated only when no old one is passed in, and the header
        // text is overwritten on every call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_header, null);
        }

        TextView mHeader = convertView.findViewById(R.id.lblListHeader);
        mHeader.setTypeface(null, Typeface.BOLD);
        mHeader.setText(mParent.getGroupName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        Form.Data mChild = getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater =
                    (LayoutInflater) this.activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_child_c, null);
        }

        ImageView icon = convertView.findViewById(R.id.thumbnail);
        TextView title = convertView.findViewById(R.id.title);
        TextView desc = convertView.findViewById(R.id.desc);
        TextView subDate = convertView.findViewById(R.id.date);

        // With a null child, the row's views are left as they were.
        if (mChild != null) {
            // Downloaded forms get ic_download and the rest get ic_notdownload. A form with
            // version 3 shows "Version 3".
            int status = mChild.isDownloaded() ? R.drawable.ic_download : R.drawable.ic_notdownload;
            icon.setImageResource(status);
            title.setText(mChild.getName());
            subDate.setText("Version " + mChild.getVersion());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
