/*
 * ListView with a LoadMoreButtonContainer footer added when it is built. A click on the footer's
 * button is passed to an OnFooterClickListener if one is set. The other methods switch the button
 * between the pull-up hint, a loading label and hidden.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.ralrinor.android.appwall.widget.view.LoadMoreButtonContainer;

public class LoadMoreListView extends ListView implements View.OnClickListener {

	private Button footerButton;
	private OnFooterClickListener listener;

	public LoadMoreListView(Context context) {
		super(context);
		initFooter();
	}

	public void initFooter() {

		LoadMoreButtonContainer footer = new LoadMoreButtonContainer(
				getContext());

		// Adding the footer in the constructor puts it ahead of any setAdapter call, which older
		// Android versions require for footer views.
		this.addFooterView(footer, null, true);
		this.footerButton = footer.getLoadMoreButton();
		footerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onFooterClick();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	public void setFooterClickListener(OnFooterClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the footer button, disabled, with the pull-up hint.
	 */
	public void showLoadMoreHint() {
		if (footerButton != null) {
			setFooterDividersEnabled(true);
			// The button is disabled while the hint shows, so no click reaches onClick.
			footerButton.setEnabled(false);
			footerButton.setText("上拉加载更多");
			footerButton.setVisibility(View.VISIBLE);
			((View) footerButton.getParent()).setVisibility(View.VISIBLE);
		}
	}

	public void hideFooter() {
		if (footerButton != null) {
			// Only the button is hidden and its container stays; showLoadMoreHint makes both
			// visible again.
			footerButton.setVisibility(View.GONE);
			this.setFooterDividersEnabled(false);
		}
	}

	public void setLoadingState(int page) {
		if (footerButton != null) {
			footerButton.setEnabled(false);

			// Page 1 hides the button entirely. Any other page keeps it visible, disabled, with
			// the loading text.
			if (page == 1) {
				footerButton.setVisibility(View.GONE);
			} else {
				footerButton.setText("正在加载更多");
			}
		}
	}

}
