/*
 * Focusable dropdown popup that lists strings through a DefaultSpinnerAdapter. A row tap dismisses
 * the popup and passes the position and row text to the ItemSelectListener. A row's delete button
 * goes through PopupDeleteListener, which opens the confirmation dialog kept in the dialog field.
 * The package-visible fields are read by PopupDeleteListener and DeleteDialogClickListener.
 */
package com.android.login;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class SpinnerPopup extends PopupWindow implements AdapterView.OnItemClickListener{
	Context context;
	private ListView listView;
	DefaultSpinnerAdapter adapter;
	private ItemSelectListener itemListener;
	UserSelectListener userListener;
	/**
	 * Null while no delete confirmation is open. PopupDeleteListener sets it and
	 * DeleteDialogClickListener clears it.
	 */
	AlertDialog dialog = null;
	
	
	public SpinnerPopup(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	private void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(ResourceUtil.getResourceId(context, "layout", "spiner_layout"), null);
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		listView = (ListView) contentView.findViewById(ResourceUtil.getResourceId(context, "id", "listview"));
		adapter = new DefaultSpinnerAdapter(context,new PopupDeleteListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	public void setItemListener(ItemSelectListener listener){
		this.itemListener = listener;
	}
	
	public void setUserListener(UserSelectListener listener){
		this.userListener = listener;
	}
	
	public void setItems(List items,int selected){
		// A null list or a selection of -1 leaves the current items unchanged.
		if(items!=null&&selected!=-1){
			adapter.setItems(items,selected);
		}		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dismiss();
		if(itemListener!=null){
			View itemTv = view.findViewById(ResourceUtil.getResourceId(context, "id", "itemTv"));
			// The text comes from the label's tag set in getView, which equals the row's displayed
			// string.
			String tag = itemTv.getTag().toString();
			itemListener.onItemSelected(position, tag);
		}
	}
}
