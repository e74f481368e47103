// Stand-in for the recyclerview-animators library (jp.wasabeef): the only served version (1.1.0) predates
// RecyclerView 23.1's ItemAnimator and fails at run time with support 28. Added rows slide in from one side.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class SlideInAnimator extends DefaultItemAnimator {

    /** Where a new row starts, in multiples of its width (x) and height (y). */
    private final float fromX;
    private final float fromY;

    SlideInAnimator(float fromX, float fromY) {
        this.fromX = fromX;
        this.fromY = fromY;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.setTranslationX(fromX * view.getRootView().getWidth());
        view.setTranslationY(fromY * view.getRootView().getHeight());
        boolean pending = super.animateAdd(holder);
        view.animate().translationX(0).translationY(0).setDuration(getAddDuration());
        return pending;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(0);
        holder.itemView.setTranslationY(0);
    }
}
