// Stand-in for the recyclerview-animators library (jp.wasabeef); see SlideInAnimator.
package jp.wasabeef.recyclerview.animators;

public class SlideInUpAnimator extends SlideInAnimator {

    public SlideInUpAnimator() {
        super(0f, 1f);
    }
}
