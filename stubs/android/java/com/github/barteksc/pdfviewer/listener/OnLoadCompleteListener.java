// Stand-in for the PDF viewer library (its served fork needs Android-only natives): told once a document is opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
