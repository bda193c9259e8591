package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF viewer (its renderer is native and can't run on the JVM): it loads the
 * file and shows its name and page count.
 */
public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void useBestQuality(boolean bestQuality) {
    }

    public int getPageCount() {
        return pageCount;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * Runs at once and counts pages by matching page-object markers in the raw bytes, while
         * the library decodes the file in the background and renders the pages.
         */
        public void load() {
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                Matcher matcher = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
                pageCount = 0;
                while (matcher.find()) {
                    pageCount++;
                }
                setText(file.getName() + "\n共 " + pageCount + " 页");
            } catch (IOException e) {
                setText(file.getName() + "\n无法打开");
            }
        }
    }
}
