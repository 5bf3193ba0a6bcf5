package com.obroren.web.zoning;

public interface Searchable {

    /*
    * Searches the content of some object using the given text and search options.
    * @param searchText the text to search for
    * @param caseSensitive should search be case sensitive
    * @return array of search results.
    * */
    Object[] search(String searchText, boolean caseSensitive, boolean wrapSearch);

    /*
    * sets the given selectable/seekable object to the position where current search cursor is present.
    * @param selectable the object to set search at the search cursor position set using search(String, boolean, boolean) invocation.
    * */
    void setSelection(Object selectable);
}
