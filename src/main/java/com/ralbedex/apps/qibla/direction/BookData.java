package com.ralbedex.apps.qibla.direction;

/**
 * One list entry: a name and its file-order index in the asset.
 */
public class BookData {
    String BookName;
    int Bookid;

    public BookData(String BookName, int Bookid) {
        this.BookName = BookName;
        this.Bookid = Bookid;
    }
}
