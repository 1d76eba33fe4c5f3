// Stands in for the PDF viewer library (AndroidPdfViewer): OnLoadCompleteListener.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
