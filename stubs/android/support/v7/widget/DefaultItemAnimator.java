/* Replaces the support library's DefaultItemAnimator for this app: rows change without animation. */
package android.support.v7.widget;

public class DefaultItemAnimator {
}
