/*
 * Adapts stored Answer objects to list rows and puts each answer's value into the row's itemText
 * view.
 */
package hmas.fortuneteller.Data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hmas.fortuneteller.R;

import java.util.List;

/**
 * List rows of the stored answers: each row is the given layout with the answer's text in itemText.
 */
public class AnswerAdapter extends ArrayAdapter<Answer> {

	public AnswerAdapter(Context context, int layoutId, List<Answer> answers) {
		super(context, layoutId, R.id.itemText, answers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and fills itemText with the item's toString(),
		// so the next line replaces that text with the value field.
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.itemText)).setText(getItem(position).value);
		return row;
	}
}
