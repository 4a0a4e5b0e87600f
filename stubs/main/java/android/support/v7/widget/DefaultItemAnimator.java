// Stand-in for the support library's DefaultItemAnimator, which no registry here serves: items
// change without animation.
package android.support.v7.widget;

public class DefaultItemAnimator {
}
