// Stand-in for AndroidAutoSize's CustomAdapt (no registry here serves it): a screen names the
// design width its sizes are given in. Nothing rescales the density here; the screens scale
// their own sizes by screenWidth.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
