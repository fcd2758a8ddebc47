/*
 * Feeds an ExpandableListView with groups of forms: group rows show a name, child rows show a
 * form's name, version and a downloaded or not-downloaded icon. setGroups replaces the whole list;
 * updateByPosition marks one form as downloaded. Group ids are positions, child ids are form ids.
 */
package com.torlavio.isikhnas.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.torlavio.isikhnas.R
import com.torlavio.isikhnas.ui.home.model.GroupUiModel

class HomeAdapter : BaseExpandableListAdapter() {

    private val mGroupList = arrayListOf<GroupUiModel>()

    fun setGroups(data: List<GroupUiModel>) {
        // List equality compares element by element, so an equal list skips the copy and the
        // refresh.
        if (data == mGroupList) return

        mGroupList.clear()
        mGroupList.addAll(data)
        notifyDataSetChanged()
    }

    fun updateByPosition(groupPosition: Int, childPosition: Int) {
        // Returns quietly when the list is empty or groupPosition is past the end, e.g. size 3 and
        // position 3; childPosition is not checked here.
        if (mGroupList.isEmpty() || mGroupList.size <= groupPosition)  return

        val form = mGroupList[groupPosition].forms[childPosition]
        if (!form.isDownloaded) {
            // Changes the form in place, and the icon updates when notifyDataSetChanged rebinds
            // the rows; already-downloaded forms skip the refresh.
            form.isDownloaded = true
            notifyDataSetChanged()
        }
    }

    override fun getGroupCount(): Int = mGroupList.size

    override fun getChildrenCount(groupPosition: Int): Int {
        val group = mGroupList[groupPosition]
        return group.forms.size
    }

    override fun getGroup(groupPosition: Int): GroupUiModel = mGroupList[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): GroupUiModel.Form {
        return mGroupList[groupPosition].forms[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        val group = mGroupList[groupPosition]
        val form = group.forms[childPosition]
        return form.id
    }

    override fun hasStableIds(): Boolean = false

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        // Without a parent there is no context to inflate from, so no view is returned.
        if (parent == null) return null

        // Reuses a recycled row when given one, otherwise inflates row_header without attaching it
        // to a parent.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.row_header, null)

        val group: GroupUiModel = getGroup(groupPosition)
        view?.findViewById<TextView>(R.id.lblListHeader)?.text = group.name

        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        if (parent == null) return null

        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.row_child, null)

        val form = getChild(groupPosition, childPosition)

        val tvName = view?.findViewById<TextView>(R.id.tv_title)
        tvName?.text = form.name

        val tvVersion = view?.findViewById<TextView>(R.id.tv_version)
        tvVersion?.text = form.version

        view?.findViewById<ImageView>(R.id.thumbnail)?.setImageResource(
            if (form.isDownloaded) {
                R.drawable.ic_download
            } else {
                R.drawable.ic_notdownload
            }
        )

        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true
}
