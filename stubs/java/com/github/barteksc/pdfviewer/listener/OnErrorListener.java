// Stands in for the PDF viewer library (AndroidPdfViewer): OnErrorListener.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
