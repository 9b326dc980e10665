/*
 * Shows a list of process entries and section labels, where each row's data sits at the same
 * integer key in four parallel maps. addData and addLavel append to all four maps at once, so row
 * n is the nth item added. getView builds a row in code on first use, an icon beside a vertical
 * title/intro column, and keeps its views in a ViewHolder stored as the view's tag. Recycled rows
 * get that holder back from the tag. Label rows, marked by pid "-1", get a larger white title on
 * black; the rest get black text on white.
 */
package com.almevex.plugin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 프로세스 매니저 목록(제목, 아이콘, 설명)과 구분용 라벨을 리스트로 보여주기 위한 Adapter
 */
public class BloccoProcessManagerAdapter extends BaseAdapter 
{
	
	private static final String TAG = "BLOCCO_PROCESS_MANAGER_ADAPTER";
	private static final String CLASS = "BloccoProcessManagerAdapter";
	private static final boolean DEBUG = false;
	
	private static final int TEXT_SIZE_L = 20;
	private static final int TEXT_SIZE_M = 16;
	private static final int TEXT_SIZE_S = 12;
	private static final int ICON_SIZE = 65;

	private Context mContext;
	/**
	 * All four maps use keys 0..n-1 and must stay the same length, because getCount reads only the
	 * title map while getView reads all four at the same position.
	 */
	private HashMap<Integer, String> mHashTitle;
	private HashMap<Integer, Drawable> mHashImage;
	private HashMap<Integer, String> mHashPid;
	private HashMap<Integer, String> mHashIntro;

	public BloccoProcessManagerAdapter(Context context)
	{
		mContext = context;
		mHashTitle = new HashMap<Integer, String>();
		mHashPid = new HashMap<Integer, String>();
		mHashImage = new HashMap<Integer, Drawable>();
		mHashIntro = new HashMap<Integer, String>();
	}
	
	public void addData(String title, String pid, Drawable icon, String intro)
	{
		// Each map's size before the put becomes the key, so the first call fills key 0 in every
		// map, the second key 1, and so on.
		mHashTitle.put(mHashTitle.size(), title);
		mHashPid.put(mHashPid.size(), pid);
		mHashImage.put(mHashImage.size(), icon);
		mHashIntro.put(mHashIntro.size(), intro);
	}
	
	// 라벨 항목은 pid "-1"로 구분한다
	public void addLavel(String label)
	{
		mHashTitle.put(mHashTitle.size(), label);
		mHashPid.put(mHashPid.size(), "-1");
		// A null icon and an empty intro are stored so that a recycled row showing a label has its
		// old image and intro text cleared in updateHolder.
		mHashImage.put(mHashImage.size(), null);
		mHashIntro.put(mHashIntro.size(), "");
	}
	
	// ViewHolder 패턴 적용
	private static class ViewHolder{
		private TextView title;
		private TextView intro;
		private ImageView icon;		
	}
	
	@Override
	public int getCount() {
		return mHashTitle.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the row's data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		ViewHolder holder=null;
		
		
		// No view to recycle, so the row's views are built and the holder is attached once.
		if (view == null){
			TextView title = createTitleTextView();
			TextView intro = createIntroTextView();
			ImageView icon = createIconImageView();

			View textLayout = createTextLayoutView(title, intro);			
			view = createLayoutView(textLayout,icon);
			
			holder = createHolder(title, intro, icon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Styling runs on every call, not only at creation, because a recycled view may have last
		// shown the other kind of row.
		changeLook(position, holder, view);
		updateHolder(position, holder);		
		return view;
	}
	
	private void changeLook(int position, ViewHolder holder, View view) {

		// The pid must be non-null for every position below getCount, otherwise equals throws
		// here.
		boolean isSection = mHashPid.get(position).equals("-1");
		setSizeAndColor(holder.title, isSection);
		setBackgroundColorByLabel(view, isSection);
	}
	
	private View createLayoutView(View textLayout, View imageView) {
		LinearLayout ll = new LinearLayout(mContext);
		// LinearLayout is horizontal by default, so adding the icon first places it to the left of
		// the text column.
		ll.addView(imageView);
		ll.addView(textLayout);
		return ll;
	}

	private void  setBackgroundColorByLabel(View view, boolean isSection) {
		if(isSection) view.setBackgroundColor(Color.BLACK);
		else view.setBackgroundColor(Color.WHITE);
	}

	private View createTextLayoutView(View title, View intro) {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(title);
		ll.addView(intro);
		return ll;
	}

	private ImageView createIconImageView() {
		ImageView imageView = new ImageView(mContext);
		// LayoutParams sizes are in pixels, so the icon is ICON_SIZE pixels square on any screen
		// density.
		imageView.setLayoutParams( new ViewGroup.LayoutParams(ICON_SIZE, ICON_SIZE));
		return imageView;
	}

	private TextView createTitleTextView() {
		return new TextView(mContext);
	}
	
	private void setSizeAndColor(TextView title, boolean isSection) {
		if(isSection) {
			// setTextSize with one argument uses scaled pixels (sp).
			title.setTextSize(TEXT_SIZE_L);
			title.setTextColor(Color.WHITE);
		} else {
			title.setTextSize(TEXT_SIZE_M);
			title.setTextColor(Color.BLACK);
		}
	}

	private TextView createIntroTextView() {
		TextView textView = new TextView(mContext);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TEXT_SIZE_S);
		return textView;
	}
	
	private ViewHolder createHolder(TextView title, TextView intro, ImageView icon) {
		ViewHolder holder = new ViewHolder();
		holder.title = title;
		holder.intro = intro;
		holder.icon = icon;
		return holder;
	}
	
	public void updateHolder(int position, ViewHolder holder) {
		holder.title.setText(mHashTitle.get(position));
		holder.icon.setImageDrawable(mHashImage.get(position));
		holder.intro.setText(mHashIntro.get(position));
	}

}
