package ycws.client.ui.timepicker;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of numbers: the current item in the middle, its neighbours above and below.
 * Dragging moves one item per item height; a cyclic wheel wraps from the last item to the first
 * and back, else it stops at the ends. Listeners hear when a drag starts (scroll), each change of
 * the current item, and when the drag ends (finish).
 */
public class TimePickerView extends View {

	public interface OnScrollListener {
		void onScroll(TimePickerView wheel);
	}

	public interface OnChangeListener {
		void onChanged(TimePickerView wheel, int oldItem, int newItem);
	}

	public interface OnFinishListener {
		void onFinish(TimePickerView wheel);
	}

	/**
	 * The number of rows drawn: the current item and one neighbour on each side. It also sets the
	 * measured height.
	 */
	private static final int VISIBLE_ITEMS = 3;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
	private final List<OnChangeListener> changeListeners = new ArrayList<OnChangeListener>();
	private final List<OnFinishListener> finishListeners = new ArrayList<OnFinishListener>();

	public TimePickerView(Context context) {
		this(context, null);
	}

	public TimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Text is 18 density-scaled pixels. A row is twice that.
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item: wrapped into range on a cyclic wheel, else clamped to it.
	 * Change listeners hear of a real change.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Floor modulo, so negative indices wrap: -1 with 60 items gives 59.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		// Listeners run after currentItem is updated, so getCurrentItem inside them already
		// returns the new item.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnChangeListener l : changeListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addScrollListener(OnScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void addChangeListener(OnChangeListener listener) {
		changeListeners.add(listener);
	}

	public void addFinishListener(OnFinishListener listener) {
		finishListeners.add(listener);
	}

	private float itemHeight() {
		// At density 2 the text is 36 px, so a row is 72 px and the wheel is 216 px tall.
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Three rows tall unless the parent's spec forces another height.
		int height = (int) (itemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true claims the gesture, so the MOVE and UP events arrive here.
			lastY = event.getY();
			for (OnScrollListener l : scrollListeners) {
				l.onScroll(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up shows later items.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			// The cast truncates toward zero, so a drag shorter than one row moves nothing yet.
			if (steps != 0) {
				// Only whole rows are consumed. The remainder carries into the next move, so a
				// slow drag still advances.
				lastY -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnFinishListener l : finishListeners) {
				l.onFinish(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		float x = getWidth() / 2f;
		// Text is drawn from its baseline. A third of the text size lowers it to look centred.
		float center = getHeight() / 2f + paint.getTextSize() / 3;
		for (int i = -1; i <= 1; i++) {
			int index = currentItem + i;
			// On a non-cyclic wheel a neighbour past either end gets an out-of-range index.
			// getItemText then returns null and that row is left blank.
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItemText(index);
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text, x, center + i * itemHeight(), paint);
			}
		}
	}
}
