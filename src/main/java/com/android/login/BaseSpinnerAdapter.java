/*
 * Abstract list adapter that shows each item's string form in a reusable row with a text label and
 * a delete button. Tapping a row's button hands that row's string to the DeleteListener given at
 * construction. Row layouts and view ids are looked up by name through ResourceUtil.
 */
package com.android.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSpinnerAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before setItems runs. setItems swaps in the caller's
	 * list reference, so later changes to that list show on the next redraw.
	 */
	private List items = new ArrayList();
	
	DeleteListener deleteListener = null;
	public BaseSpinnerAdapter(Context context,DeleteListener deleteListener){
		initialize(context,deleteListener);
	}
	private void initialize(Context context,DeleteListener deleteListener){
		this.context = context;
		this.deleteListener = deleteListener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The passed list becomes the backing list. Callers must call notifyDataSetChanged for the
	 * view to refresh, as DeleteDialogClickListener does.
	 */
	public void setItems(List items,int selected){
		this.items = items;
		if(selected<0){
			selected = 0;
		}
		if(selected>=this.items.size()){
			selected = this.items.size()-1;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the element's toString, which is why getView's String cast holds.
		return items.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(ResourceUtil.getResourceId(context, "layout", "spiner_item"), null);
			holder = new ItemViewHolder();
			holder.itemText = (TextView)convertView.findViewById(ResourceUtil.getResourceId(context, "id", "itemTv"));
			holder.itemButton = (TextView)convertView.findViewById(ResourceUtil.getResourceId(context, "id", "itemBtn"));
			// The holder is stored on the row, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder)convertView.getTag();
		}
		String item = (String)getItem(position);
		holder.itemText.setText(item);
		// Both views carry the row string as their tag. onClick reads it from the button, and
		// SpinnerPopup.onItemClick reads it from the label.
		holder.itemText.setTag(item);
		holder.itemButton.setTag(item);
		holder.itemButton.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		Logger.log("here");
		// The button's tag is the row string set in getView, so the listener receives exactly the
		// displayed text.
		deleteListener.onDelete(view.getTag().toString());
	}
}
