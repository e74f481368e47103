// Stand-in for the recyclerview-animators library (jp.wasabeef); see SlideInAnimator.
package jp.wasabeef.recyclerview.animators;

public class SlideInRightAnimator extends SlideInAnimator {

    public SlideInRightAnimator() {
        super(1f, 0f);
    }
}
