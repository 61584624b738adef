/*
 * Starts an ItemTouchHelper drag of a background-tab card on the first move of a touch, using the
 * adapter's recycler, which must be set by then.
 */
package app.browser.adapter;

import android.view.MotionEvent;
import android.view.View;

public class TabTouchListener
  implements View.OnTouchListener
{

  public final BackgroundTabAdapter adapter;
  public final BackgroundTabAdapter.SavedTabViewHolder holder;

  public TabTouchListener(BackgroundTabAdapter adapter, BackgroundTabAdapter.SavedTabViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // start dragging as soon as the finger moves
    if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
      this.adapter.recycler.startDrag(this.holder);
    // Returning false leaves the event unconsumed, so the view's other touch handling still runs.
    return false;
  }
}
