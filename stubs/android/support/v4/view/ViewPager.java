// Stand-in for the support library's ViewPager (android.support.v4.view): only its PageTransformer, so the
// com.eftimoff page transformers (built against the support library) join the androidx ViewPager.
package android.support.v4.view;

public final class ViewPager {
    private ViewPager() {
    }

    public interface PageTransformer extends androidx.viewpager.widget.ViewPager.PageTransformer {
    }
}
