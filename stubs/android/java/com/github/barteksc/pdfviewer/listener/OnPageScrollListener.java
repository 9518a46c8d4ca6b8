// Stand-in for the PDF viewer library (its served fork needs Android-only natives): told the shown page and how far through the document it is.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {

    void onPageScrolled(int page, float positionOffset);
}
