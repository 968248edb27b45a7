/*
 * Feeds a sticky-header list of interior entries, grouping consecutive items of the same type into
 * sections. The constructor and every add method rebuild the section start positions, then the
 * per-section labels from those starts, and stamp each item with the header id that getHeaderId
 * later reads back. The SectionIndexer methods translate between sections and positions through
 * that same start array. getView draws each row with a local drawable or a remotely loaded,
 * cropped image, plus a highlight for the selected item.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.InteriorResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class InteriorAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	private Context context;
	private List<InteriorResponse> data;
	private int[] sectionIndices;
	private String[] sectionsBeginCharacter;
	private  int headId = 0;
	public  InteriorAdapter(Context context, List<InteriorResponse> data) {
		this.context = context;
		this.data = data;
		// Order matters: getStartingCharacter reads sectionIndices, so the indices must be
		// computed first. getSectionIndices reads data.get(0), so the list must be non-null and
		// non-empty here.
		this.sectionIndices = getSectionIndices();
		this.sectionsBeginCharacter = getStartingCharacter();
	}
	/**
	 * Clears every flag before setting the chosen one, so at most one item is selected. No
	 * notifyDataSetChanged is called, so the caller must refresh the list for the highlight to
	 * show.
	 */
	public void setSelect(int position){
		for(InteriorResponse interiorResponse: data){
			interiorResponse.setSelect(false);
		}
		data.get(position).setSelect(true);
	}
	/**
	 * Builds one label per section from the type of the item at each section start, giving
	 * getSections an array aligned index for index with sectionIndices.
	 */
	private String[] getStartingCharacter() {
        String[] begin = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            InteriorResponse interiorItem = data.get(sectionIndices[i]);
            begin[i] =  String.valueOf(interiorItem.getType());
        }
        return begin;
    }
		// A new section (and header id) starts wherever the item type changes.
		private int[] getSectionIndices() {
        // Example: types A, A, B, B, C give starts [0, 2, 4] and header ids 0, 0, 1, 1, 2. headId
        // is a field that is not reset, so a later rebuild continues counting from the last id.
        // Ids stay equal within a section and differ between sections of one pass.
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        // Throws on an empty list, so every rebuild needs at least one item.
        InteriorResponse interiorItem = data.get(0);
        String lastStartingCharacter = String.valueOf(interiorItem.getType());
        sectionIndices.add(0);
        data.get(0).setHeaderId(this.headId);
       
        for (int i = 1; i < data.size(); i++) {
        	interiorItem = data.get(i);
        	String startingCharacter = String.valueOf(interiorItem.getType());
            if (!startingCharacter.equals(lastStartingCharacter)) {
            	lastStartingCharacter = startingCharacter;
            	sectionIndices.add(i);
                headId = headId + 1;
            }
            (data.get(i)).setHeaderId(this.headId);
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }
	public void add(InteriorResponse newItems){
		if(data == null){
			data = new ArrayList<InteriorResponse>();
		}
		// Inserting at the front shifts every position, so the section starts and header ids are
		// rebuilt before the list is notified.
		data.add(0, newItems);
		sectionIndices = getSectionIndices();
        sectionsBeginCharacter = getStartingCharacter();
        notifyDataSetChanged();
	}
	public void addItems(List<InteriorResponse> newItems){
		if(newItems != null && newItems.size() > 0){
			if(data == null){
				data = new ArrayList<InteriorResponse>();
			}
			data.addAll(newItems);
			sectionIndices = getSectionIndices();
	        sectionsBeginCharacter = getStartingCharacter();
	        notifyDataSetChanged();
		}
	}
	public void addItemsAtPosition(List<InteriorResponse> newItems, int position){
		if(newItems != null && newItems.size() > 0){
			if(data == null){
				data = new ArrayList<InteriorResponse>();
			}
			data.addAll(position, newItems);
			sectionIndices = getSectionIndices();
	        sectionsBeginCharacter = getStartingCharacter();
	        notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public InteriorResponse getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InteriorResponse interiorResponse = getItem(position);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so no holder state
        // carries over between rows.
        View view = inflater.inflate(R.layout.position_item, parent, false);
        final PositionViewHolder holder = new PositionViewHolder();
        holder.position = (SukhumvitTextView) view.findViewById(R.id.position_item_title);
        holder.image = (ImageView) view.findViewById(R.id.position_item_image);
        holder.imageUrl = (SmartImageView) view.findViewById(R.id.position_item_image_url);
        holder.select = view.findViewById(R.id.position_select);
        // The first row always shows a fixed label instead of the item's name.
        if(position == 0){
        	holder.position.setText("Random Interior");
        }
        else{
        	holder.position.setText(interiorResponse.getFirstName() + " " + interiorResponse.getLastName());
        }
        // A positive image value is treated as a drawable resource. Otherwise the asset URL is
        // loaded asynchronously into the SmartImageView, which is shown in place of the plain
        // ImageView.
        if(interiorResponse.getImage() > 0){
        	holder.image.setImageResource(interiorResponse.getImage());
        }
        else{
        	holder.imageUrl.setImageUrl(interiorResponse.getAssetUrl(), new SmartImageTask.OnCompleteListener() {
				@Override
				public void onComplete(Bitmap bitmap) {
					super.onComplete(bitmap);
					if(bitmap != null){
						holder.imageUrl.setImageBitmap(Util.getCroppedBitmap(context, bitmap));
					}
				}
        		@Override
        		public void onComplete() {
        			// When no bitmap arrives, this falls back to a bundled drawable, cropped the
        			// same way as a loaded image.
        			holder.imageUrl.setImageBitmap(Util.getCroppedBitmap(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.sb_design_square)));
        		}
			});
        	holder.imageUrl.setVisibility(View.VISIBLE);
        	holder.image.setVisibility(View.GONE);
        }
        if(interiorResponse.isSelect()){
        	holder.select.setBackgroundColor(context.getResources().getColor(R.color.text_blue));
        }
        else{
        	holder.select.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
		return view;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeadHolder headHolder;
        InteriorResponse _item = getItem(position);
        // Headers, unlike rows, reuse convertView and keep their holder in the view tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sticky_header_no_icon,
                    parent, false);
            headHolder = new HeadHolder();
            headHolder.title = (SukhumvitTextView) convertView
                    .findViewById(R.id.sticky_header_text);
            convertView.setTag(headHolder);
        } else {
            headHolder = (HeadHolder) convertView.getTag();
        }
        headHolder.title.setText(_item.getType());
        return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return this.data.get(position).getHeaderId();
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps out-of-range sections. With starts [0, 3, 7], section 5 maps to position 7 and
		// section -1 to position 0.
		if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start that is greater than the position. With
		// starts [0, 3, 7], position 4 stops at index 2 and returns 1. Position 9 passes every
		// start and returns 2.
		for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionsBeginCharacter;
	}
	
	/**
	 * Maps a position to the first position of its section. For example, position 4 with starts
	 * [0, 3, 7] gives 3.
	 */
	public int getSectionStart(int itemPosition) {
        return getPositionForSection(getSectionForPosition(itemPosition));
    }
	static class HeadHolder {
        public SukhumvitTextView title;
    }
	static class SuggestionViewHolder {
	        public SukhumvitTextView name;
	        public SukhumvitTextView job;
	        public SmartImageView image;
	    }
	static class PositionViewHolder {
        public SukhumvitTextView position;
        public ImageView image;
        public SmartImageView imageUrl;
    	public View select;
    }
}
