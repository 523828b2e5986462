package controller;

/** Holds a sheet, and lets it go once the sheet is done with. */
public interface SheetController {
    void release();
}
