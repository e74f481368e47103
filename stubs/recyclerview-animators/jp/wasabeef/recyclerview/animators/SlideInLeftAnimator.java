// Stand-in for the recyclerview-animators library (jp.wasabeef); see SlideInAnimator.
package jp.wasabeef.recyclerview.animators;

public class SlideInLeftAnimator extends SlideInAnimator {

    public SlideInLeftAnimator() {
        super(-1f, 0f);
    }
}
