package com.mirizo.winbei.salvage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A {@link android.support.v4.view.PagerAdapter} which implements a simple
 * form of "recycling" of {@link View}s. The {@link View}s contained within
 * {@link View}s created from this class can be recycled when removed from a
 * container, rather than freed
 * <p/>
 * Clients must implement {@link #getView(int, View, android.view.ViewGroup)}
 * and can optionally implement {@link #getViewTypeCount()} and
 * {@link #getItemViewType(int)}.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	/**
	 * Holds detached pages by view type so instantiateItem can hand them back to getView.
	 */
	private final RecycleBin recycleBin;

	public RecyclingPagerAdapter() {
		this(new RecycleBin());
	}

	/**
	 * The view type count is read once, here. Subclass fields are not yet initialized when
	 * getViewTypeCount runs, so overrides must not depend on them. Later changes to its return
	 * value are not picked up.
	 */
	RecyclingPagerAdapter(RecycleBin recycleBin) {
		this.recycleBin = recycleBin;
		recycleBin.setViewTypeCount(getViewTypeCount());
	}

	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * This value is passed to the recycle bin as the page's type. Return ITEM_VIEW_TYPE_IGNORE to
	 * keep a position out of recycling.
	 */
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters defined in the cell's layout
	 * file. When creating a new cell layout you should use the third parameter
	 * with false, (i.e.
	 * {@code LayoutInflater.inflate(int, android.view.ViewGroup, boolean)} ) to
	 * prevent views from being added to the cell's parent.
	 * <p/>
	 * Here is an example of a simple override:
	 * <p/>
	 * <pre class="prettyprint">public View getView(final int position, final
	 * View convertView, final ViewGroup parent) { View view; if (null ==
	 * convertView) { view = LayoutInflater.from(context).inflate(R.layout.name
	 * , parent, false); } else { view = convertView; } Foo item =
	 * getItem(position); ((ImageView)
	 * view.findViewById(R.id.bar)).setImageURI(Uri.parse(Foo.getBarUri())); }
	 * </pre>
	 * <p/>
	 * If you do override this method, you should also override
	 * {@link #getViewTypeCount()} and {@link #getItemViewType(int)} if
	 * {@code convertView} may be used for different types of views depending on
	 * the {@code position} parameter.
	 * <p/>
	 * <p/>
	 * Note that implementations of GridView or ListView will create as many
	 * different cells as they need, assuming two different cells could have the
	 * same type. However, unless {@link #getViewTypeCount()} and
	 * {@link #getItemViewType(int)} are specified, they will use only one cell
	 * container at the same time and the adapter will be able to leverage this
	 * behavior.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * Final, so the removal from the container always happens before the view is scrapped. Pages
	 * of the ignored type are removed but never kept for reuse.
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int type = getItemViewType(position);
		if (type != AdapterView.ITEM_VIEW_TYPE_IGNORE) recycleBin.scrapView(view, position, type);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view;
		int type = getItemViewType(position);
		// Ignored types always receive a null convertView, so getView must build a fresh view for
		// them.
		view = getView(position, AdapterView.ITEM_VIEW_TYPE_IGNORE != type ? recycleBin.getScrapView(
				position, type) : null, container);
		container.addView(view);

		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Scrap is emptied first so views bound to old data are not handed back after the change.
		recycleBin.clear();
		super.notifyDataSetChanged();
	}
}
