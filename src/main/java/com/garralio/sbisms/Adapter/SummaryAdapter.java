/*
 * Backs a sticky-header list of bookings, grouping consecutive bookings that share an English name
 * under one header. Those groups also serve as the sections for the SectionIndexer lookups.
 * getSectionIndices walks the list once, recording where each run starts and stamping every
 * booking with a running head id; getHeaderId reads that stamp back, and getSections returns the
 * name of each run's first booking. The constructor and both add methods recompute these arrays,
 * so the list must be non-empty whenever they run. Each row is inflated afresh and may gain extra
 * text views, the booking's own slider views and divider lines.
 */
package com.garralio.sbisms.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garralio.sbisms.CustomView.RoomSliderView;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.Model.Booking;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@SuppressLint("ViewHolder")
public class SummaryAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	/**
	 * The counter is never reset, so each recompute continues from where the last one stopped. For
	 * names A,A,B the ids end as 0,0,1; after add puts C in front, they become 1,2,2,3.
	 */
	private int headId = 0;
	private Context context;
	private List<Booking> data;
	/**
	 * Holds the position at which each run of equal English names starts, in list order.
	 */
	private int[] sectionIndices;
	/**
	 * Holds the English name of each run's first booking, one per entry of sectionIndices.
	 */
	private String[] sectionsBeginCharacter;
	private OnMenuClickListener onMenuClickListener;

	public OnMenuClickListener getOnMenuClickListener() {
		return onMenuClickListener;
	}

	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

	private String[] getStartingCharacter() {
		// Reads sectionIndices, so getSectionIndices must run before this.
		String[] beginCharacters = new String[this.sectionIndices.length];
		for (int i = 0; i < this.sectionIndices.length; i++) {
			Booking booking = this.data.get(this.sectionIndices[i]);
			beginCharacters[i] = booking.getNameEN();
		}
		return beginCharacters;
	}

	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		// data.get(0) throws on an empty list, so no list of bookings may be empty when sections
		// are recomputed.
		Booking booking = this.data.get(0);
		String lastCharacter = String.valueOf(booking.getNameEN());
		sectionIndices.add(0);
		this.data.get(0).setHeadId(headId);

		for (int i = 1; i < this.data.size(); i++) {
			Booking nextBooking = data.get(i);
			String beginCharacter = String.valueOf(nextBooking.getNameEN());
			// Only the previous booking is compared, so names A,B,A form three sections starting
			// at 0, 1 and 2; String.valueOf turns a null name into "null" rather than failing.
			if (!beginCharacter.equals(lastCharacter)) {
				lastCharacter = beginCharacter;
				sectionIndices.add(i);
				headId++;
			}
			this.data.get(i).setHeadId(headId);
		}

		// Convert to int array
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	public SummaryAdapter(Context context, List<Booking> data) {
		this.context = context;
		this.data = data;
		this.sectionIndices = getSectionIndices();
		// Must follow the line above, since it reads the freshly computed sectionIndices.
		this.sectionsBeginCharacter = getStartingCharacter();
	}

	public void add(Booking newItems) {
		if (this.data == null) {
			this.data = new ArrayList<Booking>();
		}
		this.data.add(0, newItems);
		// Inserting at the front shifts every position, so both section arrays are rebuilt before
		// the refresh.
		this.sectionIndices = getSectionIndices();
		this.sectionsBeginCharacter = getStartingCharacter();
		this.notifyDataSetChanged();
	}

	public void addItemsAtPosition(List<Booking> newItems, int position) {
		if (null != newItems && newItems.size() > 0) {
			if (this.data == null) {
				this.data = new ArrayList<Booking>();
			}
			this.data.addAll(position, newItems);
			// position must be within 0 and the current size, or addAll throws.
			this.sectionIndices = getSectionIndices();
			this.sectionsBeginCharacter = getStartingCharacter();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Booking getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Booking item = this.getItem(position);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated each time, because extra child views are added below per booking
		// and a reused row would still hold another booking's additions.
		View view = li.inflate(R.layout.summary_item, parent, false);
		final ViewHolder holder = new ViewHolder();
		holder.title = (SukhumvitTextView) view
				.findViewById(R.id.summary_item_title);
		holder.title2 = (SukhumvitTextView) view
				.findViewById(R.id.summary_item_title2);
		holder.background = view.findViewById(R.id.booking_item);

		view.setTag(holder);
		holder.title.setText(item.getTitle());

		// The Thai title line is made visible only when that title is non-empty.
		if (item.getTitleTH() != null && !item.getTitleTH().isEmpty()) {
			holder.title2.setText(item.getTitleTH());
			holder.title2.setVisibility(View.VISIBLE);
		}

		if (item.isSelect()) {
			holder.title.setTextColor(Color.WHITE);
		}

		// A named interior shows its photo and full name; an interior without a first name instead
		// replaces the title with "INTERIOR".
		if (item.getInteriorResponse() != null) {
			if (item.getInteriorResponse().getFirstName() != null
					&& !item.getInteriorResponse().getFirstName().isEmpty()) {
				holder.interiorView = view
						.findViewById(R.id.booking_item_interior_view);
				holder.interiorImage = (SmartImageView) view
						.findViewById(R.id.booking_item_interior_image);
				holder.interiorName = (SukhumvitTextView) view
						.findViewById(R.id.booking_item_interior_name);
				holder.interiorView.setVisibility(View.VISIBLE);
				// The no-argument callback shows the cropped sb_design_square drawable; the bitmap
				// callback shows the cropped bitmap when it is non-null.
				holder.interiorImage.setImageUrl(item.getInteriorResponse()
						.getAssetUrl(),new SmartImageTask.OnCompleteListener(){
					@Override
					public void onComplete() {
						holder.interiorImage.setImageBitmap(Util.getCroppedBitmap(context,BitmapFactory.decodeResource(context.getResources(), R.drawable.sb_design_square)));
					}
					@Override
					public void onComplete(Bitmap bitmap) {
						super.onComplete(bitmap);
						if(bitmap != null){
							holder.interiorImage.setImageBitmap(Util.getCroppedBitmap(context,bitmap));	
						}
					}
				});
				// A null last name prints as "null" after the space, through string concatenation.
				holder.interiorName.setText(item.getInteriorResponse()
						.getFirstName()
						+ " "
						+ item.getInteriorResponse().getLastName());
			} else {
				holder.title.setText("INTERIOR");
			}
		}
		// This runs after the selected colour is set, so a disabled booking shows dark grey even
		// when selected.
		if (!item.isEnable()) {
			view.setEnabled(false);
			holder.title.setTextColor(Color.DKGRAY);
		}

		// Every element is cast to RoomSliderView. The first fills the existing title lines, and
		// each later one appends its own pair of text lines; every element is followed by a
		// divider.
		if (item.getViewlist() != null && !item.getViewlist().isEmpty()) {
			for (int i = 0; i < item.getViewlist().size(); i++) {
				if (i == 0) {
					holder.title
							.setText(((RoomSliderView) item.getViewlist().get(i)).getRoom());

					holder.title2.setText(((RoomSliderView) item.getViewlist()
							.get(i)).getRoomTH());
					holder.title2.setVisibility(View.VISIBLE);
				} else {
					TextView title = new TextView(context);
					title.setTextColor(Color.WHITE);
					title.setText(((RoomSliderView) item.getViewlist().get(i)).getRoom());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(
							context.getResources().getDimensionPixelOffset(
									R.dimen.x50big_pad),
							context.getResources().getDimensionPixelOffset(
									R.dimen.pad), 0, 0);
					title.setPadding(
							context.getResources().getDimensionPixelOffset(
									R.dimen.x20big_pad), 0, 0, 0);
					title.setLayoutParams(layoutParams);
					((ViewGroup) view).addView(title);

					TextView title2 = new TextView(context);
					title2.setTextColor(context.getResources().getColor(
							R.color.text_gray));
					title2.setText(((RoomSliderView) item.getViewlist().get(i))
							.getRoomTH());
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams2.setMargins(
							context.getResources().getDimensionPixelOffset(
									R.dimen.x50big_pad), 0, 0,
							context.getResources().getDimensionPixelOffset(
									R.dimen.pad));
					title2.setPadding(
							context.getResources().getDimensionPixelOffset(
									R.dimen.x20big_pad), 0, 0, 0);
					title2.setLayoutParams(layoutParams2);
					((ViewGroup) view).addView(title2);

				}

				// A view can have only one parent, so the slider is detached from any earlier row;
				// otherwise addView would throw IllegalStateException.
				if (item.getViewlist().get(i).getParent() != null) {
					((ViewGroup) item.getViewlist().get(i).getParent())
							.removeView(item.getViewlist().get(i));
				}
				// The slider is attached only when its images string is non-blank, and only then
				// does tapping the row report menu id 1.
				if (((RoomSliderView) item.getViewlist().get(i)).getImages() != null
						&& !((RoomSliderView) item.getViewlist().get(i)).getImages().trim()
								.isEmpty()) {
					((ViewGroup) view).addView(item.getViewlist().get(i));
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (onMenuClickListener != null)
								onMenuClickListener.click(1);
						}
					});
				}
				
				// Break line
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setBackgroundColor(context.getResources().getColor(R.color.item_break_line));
				// The divider is one pixel tall and spans the width, inset by the pad dimension on
				// both sides.
				LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				layoutParams3.setMargins(
						context.getResources().getDimensionPixelOffset(
								R.dimen.pad), 0, context.getResources()
								.getDimensionPixelOffset(R.dimen.pad), 0);
				linearLayout.setLayoutParams(layoutParams3);
				((ViewGroup) view).addView(linearLayout);
			}

		}
		return view;
	}

	/**
	 * This adapter only ever passes menu id 1.
	 */
	public interface OnMenuClickListener {
		public void click(int menuId);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The header is built from the booking at the given position; all bookings in a run share
		// one head id, so they share this header.
		Booking c = data.get(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.summary_header_view, parent,
				false);
		HeadViewHolder holder = new HeadViewHolder();
		holder.nameEN = (SukhumvitTextView) view
				.findViewById(R.id.summary_header_name_en);
		holder.nameTH = (SukhumvitTextView) view
				.findViewById(R.id.summary_header_name_th);

		view.setTag(holder);

		holder.nameEN.setText(c.getNameEN());
		holder.nameTH.setText(c.getNameTH());

		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// Returns the id stamped by getSectionIndices, which is equal within a run and different
		// between runs.
		return data.get(position).getHeadId();
	}

	static class ViewHolder {

		SukhumvitTextView title;
		SukhumvitTextView title2;
		SukhumvitTextView interiorName;
		SukhumvitTextView interiorJob;
		HListView hListView;
		View background;
		View interiorView;
		SmartImageView interiorImage;
	}

	static class HeadViewHolder {
		SukhumvitTextView nameEN;
		SukhumvitTextView nameTH;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped: with 3 sections, 5 gives the start of section 2, and
		// -1 gives the start of section 0.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the last section that starts at or before the position. With starts 0,3,7,
		// position 4 stops at the start 7 and gives 1, while position 9 passes every start and
		// gives 2.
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

	public int getSectionStart(int itemPosition) {
		// Maps an item to the first position of its run; with starts 0,3,7, position 4 gives
		// section 1, which starts at 3.
		return getPositionForSection(getSectionForPosition(itemPosition));
	}

}
