// Stand-in for the PDF viewer library (its served fork needs Android-only natives): thrown by PDFView when the file to open does not exist.
package com.github.barteksc.pdfviewer.exception;

public class FileNotFoundException extends RuntimeException {

    public FileNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
