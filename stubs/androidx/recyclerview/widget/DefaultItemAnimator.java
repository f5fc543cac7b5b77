// Stand-in for AndroidX recyclerview's DefaultItemAnimator, which no registry here serves: the grid stand-in does not animate.
package androidx.recyclerview.widget;

public class DefaultItemAnimator {
}
