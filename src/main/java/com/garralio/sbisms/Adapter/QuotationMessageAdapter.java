/*
 * Shows quotation comments as rows of creator name, reformatted creation time and message text.
 * The two date formats are built once in the constructor and shared by every getView call, which
 * parses the stored timestamp with one and prints it with the other.
 */
package com.garralio.sbisms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.ModelResponse.QuotationCommentResponse;
import com.garralio.sbisms.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuotationMessageAdapter extends BaseAdapter {
	private Context context;
	private List<QuotationCommentResponse> data;
	private Calendar calendar;
	public QuotationMessageAdapter(Context context, List<QuotationCommentResponse> data){
		this.context = context;
		this.data = data;
		this.calendar = Calendar.getInstance();
		// Stored times are read as year-month-day with seconds and shown as two-digit
		// day/month/year with hours and minutes. Both formats use the device's default locale and
		// time zone.
		this.dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
		this.dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat dateParser;
	public void add(QuotationCommentResponse newItems){
		if(data == null){
			data = new ArrayList<QuotationCommentResponse>();
		}
		// The added comment becomes the first row. The batch method inserts at the given index and
		// ignores null or empty lists.
		data.add(0, newItems);
		notifyDataSetChanged();
	}
	public void addItemsAtPosition(List<QuotationCommentResponse> newItems, int position){
		if(newItems != null && newItems.size() > 0){
			if(data == null){
				data = new ArrayList<QuotationCommentResponse>();
			}
			data.addAll(position, newItems);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public QuotationCommentResponse getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuotationCommentResponse quotationCommentResponse = getItem(position);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row and ignores convertView, so the holder tag is set on a
        // new view every time.
        View view = inflater.inflate(R.layout.quotation_message_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.name = (SukhumvitTextView) view.findViewById(R.id.quotation_message_item_name);
        holder.date = (SukhumvitTextView) view.findViewById(R.id.quotation_message_item_date);
        holder.message = (SukhumvitTextView) view.findViewById(R.id.quotation_message_item_message);
        view.setTag(holder);
        holder.name.setText(quotationCommentResponse.getCreatorName());
        // Null, empty and the literal text "null" all skip the date. A parse failure is only
        // logged. In both cases the date view keeps whatever text the layout gives it.
        if(quotationCommentResponse.getCreateDate() != null && !quotationCommentResponse.getCreateDate().isEmpty() && !quotationCommentResponse.getCreateDate().equals("null")){
        	try {
				Date viewDate = dateParser.parse(quotationCommentResponse.getCreateDate());
				holder.date.setText(dateFormat.format(viewDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
        }
        holder.message.setText(quotationCommentResponse.getMessage());
		return view;
	}
	
	static class ViewHolder {
	        public SukhumvitTextView name;
	        public SukhumvitTextView date;
	        public SukhumvitTextView message;
	    }

}
