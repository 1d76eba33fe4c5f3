// Stands in for the PDF viewer library (AndroidPdfViewer): PDFView and its Configurator. It renders
// nothing; it reads the file it is given and shows the page count of a PDF, or reports an error.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final TextView pageText;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        pageText = new TextView(context);
        pageText.setGravity(Gravity.CENTER);
        addView(pageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void recycle() {
        pageText.setText("");
    }

    /**
     * Unlike the library, which opens the document with its PDF engine, this stub counts "/Type
     * /Page" entries in the raw bytes; the lookahead skips "/Pages". Page objects kept inside
     * compressed object streams are not counted.
     */
    static int countPages(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF: " + file.getName());
        }
        int pages = 0;
        Matcher matcher = PAGE.matcher(text);
        while (matcher.find()) {
            pages++;
        }
        if (pages == 0) {
            throw new IOException("PDF has no pages: " + file.getName());
        }
        return pages;
    }

    public class Configurator {
        private final File file;
        private OnErrorListener onErrorListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;
        private int defaultPage = 0;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            // The library uses this to choose horizontal paging; this stub ignores the argument,
            // as it does the one given to enableDoubletap.
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public void load() {
            recycle();
            post(() -> {
                int pages;
                try {
                    pages = countPages(file);
                } catch (IOException e) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(e);
                    } else {
                        Log.e("PDFView", "load pdf error", e);
                    }
                    return;
                }
                int currentPage = Math.max(0, Math.min(defaultPage, pages - 1));
                pageText.setText(pages == 1 ? "1 page" : pages + " pages");
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.loadComplete(pages);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(currentPage, pages);
                }
            });
        }
    }
}
