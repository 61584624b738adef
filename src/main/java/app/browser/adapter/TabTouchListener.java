package app.browser.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the saved tab cards.
 */
public class TabTouchListener
  implements View.OnTouchListener
{

  public final BackgroundTabAdapter adapter;
  public final BackgroundTabAdapter.SavedTabViewHolder holder;

  public TabTouchListener(BackgroundTabAdapter paramBackgroundTabAdapter, BackgroundTabAdapter.SavedTabViewHolder paramSavedTabViewHolder)
  {
    this.adapter = paramBackgroundTabAdapter;
    this.holder = paramSavedTabViewHolder;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // start dragging as soon as the finger moves
    if (paramMotionEvent.getActionMasked() == MotionEvent.ACTION_MOVE)
      this.adapter.recycler.startDrag(this.holder);
    return false;
  }
}
