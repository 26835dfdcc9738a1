/*
 * Lays out four label and value pairs (size, version, downloads, time) as a 2 by 2 grid. Two
 * equal-weight vertical columns are each split into two equal-weight cells, and each cell holds a
 * RelativeLayout row containing one label and its value. The left column holds size above
 * downloads, and the right column holds version above time. The grey #c0c0c0 fill of this view
 * shows through the 1dp top and bottom margins of the lighter #dedede columns, which draws thin
 * border lines. The values are shown as passed in, with no parsing. Any exception while building
 * ends construction silently, leaving the grid partly built.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.util.AduuUtils;

public class AppInfoView extends LinearLayout {
	LinearLayout leftColumn = null;
	LinearLayout rightColumn = null;
	LinearLayout sizeCell = null;
	LinearLayout versionCell = null;
	LinearLayout downloadsCell = null;
	LinearLayout timeCell = null;

	RelativeLayout sizeRow = null;
	RelativeLayout versionRow = null;
	RelativeLayout downloadsRow = null;
	RelativeLayout timeRow = null;
	

	TextView sizeValue = null;
	TextView versionValue = null;
	TextView downloadsValue = null;
	TextView timeValue = null;

	TextView sizeLabel = null;
	TextView versionLabel = null;
	TextView downloadsLabel = null;
	TextView timeLabel = null;

	RelativeLayout.LayoutParams sizeValueParams = null;
	RelativeLayout.LayoutParams versionValueParams = null;
	RelativeLayout.LayoutParams downloadsValueParams = null;
	RelativeLayout.LayoutParams timeValueParams = null;
	RelativeLayout.LayoutParams sizeLabelParams = null;
	RelativeLayout.LayoutParams versionLabelParams = null;
	RelativeLayout.LayoutParams downloadsLabelParams = null;
	RelativeLayout.LayoutParams timeLabelParams = null;
	
	

	LayoutParams leftColumnParams = null;
	LayoutParams rightColumnParams = null;
	
	LayoutParams sizeCellParams = null;
	LayoutParams versionCellParams = null;
	LayoutParams downloadsCellParams = null;
	LayoutParams timeCellParams = null;

	RelativeLayout.LayoutParams sizeRowParams = null;
	RelativeLayout.LayoutParams versionRowParams = null;
	RelativeLayout.LayoutParams downloadsRowParams = null;
	RelativeLayout.LayoutParams timeRowParams = null;

	public AppInfoView(Context context, String size, String version,
			String download, String time) {
		super(context);
		
		try {

			this.setOrientation(LinearLayout.HORIZONTAL);
			// This darker fill serves as the border colour, made visible by the column margins set
			// further down.
			this.setBackgroundColor(Color.parseColor("#c0c0c0"));

			leftColumn = new LinearLayout(context);
			// Both columns use the same lighter fill, and no horizontal margin separates them, so
			// no line is drawn between the two columns.
			leftColumn.setBackgroundColor(Color.parseColor("#dedede"));
			leftColumn.setOrientation(VERTICAL);
			rightColumn = new LinearLayout(context);
			rightColumn.setBackgroundColor(Color.parseColor("#dedede"));
			rightColumn.setOrientation(VERTICAL);
			sizeCell = new LinearLayout(context);
			versionCell = new LinearLayout(context);
			downloadsCell = new LinearLayout(context);
			timeCell = new LinearLayout(context);
			
			sizeRow = new RelativeLayout(context);
			versionRow = new RelativeLayout(context);
			downloadsRow = new RelativeLayout(context);
			timeRow = new RelativeLayout(context);

			// Every text view is fixed to one line at size 16 in #484848. A long value is clipped
			// rather than wrapping, so the row height does not change.
			sizeValue = new TextView(context);
			sizeValue.setLines(1);
			sizeValue.setText(size);
			sizeValue.setTextColor(Color.parseColor("#484848"));
			sizeValue.setTextSize(16);
			versionValue = new TextView(context);
			versionValue.setText(version);
			versionValue.setTextSize(16);
			versionValue.setLines(1);
			versionValue.setTextColor(Color.parseColor("#484848"));
			downloadsValue = new TextView(context);
			downloadsValue.setText(download);
			downloadsValue.setTextSize(16);
			downloadsValue.setLines(1);
			downloadsValue.setTextColor(Color.parseColor("#484848"));
			timeValue = new TextView(context);
			timeValue.setText(time);
			timeValue.setTextSize(16);
			timeValue.setLines(1);
			timeValue.setTextColor(Color.parseColor("#484848"));

			sizeLabel = new TextView(context);
			// Label ids 101, 201, 301 and 401 are each referenced by RIGHT_OF in their value's
			// params. A label and its value share one row parent, which is what lets each rule
			// resolve. The same numbers may appear in other views, because ids only need to be
			// unique among siblings.
			sizeLabel.setId(101);
			sizeLabel.setText("软件大小：");
			sizeLabel.setTextSize(16);
			sizeLabel.setLines(1);
			sizeLabel.setTextColor(Color.parseColor("#484848"));
			versionLabel = new TextView(context);
			versionLabel.setId(201);
			versionLabel.setText("版本号：");
			versionLabel.setTextSize(16);
			versionLabel.setLines(1);
			versionLabel.setTextColor(Color.parseColor("#484848"));
			downloadsLabel = new TextView(context);
			downloadsLabel.setId(301);
			downloadsLabel.setText("下载次数：");
			downloadsLabel.setTextSize(16);
			downloadsLabel.setLines(1);
			downloadsLabel.setTextColor(Color.parseColor("#484848"));
			timeLabel = new TextView(context);
			timeLabel.setId(401);
			timeLabel.setText("时间：");
			timeLabel.setTextSize(16);
			timeLabel.setLines(1);
			timeLabel.setTextColor(Color.parseColor("#484848"));
			
			sizeValueParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Values in the top cells (size, version) align to the bottom of their row, and values
			// in the bottom cells (downloads, time) align to the top. Each column's pair therefore
			// sits close to the line between its two cells.
			sizeValueParams.addRule(RelativeLayout.RIGHT_OF, 101);
			sizeValueParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The right margins differ: 10dp on the left column's values and 15dp on the right
			// column's values.
			sizeValueParams.rightMargin = AduuUtils.dpToPx(context, 10);
			versionValueParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			versionValueParams.addRule(RelativeLayout.RIGHT_OF, 201);
			versionValueParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			versionValueParams.rightMargin = AduuUtils.dpToPx(context, 15);
			downloadsValueParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			downloadsValueParams.addRule(RelativeLayout.RIGHT_OF, 301);
			downloadsValueParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			downloadsValueParams.rightMargin = AduuUtils.dpToPx(context, 10);
			timeValueParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			timeValueParams.addRule(RelativeLayout.RIGHT_OF, 401);
			timeValueParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			timeValueParams.rightMargin = AduuUtils.dpToPx(context, 15);

			sizeLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			sizeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Only the left column's labels get a 15dp left margin. The right column's labels
			// start at the column edge, just after the left column ends.
			sizeLabelParams.leftMargin = AduuUtils.dpToPx(context, 15);
			versionLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			versionLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			downloadsLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			downloadsLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			downloadsLabelParams.leftMargin = AduuUtils.dpToPx(context, 15);
			timeLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			timeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			
			
			

			// The FILL_PARENT height is replaced by 50dp. Both columns ask for the full width with
			// weight 1, so the horizontal layout splits the width evenly; on a 360dp-wide view
			// each column gets 180dp.
			leftColumnParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			leftColumnParams.height = AduuUtils.dpToPx(context, 50);
			// With 1dp above and below, each column takes 52dp in total. That 1dp strip of this
			// view's grey is what forms the top and bottom borders.
			leftColumnParams.topMargin = AduuUtils.dpToPx(context, 1);
			leftColumnParams.bottomMargin = AduuUtils.dpToPx(context, 1);
			leftColumnParams.weight = 1;
			rightColumnParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			rightColumnParams.weight = 1;
			rightColumnParams.height = AduuUtils.dpToPx(context, 50);
			rightColumnParams.topMargin = AduuUtils.dpToPx(context, 1);
			rightColumnParams.bottomMargin = AduuUtils.dpToPx(context, 1);

			// Two cells of weight 1 in a 50dp column split its height evenly, giving 25dp per
			// cell.
			sizeCellParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			sizeCellParams.weight = 1;
			versionCellParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			versionCellParams.weight = 1;
			downloadsCellParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			downloadsCellParams.weight = 1;
			timeCellParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			timeCellParams.weight = 1;

			// Each row fills its cell, so ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM measure against
			// the full 25dp cell.
			sizeRowParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			versionRowParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			downloadsRowParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			timeRowParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			// Views are attached from the outermost to the innermost once all params exist. Within
			// each row the value is added before its label, which does not matter to
			// RelativeLayout.
			this.addView(leftColumn, leftColumnParams);
			this.addView(rightColumn, rightColumnParams);

			leftColumn.addView(sizeCell, sizeCellParams);
			leftColumn.addView(downloadsCell, downloadsCellParams);
			rightColumn.addView(versionCell, versionCellParams);
			rightColumn.addView(timeCell, timeCellParams);
			
			sizeCell.addView(sizeRow, sizeRowParams);
			downloadsCell.addView(downloadsRow, downloadsRowParams);
			versionCell.addView(versionRow, versionRowParams);
			timeCell.addView(timeRow, timeRowParams);
			
			sizeRow.addView(sizeValue, sizeValueParams);
			sizeRow.addView(sizeLabel, sizeLabelParams);
			downloadsRow.addView(downloadsValue, downloadsValueParams);
			downloadsRow.addView(downloadsLabel, downloadsLabelParams);
			versionRow.addView(versionValue, versionValueParams);
			versionRow.addView(versionLabel, versionLabelParams);
			timeRow.addView(timeValue, timeValueParams);
			timeRow.addView(timeLabel, timeLabelParams);
		} catch (Exception e) {
		}
	}

}
